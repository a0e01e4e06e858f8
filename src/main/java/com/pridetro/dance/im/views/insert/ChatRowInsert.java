/*
 * Renders an inserted custom chat message as a single HTML-formatted text line without an avatar,
 * choosing the sent or received layout by isSender. mTvTitle is assigned in onFindViewById and
 * read in onSetUpView, so the former must run first.
 */
package com.pridetro.dance.im.views.insert;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.pridetro.dance.R;
import com.pridetro.dance.views.htmlspanner.HtmlSpanner;

/**
 * 通用聊天行布局
 */
public class ChatRowInsert extends EaseChatRow {
    private TextView mTvTitle;

    public ChatRowInsert(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.view_chat_sent_insert : R.layout.view_chat_received_insert, this);
    }

    @Override
    protected void onFindViewById() {
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void onSetUpView() {
        userAvatarView.setVisibility(GONE);
        String msg = ((EMCustomMessageBody) message.getBody()).getParams().get("msg");
        // An empty or missing msg parameter hides the whole row rather than showing an empty
        // bubble; a present one is parsed by HtmlSpanner into styled text.
        if (!TextUtils.isEmpty(msg)) {
            setVisibility(VISIBLE);
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            mTvTitle.setText(htmlSpanner.fromHtml(msg));
        }else setVisibility(GONE);
    }
}
