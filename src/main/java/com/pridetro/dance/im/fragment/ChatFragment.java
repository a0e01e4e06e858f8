/*
 * Extends the EaseUI chat screen with a floating quick-input bar placed just above the input bar,
 * extend menu and keyboard. Layout listeners on the input bar, the extend menu and the quick bar
 * store their heights in fields, and onKeyboardHeightChanged stores the keyboard height. While the
 * bar is meant to be shown, each change reruns changeQuickView, which computes the bar's y from
 * all these heights and adds or moves the bar on the window's root view. A host ChatActivity,
 * captured in onAttach, supplies the newbie-guide views, and send results go to the presenter,
 * with success also hiding the bar.
 */
package com.pridetro.dance.im.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.EaseChatExtendMenu;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.EaseChatPrimaryMenu;
import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.utils.Logger;
import com.aldelin.framework.utils.SizeUtils;
import com.pridetro.dance.R;
import com.pridetro.dance.im.activity.ChatActivity;
import com.pridetro.dance.im.mvp.presenters.ChatFragmentPresenterImpl;
import com.pridetro.dance.listener.SimpleOnChatLayoutListener;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.UserHelper;
import com.pridetro.dance.views.QuickInputView;

import java.util.HashMap;

public class ChatFragment extends EaseChatFragment {

