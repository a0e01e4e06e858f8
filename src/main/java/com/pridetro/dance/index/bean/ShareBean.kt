/*
 * Holds share parameters as a mutable bean. Text fields default to null and numeric fields to 0
 * until callers set them one by one.
 */
package com.pridetro.dance.index.bean

import com.pridetro.dance.business.share.ShareDomain

class ShareBean {
    var title: String? = null
    var desc: String? = null
    var url: String? = null
    var pyqLink: String? = null
    var shareLink: String? = null
    var originalID: String? = null
    var shareType = 0
    var id = 0
    var wxMiniProgramType = 0
    var shareModuleType: ShareDomain.ShareModuleType? = null
    var shareModuleId = 0
    var shareContentType = 0
}
