/*
 * Zero-argument action that does nothing, for places needing a callback.
 */
package com.pridetro.dance.match.matchcenter.viewholder

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
