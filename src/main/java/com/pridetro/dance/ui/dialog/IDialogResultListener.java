/*
 * Single-method callback that hands one result of type T back to the caller.
 */
package com.pridetro.dance.ui.dialog;

public interface IDialogResultListener<T> {

    void onDataResult(T t);
}
