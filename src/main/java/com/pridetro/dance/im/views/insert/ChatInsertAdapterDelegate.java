/*
 * Claims custom messages whose event is "event_insert" for the EaseUI message list, building a
 * ChatRowInsert as the row view and a ChatInsertViewHolder to handle clicks on it.
 */
package com.pridetro.dance.im.views.insert;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatInsertAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(EMMessage emMessage, int i) {
        // Only CUSTOM messages are checked, since the cast to EMCustomMessageBody holds just for
        // that type; every other type returns false.
        if(emMessage.getType() == EMMessage.Type.CUSTOM){
            EMCustomMessageBody body = (EMCustomMessageBody) emMessage.getBody();
            return body.event().equals("event_insert");
        }
        return false;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup viewGroup, boolean isSender) {
        // isSender is passed through so ChatRowInsert can pick the sent or received layout.
        return new ChatRowInsert(viewGroup.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatInsertViewHolder(view, itemClickListener);
    }
}
