/*
 * Callback interface whose implementors receive a height together with an orientation, both plain
 * ints.
 */
package com.pridetro.dance.mine.listener;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
