/*
 * Renders the bubble for a shared work or moment from the custom message's params. EaseUI calls
 * onInflateView to pick the sent or received layout, then onFindViewById to cache the views, then
 * onSetUpView to fill them; the view fields stay null until onFindViewById has run. The isProduct
 * param chooses the work style, which shows a title and two-line top-aligned text. Otherwise the
 * moment style is used, with no title and three-line vertically centred text.
 */
package com.pridetro.dance.im.views.moment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCustom;
import com.aldelin.framework.utils.Logger;
import com.aldelin.framework.utils.SizeUtils;
import com.pridetro.dance.R;

import java.util.Map;

/**
 * 分享作品
 */
public class ChatRowMoment extends EaseChatRowCustom {

    private TextView mTvTitle;
    private ImageView mIvImg;
    private TextView mTvTextContent;
    private ImageView mIvPlay;

    public ChatRowMoment(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.view_chat_sent_moment : R.layout.view_chat_received_moment, this);
    }

    @Override
    protected void onFindViewById() {
        mIvImg = findViewById(R.id.iv_img);
        mIvPlay = findViewById(R.id.iv_play);
        mTvTitle = findViewById(R.id.tv_title);
        // The content text view is looked up with an id from the framework module's R class, not
        // this app's R.
        mTvTextContent = findViewById(com.aldelin.framework.R.id.tv_content);
    }

    @Override
    public void onSetUpView() {
        // The cast depends on this row being built only for CUSTOM messages, which is the case for
        // ChaMomentAdapterDelegate.
        EMCustomMessageBody contentBody = (EMCustomMessageBody) message.getBody();
        Map<String, String> params = contentBody.getParams();
        String isProductStr = params.get("isProduct");
        String type = params.get("type");
        String title = params.get("title");
        String text = params.get("text");
        boolean isProduct = "1".equals(isProductStr);
        // This placeholder image is used for text-only shares, which load no imageUrl.
        Integer defaultIcon = R.drawable.img_chat_message_moment_text_icon;
        if (isProduct) {
            //作品分享
            if ("1".equals(type)) {
//                文字
                mIvPlay.setVisibility(GONE);
                Glide.with(getContext()).load(defaultIcon).into(mIvImg);
            } else if ("2".equals(type)) {
//                图片
                mIvPlay.setVisibility(GONE);
                // Images and video covers load from imageUrl with 6dp rounded corners; the 6dp is
                // converted to pixels for the device density.
                Glide.with(getContext()).load(params.get("imageUrl")).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(getContext(), 6)))).into(mIvImg);
            } else if ("3".equals(type)) {
//                视频
                mIvPlay.setVisibility(VISIBLE);
                Glide.with(getContext()).load(params.get("imageUrl")).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(getContext(), 6)))).into(mIvImg);
            }
            // An empty or missing text falls back to a fixed prompt string.
            if (TextUtils.isEmpty(text)) {
                mTvTextContent.setText("好友分享了作品给您，快去点击查看一下吧~");
            } else {
                mTvTextContent.setText(text);
            }
            mTvTitle.setText(params.get("title"));
            mTvTextContent.setGravity(Gravity.TOP);
            // Each branch sets title visibility, text gravity and max lines itself, so nothing
            // left over from a message of the other style remains.
            mTvTitle.setVisibility(VISIBLE);
            mTvTextContent.setMaxLines(2);
        } else {
//            动态
            if ("1".equals(type)) {
                //文字
                mIvPlay.setVisibility(GONE);
                Glide.with(getContext()).load(defaultIcon).into(mIvImg);
            } else if ("2".equals(type)) {
                //图片
                mIvPlay.setVisibility(GONE);
                Glide.with(getContext()).load(params.get("imageUrl")).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(getContext(), 6)))).into(mIvImg);
            } else if ("3".equals(type)) {
//                视频
                mIvPlay.setVisibility(VISIBLE);
                Glide.with(getContext()).load(params.get("imageUrl")).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(getContext(), 6)))).into(mIvImg);
            }
            if (TextUtils.isEmpty(text)) {
                mTvTextContent.setText("好友分享了作品给您，快去点击查看一下吧~");
            } else {
                mTvTextContent.setText(text);
            }
            // Moment shares have no title, so the content gets three lines instead of two.
            mTvTextContent.setMaxLines(3);
            mTvTextContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTvTitle.setVisibility(GONE);
        }
    }

    @Override
    protected void onMessageError() {
        super.onMessageError();
        // After the base error handling, the failure is logged under the LHF tag.
        Logger.e("LHF", "消息失败");
    }
}
