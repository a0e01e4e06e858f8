package com.pridetro.dance.base

import android.view.View

import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.mvp.BasePresenter
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.listener.KeyboardHeightProvider

/**
 * Base for screens that follow the soft keyboard's height. After initKeyHeight() (usually from
 * setUpView), a subclass that implements KeyboardHeightObserver is told every keyboard height
 * change while it is resumed; measuring stops when the screen is destroyed.
 */
abstract class KeyboardHeightBaseActivity<P : BasePresenter<*>> : BaseActivity<P>() {

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    protected fun initKeyHeight() {
        keyboardHeightProvider?.close()
        val provider = KeyboardHeightProvider(this)
        keyboardHeightProvider = provider
        // The popup can only be shown once the window is attached.
        findViewById<View>(android.R.id.content).post { provider.start() }
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider?.setKeyboardHeightObserver(this as? KeyboardHeightObserver)
    }

    override fun onPause() {
        super.onPause()
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.close()
        keyboardHeightProvider = null
    }
}
