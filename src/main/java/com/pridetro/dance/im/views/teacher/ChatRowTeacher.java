/*
 * Renders the bubble for a custom message about a work the user coached that is now in a
 * competition. EaseUI inflates the sent or received layout and caches the title and image views.
 * onSetUpView then writes the title line from the title param.
 */
package com.pridetro.dance.im.views.teacher;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCustom;
import com.pridetro.dance.R;

import java.util.Map;

/**
 * 指导作品参赛消息
 */
public class ChatRowTeacher extends EaseChatRowCustom {

    private TextView mTvTitle;
    private ImageView mIvImg;

    public ChatRowTeacher(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.view_chat_sent_teacher : R.layout.view_chat_received_teacher, this);
    }

    @Override
    protected void onFindViewById() {
        mIvImg = findViewById(R.id.iv_img);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void onSetUpView() {
        // The cast depends on ChatTeacherAdapterDelegate building this row only for CUSTOM
        // messages.
        EMCustomMessageBody contentBody = (EMCustomMessageBody) message.getBody();
        Map<String, String> params = contentBody.getParams();
        String title = params.get("title");
        // With no title, the text view is cleared. A title of "Spring" shows as
        // 您指导的《Spring》正在比赛.
        mTvTitle.setText("");
        if (!TextUtils.isEmpty(title)) {
            String formatTitle = "您指导的《" + title + "》正在比赛";
            mTvTitle.setText(formatTitle);
        }
    }
}
