/*
 * Gson type token for a nullable List of MomentImgItemBean, carrying the generic type that parsing
 * needs.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.google.gson.reflect.TypeToken
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean

internal class SetDataImageListTypeToken : TypeToken<List<MomentImgItemBean?>?>()
