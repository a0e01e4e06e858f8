/*
 * Read-only record of a song with a Long id and a name.
 */
package com.pridetro.dance.domain.kt

data class Song(
    val id: Long,
    val name: String
)
