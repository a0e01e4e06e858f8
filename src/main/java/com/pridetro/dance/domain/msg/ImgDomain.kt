/*
 * Mutable holder of a nullable image URL with ImgW and ImgH strings.
 */
package com.pridetro.dance.domain.msg

class ImgDomain {
    var imageUrl: String? = ""
    var ImgW: String = ""
    var ImgH: String = ""
}
