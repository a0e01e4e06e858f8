/*
 * Plugs team-invite messages into the EaseUI message list. isForViewType accepts only CUSTOM
 * messages whose event is event_team_invite. getEaseChatRow builds a ChatRowTeamInvite for the
 * given side, and createViewHolder wraps the row's view in a ChatTeamInviteViewHolder that handles
 * bubble taps.
 */
package com.pridetro.dance.im.views.teaminvite;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatTeamInviteAdapterDelegate  extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Non-custom messages return false before the body is cast.
        if (item.getType() == EMMessage.Type.CUSTOM) {
            EMCustomMessageBody messageBody = (EMCustomMessageBody) item.getBody();
            // Exact, case-sensitive match; any other event string returns false.
            return messageBody.event().equals("event_team_invite");
        }
        return false;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowTeamInvite(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatTeamInviteViewHolder(view, itemClickListener);
    }
}