    private LinearLayout mLlRootView;
    /**
     * Gate for every listener: heights keep being recorded, but the bar is placed only while this
     * is true.
     */
    private boolean mShowQuickInputView;//是否显示快捷输入
    /**
     * Text handed to each newly built bar; set through addQuickInputData.
     */
    private String mQuickTextTemp = "";
    /**
     * Null whenever no bar is attached; hideQuickInputView and createQuickView reset it so at most
     * one bar is on screen.
     */
    private QuickInputView mQuickInputView;
    /**
     * Pixel heights start at 0 and are filled in by the layout listeners and keyboard callback, so
     * a first placement may use zeros until those callbacks run.
     */
    private int mKeyboardHeight;//键盘高度
    private int mInputViewHeight;//输入框高度
    private int mQuickInputViewHeight;//快捷输入框高度
    private int mExtendInputViewHeight;//额外附件框高度
    /**
     * Stays null when the host is not a ChatActivity; every use below checks for null first.
     */
    private ChatActivity mChatActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChatActivity) {
            mChatActivity = (ChatActivity) context;
        }
    }


    /**
     * create fragment
     */
    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    /**
     * Built at field initialisation so the presenter exists before any send callback can arrive.
     */
    private final ChatFragmentPresenterImpl mPresenter = new ChatFragmentPresenterImpl(this);

    /**
     * chatLayout comes from the superclass, so the setup below must run after super.onViewCreated;
     * the host is notified only once the input views and listeners are in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLlRootView = view.findViewById(R.id.root_view);
        initInputView();
        initOnChatLayoutListener();

        if (mChatActivity != null) {
            mChatActivity.doFragmentViewCreatedSendMessage();
            if (mChatActivity.isNewbieStatus()) {
                mChatActivity.getMViewNewbieGuide1().setVisibility(View.VISIBLE);
            }
        }

    }

    private void initOnChatLayoutListener() {
        EaseChatMessageListLayout chatMessageListLayout = chatLayout.getChatMessageListLayout();
        chatMessageListLayout.setAvatarDefaultSrc(ContextCompat.getDrawable(requireActivity(), R.drawable.default_head));
        chatMessageListLayout.setAvatarShapeType(1);
        setOnChatLayoutListener(new SimpleOnChatLayoutListener() {
            @Override
            public void onUserAvatarClick(String username) {
                int userId = 0;
                try {
                    userId = Integer.parseInt(username);
                } catch (Exception e) {
                }
                if (userId == 0) {
                    return;
                }
                CommonUtils.openUserDetails(requireActivity(), userId, 0);
            }
        });
    }

    //打开快捷输入
    public void showQuickInputView() {
        mShowQuickInputView = true;
        changeQuickView(mKeyboardHeight, mInputViewHeight, mQuickInputViewHeight, mExtendInputViewHeight);//添加快捷view
    }

    //隐藏快捷输入
    public void hideQuickInputView() {
        mShowQuickInputView = false;
        if (mQuickInputView != null) {
            ((ViewGroup) mLlRootView.getRootView()).removeView(mQuickInputView);
            mQuickInputView = null;
        }
    }

    /**
     * Registers height tracking for the input bar and the extend menu so the quick bar follows
     * them as they resize.
     */
    private void initInputView() {
        EaseChatPrimaryMenu primaryMenu = ((EaseChatPrimaryMenu) chatLayout.getChatInputMenu().getPrimaryMenu());

        primaryMenu.findViewById(R.id.rl_bottom).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mInputViewHeight = primaryMenu.findViewById(R.id.rl_bottom).getHeight();
                if (mShowQuickInputView) {
                    changeQuickView(mKeyboardHeight, mInputViewHeight, mQuickInputViewHeight, mExtendInputViewHeight);
                }
            }
        });


        EaseChatExtendMenu extendMenu = ((EaseChatExtendMenu) chatLayout.getChatInputMenu().getChatExtendMenu());
        extendMenu.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //如果是附件view change
                if (((CheckBox) primaryMenu.findViewById(R.id.btn_more)).isChecked()) {
                    mExtendInputViewHeight = extendMenu.getHeight();
                    if (mShowQuickInputView) {
                        changeQuickView(mKeyboardHeight, mInputViewHeight, mQuickInputViewHeight, mExtendInputViewHeight);
                    }
                } else {
                    mExtendInputViewHeight = 0;
                    if (mShowQuickInputView) {
                        changeQuickView(mKeyboardHeight, mInputViewHeight, mQuickInputViewHeight, mExtendInputViewHeight);
                    }
                }
            }
        });
    }

    /**
     * keyboardHeight +
     * inputViewHeight +
     * quickInputViewHeight +
     * extendInputViewHeight
     * + (底边高度)
     */
    public void changeQuickView(int keyboardHeight, int inputViewHeight, int quickInputViewHeight, int extendInputViewHeight) {
        int allHeight = SizeUtils.getAllScreenHeight(requireActivity());
        // The gap between the full and usable screen heights is treated as the bottom bar height.
        int iphoneBottomHeight = allHeight - SizeUtils.getScreenHeight(requireActivity());//底边高度
        int top = allHeight - (keyboardHeight + inputViewHeight + quickInputViewHeight + extendInputViewHeight + iphoneBottomHeight + SizeUtils.dp2px(requireActivity(), 5));
        if (keyboardHeight > 0) {
            // An existing bar is only moved; otherwise a new one is built at top and attached to
            // the window root view.
            if (mQuickInputView != null) {
                mQuickInputView.setY(top);
            } else {
                ((ViewGroup) mLlRootView.getRootView()).addView(createQuickView(top));
            }
        } else {
            if (mQuickInputView != null) {
                mQuickInputView.setY(top);
            } else {
                ((ViewGroup) mLlRootView.getRootView()).addView(createQuickView(top));
            }
        }
        if (!TextUtils.isEmpty(mQuickTextTemp) && requireActivity() instanceof ChatActivity) {
            ChatActivity activity = ((ChatActivity) requireActivity());
        }
    }

    /**
     * 键盘高度改变
     */
    public void onKeyboardHeightChanged(int keyboardHeight) {
        EaseChatPrimaryMenu primaryMenu = ((EaseChatPrimaryMenu) chatLayout.getChatInputMenu().getPrimaryMenu());
        EaseChatExtendMenu extendMenu = ((EaseChatExtendMenu) chatLayout.getChatInputMenu().getChatExtendMenu());
        if (((CheckBox) primaryMenu.findViewById(R.id.btn_more)).isChecked()) {
            mExtendInputViewHeight = extendMenu.getHeight();
        } else {
            mExtendInputViewHeight = 0;
        }

        this.mKeyboardHeight = keyboardHeight;
        if (mShowQuickInputView) {
            changeQuickView(keyboardHeight, mInputViewHeight, mQuickInputViewHeight, mExtendInputViewHeight);
        }
    }

    /**
     * Builds and returns a new bar at x 0 and the given top, removing any previous one first; the
     * caller attaches the returned view.
     */
    private View createQuickView(int top) {
        if (mQuickInputView != null) {
            ((ViewGroup) mLlRootView.getRootView()).removeView(mQuickInputView);
            mQuickInputView = null;
        }
        //快捷输入
        mQuickInputView = new QuickInputView(requireActivity());
        mQuickInputView.setX(0);
        mQuickInputView.setY(top);
        mQuickInputView.setOnQuickTextClickListener(new QuickInputView.OnQuickTextClickListener() {
            @Override
            public void onQuickTextClick(String text) {
                Logger.e("LHF", "onQuickTextClick");
                // Clearing before setting replaces any typed text with the chosen phrase, and the
                // caret moves to its end.
                EditText editText = chatLayout.getChatInputMenu().getPrimaryMenu().getEditText();
                editText.setText("");
                editText.setText(text);
                if (!TextUtils.isEmpty(text)) {
                    editText.setSelection(text.length());
                }
                EaseChatPrimaryMenu primaryMenu = ((EaseChatPrimaryMenu) chatLayout.getChatInputMenu().getPrimaryMenu());
                // During the newbie flow a chosen phrase hides guide 1 and the bar and shows guide
                // 2.
                if (mChatActivity != null && mChatActivity.isNewbieStatus()) {
                    mChatActivity.getMViewNewbieGuide1().setVisibility(View.GONE);
                    if (mQuickInputView != null) {
                        mQuickInputView.setVisibility(View.GONE);
                    }
                    mChatActivity.getMViewNewbieGuide2().setVisibility(View.VISIBLE);
                }
            }
        });
        // On first placement the bar's own height is still 0; once its first child lays out, the
        // real height is stored and the bar is placed again.
        mQuickInputView.getChildAt(0).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mQuickInputViewHeight = mQuickInputView.getChildAt(0).getHeight();
                if (mShowQuickInputView) {
                    changeQuickView(mKeyboardHeight, mInputViewHeight, mQuickInputViewHeight, mExtendInputViewHeight);
                }
            }
        });
        mQuickInputView.setQuickTextTemp(mQuickTextTemp);
        return mQuickInputView;
    }

    /**
     * Only stored; it reaches the bar the next time createQuickView builds one, so a bar already
     * on screen keeps its text.
     */
    public void addQuickInputData(String quickTextTemp) {
        this.mQuickTextTemp = quickTextTemp;
    }

    /**
     * The first-message report is sent only while a bar exists, carrying sender, receiver, chat
     * type, message id and time; the bar is then hidden whether or not a report was sent.
     */
    @Override
    public void onChatSuccess(EMMessage message) {
        super.onChatSuccess(message);

        //消息发送成功回调
        if (message != null && mQuickInputView != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("from", message.getFrom());//自己id
            params.put("to", message.getTo());//聊天对象id
            params.put("chatType", "chat");
            params.put("msgId", message.getMsgId());
            params.put("timestamp", message.getMsgTime());
            mPresenter.saveMemberFirstSendMsg(params);//保存首条消息
        }
        hideQuickInputView();
    }

    /**
     * Reports the current user's id as a string together with the conversationId inherited from
     * EaseChatFragment.
     */
    @Override
    public void onChatError(int code, String errorMsg) {
        super.onChatError(code, errorMsg);
        Logger.e("LHF", "消息发送失败 = code = " + code + ", errorMsg = " + errorMsg);
        //消息发送失败回调
        String memberId = String.valueOf(UserHelper.INSTANCE.getMemberId());
        mPresenter.sendMsgFailCallback(memberId, conversationId);
    }

    public void saveMemberFirstSendMsgResp(BaseResp resp) {

    }

    public void sendMsgFailCallbackResp(BaseResp resp) {
    }
}
