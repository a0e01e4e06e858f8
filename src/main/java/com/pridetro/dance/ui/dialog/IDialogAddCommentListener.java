/*
 * Callbacks from the comment editor: the sent text with its parent id, and the draft left on
 * dismissal.
 */
package com.pridetro.dance.ui.dialog;

public interface IDialogAddCommentListener {

    void onDataResult(String content, String parentId);

    /**
     * dismiss的时候回调
     *
     * @param lastComment 上次编辑的内容
     */
    void onDismiss(String lastComment);
}
