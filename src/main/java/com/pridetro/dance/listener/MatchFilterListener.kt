/*
 * Callbacks for match filter choices: sort order, video category and turns.
 */
package com.pridetro.dance.listener

import com.pridetro.dance.match.matchcenter.bean.MatchOrderByBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchTurnsBean
import com.pridetro.dance.match.matchcenter.bean.resp.VideoCategoryBean

interface MatchFilterListener {

    /**
     * isSelected tells whether the passed item was selected or deselected.
     */
    fun onOrderBy(orderByBean: MatchOrderByBean,isSelected:Boolean)

    fun onVideoCategory(videoCategoryBean: VideoCategoryBean,isSelected:Boolean)

    fun onTurns(matchTurnsBean: MatchTurnsBean,isSelected:Boolean)

}
