/*
 * Gives Gson the full generic type for parsing a nullable list of MomentImgItemBean.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.google.gson.reflect.TypeToken
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean

internal class InitRvImageListTypeToken : TypeToken<List<MomentImgItemBean?>?>()
