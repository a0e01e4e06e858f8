/*
 * Mutable holder pairing a voice clip URL with its duration text.
 */
package com.pridetro.dance.domain.msg

class AudioDomain {
    var voiceUrl: String? = ""
    var voiceDuration: String = ""
}
