/*
 * Shows a chat row for a custom team-invite message, choosing the sent or received layout by who
 * sent it and filling the title from the message's params. onFindViewById must run before
 * onSetUpView, since set-up writes into mTvTitle.
 */
package com.pridetro.dance.im.views.teaminvite;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCustom;
import com.pridetro.dance.R;

import java.util.Map;

public class ChatRowTeamInvite extends EaseChatRowCustom {

    private ImageView mIvImg;
    private TextView mTvTitle;

    public ChatRowTeamInvite(Context context, boolean isSend) {
        super(context, isSend);
    }

    @Override
    protected void onInflateView() {
        // Both layouts must hold iv_team_avatar and tv_title, or the lookups return null.
        inflater.inflate(isSender ? R.layout.view_chat_sent_team_invite : R.layout.view_chat_received_team_invite, this);
    }

    @Override
    protected void onFindViewById() {
        mIvImg = findViewById(R.id.iv_team_avatar);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void onSetUpView() {
        // The cast relies on the row holding a CUSTOM message, which is the only type the delegate
        // accepts.
        EMCustomMessageBody messageBody = (EMCustomMessageBody) message.getBody();
        Map<String, String> params = messageBody.getParams();
        String teamName = params.get("teamName");
        // With a missing or empty teamName the title is cleared.
        if (!TextUtils.isEmpty(teamName)) {
            mTvTitle.setText("邀请你加入" + teamName);
        } else {
            mTvTitle.setText("");
        }
    }
}
