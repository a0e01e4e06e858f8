/*
 * Connects the shared work or moment custom message to the EaseUI message list. It claims CUSTOM
 * messages whose event is exactly "event_moment", builds a ChatRowMoment for the sent or received
 * side, and wraps it in a ChatMomentViewHolder that handles taps.
 */
package com.pridetro.dance.im.views.moment;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 分享作品
 */
public class ChaMomentAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Non-custom messages return false before the cast, because only CUSTOM messages are cast
        // to EMCustomMessageBody here.
        if(item.getType() == EMMessage.Type.CUSTOM){
            return ((EMCustomMessageBody)item.getBody()).event().equals("event_moment");

        }

        return false;

    }


    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowMoment(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatMomentViewHolder(view, itemClickListener);
    }
}
