/*
 * Connects the coached-work competition message to the EaseUI message list. CUSTOM messages whose
 * event is exactly "event_teacher" get a ChatRowTeacher for the sent or received side, held in a
 * ChatTeacherViewHolder that opens the work on tap.
 */
package com.pridetro.dance.im.views.teacher;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 参赛完成自定义消息
 */
public class ChatTeacherAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Non-custom messages return false before the cast, because only CUSTOM messages are cast
        // to EMCustomMessageBody here.
        if(item.getType() == EMMessage.Type.CUSTOM){
            return ((EMCustomMessageBody)item.getBody()).event().equals("event_teacher");

        }

        return false;

    }


    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowTeacher(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatTeacherViewHolder(view, itemClickListener);
    }
}
