/*
 * Watches an EditText to cap its length at endNum characters, show the running count in tvNumber
 * and keep an optional topic prefix, set through setTopic, at the start of the text in a colored
 * span. beforeTextChanged saves the old text, and onTextChanged compares the new text with it and
 * rewrites the field when the prefix was edited or the limit passed. Calling setText from inside
 * the watcher fires it again, and the rewritten text then starts with the topic and fits the
 * limit, so no further rewrite follows.
 */
package com.pridetro.dance.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.framework.utils.Logger;

public class EditTextWatcherUtil implements TextWatcher {
    private TextView tvNumber;
    private int endNum;
    private EditText etContent;
    private Context context;
    /**
     * Text as it was just before the current edit; onTextChanged restores from it.
     */
    private String beforeStr;
    /**
     * Null until setTopic is called; while it is empty no prefix rule applies.
     */
    private String topicStr;
    private SpannableString topicSpan;

    public EditTextWatcherUtil(Context context, EditText etContent, TextView tvNumber, int endNum) {
        this.context = context;
        this.etContent = etContent;
        this.tvNumber = tvNumber;
        this.endNum = endNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeStr = s.toString();
        Logger.e("YiBai", "===" + s.toString() + "===" + start + "===" + count + "===" + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.e("YiBai", "===" + s.toString() + "===" + start + "===" + count + "===" + before);
        String editable = s.toString();
        //这里是为了控制不可选的topic
        int len = editable.length();
        // Runs when a topic is set and the new text no longer starts with it, for example after a
        // deletion inside the prefix.
        if (!TextUtils.isEmpty(topicStr) && !editable.startsWith(topicStr)) {
            // Takes the user's text after the old prefix so it can be put back behind a whole
            // topic.
            String rest = beforeStr.startsWith(topicStr)
                    ? beforeStr.substring(topicStr.length()) : beforeStr;
            if (rest.length() > 0) {
                SpannableString spannableString;
                // Example: topic of length 4, endNum 10 and rest of length 8 give 12, so rest is
                // cut to its first 6 characters for a total of 10.
                if (topicStr.length() + rest.length() <= endNum) {
                    spannableString = new SpannableString(topicStr + rest);
                } else {
                    spannableString = new SpannableString(topicStr
                            + rest.substring(0, endNum - topicStr.length()));
                }
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E93100")),
                        0, topicStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etContent.setText(spannableString);
            } else {
                // The previous text held nothing besides the topic, so the field is reset to the
                // stored topic span.
                etContent.setText(topicSpan);
            }
        } else if (len > endNum) {
            // Over the limit, the edit is undone by putting back beforeStr, with the topic
            // recolored if one is set.
            Toast.makeText(context, "最多输入" + endNum + "个字", Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(topicStr)) {
                SpannableString spannableString = new SpannableString(beforeStr);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E93100")), 0, topicStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etContent.setText(spannableString);
            } else etContent.setText(beforeStr);
        }


        // Moves the cursor to the end, since setText above would otherwise leave it at the start.
        etContent.setSelection(etContent.length());
        //显示已输入字数
        int result = etContent.getText().toString().length();
        // The count is shown only when the text fits the limit, so an over-limit pass leaves the
        // old count on screen.
        if (result <= endNum) {
            tvNumber.setText("（" + result + "/" + endNum + "）");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setTopic(String topic, SpannableString topicSpan) {
        this.topicStr = topic;
        this.topicSpan = topicSpan;
    }
}
