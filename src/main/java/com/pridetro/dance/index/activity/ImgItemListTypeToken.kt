/*
 * Captures List<MomentImgItemBean> as a full generic type, so that Gson can deserialize image
 * lists.
 */
package com.pridetro.dance.index.activity

import com.google.gson.reflect.TypeToken
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean

class ImgItemListTypeToken : TypeToken<List<MomentImgItemBean>>() {
}
