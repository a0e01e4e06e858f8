/*
 * Generic reply wrapper: an Int code and message, with content that may be null.
 */
package com.pridetro.dance.domain.kt

data class BaseData<Content>(
    val code: Int,
    val message: String,
    val content: Content?
)
