/*
 * Handles taps on a team-invite bubble: after the base click handling it reads the team and invite
 * params and opens team details with the message id. A missing or empty teamId ends the tap with
 * no navigation, and the current member's own invites open with an empty share id.
 */
package com.pridetro.dance.im.views.teaminvite;

import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.UserHelper;

import java.util.Map;

public class    ChatTeamInviteViewHolder extends EaseChatRowViewHolder {

    public ChatTeamInviteViewHolder(View view, MessageListItemClickListener itemClickListener) {
        super(view, itemClickListener);
    }


    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        EMCustomMessageBody messageBody = (EMCustomMessageBody) message.getBody();
        Map<String, String> params = messageBody.getParams();
        String teamId = params.get("teamId");
        String isLeader = params.get("isLeader");
        String invite = params.get("invite");
        String msgId = message.getMsgId();
        String memberShareDataId = params.get("memberShareDataId");
        // An absent share id becomes an empty string before any branch uses it.
        if (TextUtils.isEmpty(memberShareDataId))
            memberShareDataId = "";
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        // The sender of the invite opens the team without a share id
        if (message.getFrom().equals(UserHelper.INSTANCE.getMemberId() + "")) {
            // isLeader and invite must be integer strings such as "1", since Integer.parseInt
            // reads them.
            CommonUtils.openTeamDetailsActivity(getContext(), teamId, Integer.parseInt(isLeader),Integer.parseInt(invite), msgId,"");
        } else {
            CommonUtils.openTeamDetailsActivity(getContext(), teamId, Integer.parseInt(isLeader),Integer.parseInt(invite), msgId,memberShareDataId);
        }

    }
}
