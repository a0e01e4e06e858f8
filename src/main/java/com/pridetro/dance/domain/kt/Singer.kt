/*
 * Read-only record of a singer's Long id, name and list of Song values.
 */
package com.pridetro.dance.domain.kt

data class Singer(
    val id: Long,
    val name: String,
    val songs: List<Song>
)
