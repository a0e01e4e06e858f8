/*
 * Handles taps on a shared work or moment bubble by reading the custom message's params and
 * opening the matching screen. The type param picks the screen: 1 and 2 open moment details, and 3
 * opens video playback. Any other value, including a missing or non-numeric one, opens nothing
 * after the base click handling. Messages sent by the current member open without
 * memberShareDataId, while messages from others pass it along.
 */
package com.pridetro.dance.im.views.moment;

import android.view.View;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.UserHelper;

import java.util.Map;

public class ChatMomentViewHolder extends EaseChatRowViewHolder {
    public ChatMomentViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // The base class's click handling runs before any navigation here.
        super.onBubbleClick(message);
        Map<String, String> params = ((EMCustomMessageBody) message.getBody()).getParams();
        String productIdStr = params.get("productId");
        String typeStr = params.get("type");
        // Both values default to 0. A missing or unparsable value such as "abc" leaves 0, so a bad
        // type matches none of the branches below.
        int productId = 0;
        int showType = 0;
        try {
            productId = productIdStr != null ? Integer.parseInt(productIdStr) : 0;

        } catch (Exception e) {

        }
        try {
            showType = typeStr != null ? Integer.parseInt(typeStr) : 0;

        } catch (Exception e) {

        }
        String isProductStr = params.get("isProduct");
        String memberShareDataId = params.get("memberShareDataId");
        // A missing memberShareDataId is replaced with an empty string, so the five-argument calls
        // never receive null.
        if (memberShareDataId == null) {
            memberShareDataId = "";
        }
        // Only the exact string "1" counts as a product; null, "0" or "true" all give false.
        boolean isProduct = "1".equals(isProductStr);
        if (showType == 1) {
            // The sender id is compared with the current member id turned into a string, so member
            // 42 matches a from value of "42".
            if (message.getFrom().equals("" + UserHelper.INSTANCE.getMemberId())) {
                CommonUtils.openMomentDetails(getContext(), productId, showType, isProduct);
            } else {
                CommonUtils.openMomentDetails(getContext(), productId, showType, isProduct, memberShareDataId);
            }
        } else if (showType == 2) {
            if (message.getFrom().equals("" + UserHelper.INSTANCE.getMemberId())) {
                CommonUtils.openMomentDetails(getContext(), productId, showType, isProduct);
            } else {
                CommonUtils.openMomentDetails(getContext(), productId, showType, isProduct, memberShareDataId);
            }
        } else if (showType == 3) {
            // 视频：此处传入的是 !isProduct
            if (message.getFrom().equals("" + UserHelper.INSTANCE.getMemberId())) {
                CommonUtils.openVideoPlay(getContext(), productId, !isProduct);
            } else {
                CommonUtils.openVideoPlay(getContext(), productId, !isProduct, memberShareDataId);
            }
        }
    }
}
