package com.pridetro.dance.index.activity

import com.google.gson.reflect.TypeToken
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean

/**
 * Same type token as ImgItemListTypeToken, for List<MomentImgItemBean>.
 */
class ImgItemListTypeToken2 : TypeToken<List<MomentImgItemBean>>() {
}
