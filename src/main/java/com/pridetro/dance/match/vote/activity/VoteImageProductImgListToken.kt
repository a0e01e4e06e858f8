/*
 * Gson type token that keeps the full nullable List<MomentImgItemBean?> type for parsing.
 */
package com.pridetro.dance.match.vote.activity

import com.google.gson.reflect.TypeToken
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean

class VoteImageProductImgListToken:TypeToken<List<MomentImgItemBean?>?>()
