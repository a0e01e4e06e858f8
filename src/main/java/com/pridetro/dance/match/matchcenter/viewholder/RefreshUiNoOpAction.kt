/*
 * Supplies an empty action for callers that need a UI refresh callback.
 */
package com.pridetro.dance.match.matchcenter.viewholder

internal object RefreshUiNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
