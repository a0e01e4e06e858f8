/*
 * Handles clicks on inserted custom chat rows by reading an "action" parameter from the message
 * and running the matching operation against the sender. Removing the sender from the blacklist
 * goes through a confirmation dialog and UserHelper, and following goes through MomentHelper. On
 * an HTTP_OK reply each shows the server message as a toast and posts an RxBus event so other
 * screens can update.
 */
package com.pridetro.dance.im.views.insert;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.dialog.BaseDialogFragment;
import com.aldelin.framework.eventbus.RxBus;
import com.pridetro.dance.bean.MemberEvent;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.im.bean.BlacklistEvent;
import com.pridetro.dance.im.dialog.BlackListDialog;
import com.pridetro.dance.listener.OnRespListener;
import com.pridetro.dance.mine.team.bean.resp.DataResp;
import com.pridetro.dance.utils.MomentHelper;
import com.pridetro.dance.utils.UserHelper;
import com.pridetro.dance.domain.base.BaseHR;

public class ChatInsertViewHolder extends EaseChatRowViewHolder {
    public ChatInsertViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        // The cast relies on ChatInsertAdapterDelegate creating this holder only for custom
        // messages; a missing action parameter gives null, which the check below treats as no
        // action.
        String action = ((EMCustomMessageBody) message.getBody()).getParams().get("action");
        if (!TextUtils.isEmpty(action)) {
            // The sender id must parse as an integer: "1024" gives 1024, but a non-numeric id
            // leaves 0 and the method returns without acting, so an id of 0 is also treated as no
            // sender.
            int parsedFrom = 0;
            try {
                parsedFrom = Integer.parseInt(message.getFrom());
            } catch (Exception e) {
                // 发送方不是数字 id
            }
            if (parsedFrom == 0) return;
            // Copied into a final local because the anonymous listeners below capture it.
            final int from = parsedFrom;
            // Maps the action string to a code, with -1 for anything unknown: "removeBlackList"
            // gives 0, "focus" 1, "foucs" 2 and "refuse" 3.
            int act = -1;
            switch (action) {
                case "removeBlackList":
                    act = 0;
                    break;
                case "focus":
                    act = 1;
                    break;
                case "refuse":
                    act = 3;
                    break;
                case "foucs":
                    act = 2;
                    break;
                default:
                    break;
            }
            switch (act) {
                case 0:
                    // The request only starts on the dialog's right-button click, after the dialog
                    // is dismissed; getContext() must be an AppCompatActivity for the cast to
                    // supply a fragment manager.
                    BlackListDialog.newInstance().setType(BlackListDialog.TYPE_REMOVE).setRightClickListener(new BlackListDialog.Listener() {
                        @Override
                        public void onClick(BaseDialogFragment dialog) {
                            if (dialog != null) {
                                dialog.dismissAllowingStateLoss();
                            }
                            UserHelper.INSTANCE.removeBlacklist(from, new OnRespListener() {
                                @Override
                                public void onResp(BaseResp baseResp) {
                                    // Only an HTTP_OK reply posts a BlacklistEvent, carrying the
                                    // sender id as a string and the value 0.
                                    if (baseResp != null && baseResp.getCode() == BaseHR.HTTP_OK) {
                                        MyViewTool.showCustomToast(baseResp.getMessage());
                                        RxBus.getInstance().post(new BlacklistEvent(String.valueOf(from), 0));
                                    }
                                }
                            });
                        }
                    }).show(((AppCompatActivity) getContext()).getSupportFragmentManager());
                    break;
                case 1:
                case 2:
                    // Codes 1 and 2 share this branch, so both spellings follow the sender through
                    // MomentHelper.
                    MomentHelper.INSTANCE.addFocus(from, 0, new MomentHelper.ListenerImpl() {
                        @Override
                        public void onSuccess(BaseResp resp, int type, int position) {
                            if (resp != null && resp.getCode() == BaseHR.HTTP_OK) {
                                MyViewTool.showCustomToast(resp.getMessage());
                                // The cast expects a successful follow reply to be a DataResp,
                                // whose data becomes the event's memberFocusId alongside memberId
                                // and isFocus 1.
                                DataResp dataResp = (DataResp) resp;
                                MemberEvent event = new MemberEvent();
                                event.setMemberId(from);
                                event.setIsFocus(1);
                                event.setMemberFocusId(dataResp.getData());
                                RxBus.getInstance().post(event);
                            }
                        }
                    });
                    break;
                // "refuse" and unrecognised actions end here with no operation.
                case 3:
                default:
                    break;
            }
        }
    }
}
