/*
 * Adds a typed Gson parse that takes the target class from the reified type, and a string-repeat
 * operator that prints its result.
 */
package com.pridetro.dance.comm.util

import com.google.gson.Gson

inline fun <reified T : Any> Gson.fromJson(json: String): T {
    return this.fromJson(json, T::class.javaObjectType)
}

operator fun String.times(t: Int) {
    val stringBuilder = StringBuilder()
    // A count of zero or less skips the loop and prints an empty line, and "ab" * 3 prints
    // "ababab".
    for (i in 0 until t) {
        stringBuilder.append(this)
    }
    println(stringBuilder.toString())
}
