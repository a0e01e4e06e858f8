/*
 * Shows canned chat phrases one at a time and pages through them from the server. The constructor
 * requests page 1 at once through the presenter, and getQuickMessageListResp takes the result.
 * position marks the shown phrase and mCurPage the last page asked for. Tapping next or the phrase
 * moves position forward, and running past the end asks for the next page. A phrase set by
 * setQuickTextTemp is put first when the next response arrives.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetro.dance.R;
import com.pridetro.dance.im.bean.resp.QuickInputResp;
import com.pridetro.dance.im.mvp.presenters.QuickInputViewPresenter;
import com.pridetro.dance.domain.base.BaseHR;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷输入View，分页加载快捷语并逐条展示
 */
public class QuickInputView extends LinearLayout {

    private final TextView mTvNext;
    private final TextView mTvContent;

    private QuickInputViewPresenter mPresenter = new QuickInputViewPresenter(this);

    private List<String> mList = new ArrayList<>();
    private int position = 0;
    private OnQuickTextClickListener mOnQuickTextClickListener;
    /**
     * Page numbers start at 1 and grow by one per request. A response while on page 1 resets
     * position to 0.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    private String mQuickTextTemp = "";


    public QuickInputView(Context context) {
        this(context, null);
    }

    public QuickInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_quick_input, this);
        mTvNext = findViewById(R.id.tv_next);
        mTvContent = findViewById(com.aldelin.framework.R.id.tv_content);
        setClickListener();

        mPresenter.getQuickMessageList(mCurPage, mPageSize);
    }


    private void setClickListener() {
        mTvNext.setOnClickListener(view -> {
            if (mList.isEmpty()) {
                return;
            }

            // Moves on only while another phrase is already loaded. On the last one it requests
            // the next page instead of wrapping.
            if (mList.size() > (position + 1)) {
                position++;
                setContentText(mList.get(position));
            } else {//到底后请求
                mCurPage++;
                mPresenter.getQuickMessageList(mCurPage, mPageSize);
            }
        });

        mTvContent.setOnClickListener(view -> {
            if (mOnQuickTextClickListener != null) {
                // The click reports the shown phrase, then advances. At position 9 of 10 phrases,
                // position becomes 10, so page 2 is requested, and its first row at index 10 is
                // shown when it arrives.
                if (position < mList.size()) {
                    mOnQuickTextClickListener.onQuickTextClick(mList.get(position));
                }
                position++;
                if (mList.size() > position) {
                    setContentText(mList.get(position));
                } else {//到底后请求
                    mCurPage++;
                    mPresenter.getQuickMessageList(mCurPage, mPageSize);
                }
            }
        });
    }

    public void setData(List<String> list) {
        mList.clear();
        mList.addAll(list);

        // Unlike the click handlers, setData and addData show the phrase at position and then step
        // past it.
        if (position < mList.size()) {
            setContentText(mList.get(position));
            position++;
        }
    }

    public void addData(List<String> list) {
        mList.addAll(list);

        if (position < mList.size()) {
            setContentText(mList.get(position));
            position++;
        }
    }

    /**
     * 设置待插入首位的快捷语，在下次数据返回时展示
     */
    public void setQuickTextTemp(String text) {
        mQuickTextTemp = text;
    }

    /**
     * 快速输入消息时，需要保留到数据中
     */
    public void addQuickInputData(String text) {
        // The typed phrase goes first and becomes the shown one.
        mList.add(0, text);
        position = 0;
        setContentText(mList.get(position));
    }

    private void setContentText(String text) {
        mTvContent.setText(text);
    }


    public void getQuickMessageListResp(QuickInputResp resp) {
        if (resp.getCode() == BaseHR.HTTP_OK) {
            if (resp.getData() == null) {
                return;
            }
            // When the server has no more rows, the list restarts from its first phrase, so the
            // user cycles through what is already loaded.
            if (resp.getData().getRows() == null || resp.getData().getRows().isEmpty()) {
                //没有更多数据时从头展示
                if (!mList.isEmpty()) {
                    position = 0;
                    setContentText(mList.get(0));
                }
            } else {
                if (mCurPage == 1) {//首页从头展示
                    position = 0;
                }
                mList.addAll(resp.getData().getRows());
                setContentText(mList.get(position));
            }

            // The pending phrase is put in front after the rows are added. It is then cleared so
            // it is inserted only once.
            if (!TextUtils.isEmpty(mQuickTextTemp)) {
                mList.add(0, mQuickTextTemp);
                position = 0;
                setContentText(mList.get(position));

                mQuickTextTemp = "";
            }
        }
    }

    public void setOnQuickTextClickListener(OnQuickTextClickListener listener) {
        this.mOnQuickTextClickListener = listener;
    }

    public interface OnQuickTextClickListener {
        void onQuickTextClick(String text);
    }

}
