/*
 * Empty subclass of the JPush JCommonService; all behaviour comes from the library.
 */
package com.pridetro.dance.jpush

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
