/*
 * Callback contract for a dialog's finish and cancel buttons, one method for each button press.
 */
package com.pridetro.dance.listener

interface CommonDialogListener {

    /**
     * 完成按钮点击
     */
    fun onFinishClick()

    /**
     * 取消按钮点击
     */
    fun onCancelClick()

}
