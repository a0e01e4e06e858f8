/*
 * Opens the coached competition work when its bubble is tapped, using productId, matchVideoId and
 * type from the message params.
 */
package com.pridetro.dance.im.views.teacher;

import android.view.View;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.utils.CommonUtils;

import java.util.Map;

public class ChatTeacherViewHolder extends EaseChatRowViewHolder {
    public ChatTeacherViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        Map map = ((EMCustomMessageBody) message.getBody()).getParams();
        String productId = (String) map.get("productId");
        String matchVideoId = (String) map.get("matchVideoId");
        String type = (String) map.get("type");
        String title = (String) map.get("title");
        // Logs the whole param map on every tap.
        Logger.e("LHF", "自定义消息内容 = " + map);
        // Type "3" opens video playback; any other type opens moment details. productId,
        // matchVideoId and type must be numeric strings, or Integer.parseInt throws
        // NumberFormatException. For example, type "2", productId "15" and matchVideoId "7" call
        // openMomentDetails(context, 15, 2, true, 7).
        if ("3".equals(type)) {
            //查看视频
            CommonUtils.openVideoPlay(getContext(), Integer.parseInt(productId), false, Integer.parseInt(matchVideoId));
        } else {
            //查看图片和文字
            CommonUtils.openMomentDetails(getContext(), Integer.parseInt(productId), Integer.parseInt(type), true, Integer.parseInt(matchVideoId));
        }
    }
}
