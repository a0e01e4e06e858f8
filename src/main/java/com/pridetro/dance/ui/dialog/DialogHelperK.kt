/*
 * Builds and shows the app's custom pop-up dialogs, each on an AlertDialog with the same bottom
 * style and its own inflated layout. Every builder follows one sequence: create the dialog,
 * inflate and wire the layout, set cancel behaviour, call show(), then setContentView, and for
 * some resize the window last. Most button taps close the dialog and report to one of the listener
 * interfaces, except the two-button common dialog, which leaves closing to its listener. The four
 * luck-draw keys are private and reached through getters; showLuckDrawDialog compares its type
 * argument with them to pick texts and buttons.
 */
package com.pridetro.dance.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.apply.applycomp.ApplyCompVideoDomain
import com.pridetro.dance.ui.activity.setting.list.WalletListActivity
import com.pridetro.dance.ui.adapter.video.UploadVideoGrideDialogAdapter
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.widget.pullload.DensityUtil
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.views.JzvdStdTikTok

/**
 * Holds no state besides the four keys; each show method makes a fresh dialog and either returns
 * it or, for the four that return nothing, keeps no reference to it.
 */
object DialogHelperK {
    /**
     * Keys for showLuckDrawDialog, which gives content only to not_enroll, drew and enroll;
     * can_draw, null or any other type falls to its last branch and yields empty title, text and
     * buttons with no click handlers.
     */
    private val DialogHelpLuckDrawNotEnroll = "not_enroll"//未报名
    private val DialogHelpLuckDrawEnroll = "enroll"//已报名
    private val DialogHelpLuckDrawCanDraw = "can_draw"
    private val DialogHelpLuckDrew = "drew"//抽取过了

    /**
     * Each show method decides which view counts as left or right and whether the dialog is
     * already dismissed when the call arrives.
     */
    interface Callback {
        fun onLeftClick()
        fun onRightClick()
    }

    /**
     * The getters give callers the exact keys that showLuckDrawDialog compares with ==, which for
     * Kotlin strings compares content.
     */
    fun getDialogHelpLuckDrawNotEnroll(): String {
        return DialogHelpLuckDrawNotEnroll
    }

    fun getDialogHelpLuckDrawEnroll(): String {
        return DialogHelpLuckDrawEnroll
    }

    fun getDialogHelpLuckDrawCanDraw(): String {
        return DialogHelpLuckDrawCanDraw
    }

    fun getDialogHelpLuckDrew(): String {
        return DialogHelpLuckDrew
    }

    /**
     * 报名选择视频的dialog
     */
    @JvmStatic
    fun showVideoSelectDialog(
        context: Context?, list: MutableList<ApplyCompVideoDomain>, callBack: UploadVideoGrideDialogAdapter.Callback
    ): AlertDialog {
        val dialog =
            AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
        val layout: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_upload_video_gride, null)
        val lv_main: RecyclerView = layout.findViewById(R.id.lv_main)
        // Two columns, so the entry inserted at index 0 fills the top-left cell.
        lv_main.layoutManager = GridLayoutManager(context, 2)


        // Wraps the caller's listener so a tap closes the dialog before the caller sees the
        // position. Positions count the inserted entry: 0 is the local-video item, and position 3
        // is the caller's original index 2.
        val callback = object : UploadVideoGrideDialogAdapter.Callback{
            override fun onItemClick(position: Int) {
                dialog.dismiss()
                callBack.onItemClick(position)
            }
        }

        val adapter = UploadVideoGrideDialogAdapter(context!!, callback)
        // Closes without notifying the listener.
        layout.findViewById<FrameLayout>(R.id.fl_left).click {
            dialog.dismiss()
        }

        // 列表首项为“选择本地视频”入口，关闭时移除
        val localData = ApplyCompVideoDomain("", 0, 0, 0,0, 0, 0, 0, "", "", "", "选择本地视频", null)

        // Mutates the caller's list in place; the dismiss listener below removes whatever sits at
        // index 0 at that time, so the list must keep this entry first while the dialog is open.
        list.add(0, localData)
        adapter.setData(list)
        lv_main.adapter = adapter

        // The window is stretched to full screen below, so the root view covers the whole screen
        // and a tap on it acts as a tap outside the content.
        layout.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier; every method here keeps this
        // order.
        dialog.show()
        dialog.setContentView(layout)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Runs on every dismissal, whether by item tap, fl_left, root tap or back press, returning
        // the list to its original contents.
        dialog.setOnDismissListener{
            list.removeAt(0)
        }
        return dialog
    }
    /**
     * 获取红包的弹窗
     */
    @JvmStatic
    fun showLuckDrawDialog(context: Context?, type: String?, callBack: Callback?): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_luck_draw_tips, null)
        val title = layout.findViewById<TextView>(R.id.dialogLuckDrawTipsTitle)
        val content = layout.findViewById<TextView>(R.id.dialogLuckDrawTipsContent)
        val left = layout.findViewById<TextView>(R.id.dialogLuckDrawTipsLeft)
        val right = layout.findViewById<TextView>(R.id.dialogLuckDrawTipsRight)
        // Defaults for the fallback branch, where the title is cleared too, so all four views end
        // up empty.
        var contentText = ""
        var titleText = "亲爱的朋友"
        var leftText = ""
        var rightText = ""
        // Left calls the sign-up details helper and notifies the listener but does not dismiss;
        // right dismisses first.
        if (DialogHelpLuckDrawNotEnroll == type) {
            right.click {
                dialog.dismiss()//暂不考虑
                callBack?.onRightClick()
            }
            left.click {
                CommonUtils.openMatchSignUpDetailsActivity(left.context, 50)
                callBack?.onLeftClick()
            }
            contentText = "您还未报名【山东省老年大学线上文艺展演】报名后就能免费获得现金红包哦！"
            leftText = "前往报名"
            rightText = "暂不考虑"
        } else if (DialogHelpLuckDrew == type) {
            // Left dismisses after calling WalletListActivity.goActivity() and then notifies the
            // listener.
            left.click {
                //立即前往
                WalletListActivity.goActivity()
                dialog.dismiss()
                callBack?.onLeftClick()
            }
            right.click {
                dialog.dismiss()//关闭页面
                callBack?.onRightClick()
            }
            contentText = "您已经领取过一次报名红包了哦！请到【我的-我的钱包】查看"
            leftText = "立即前往"
            rightText = "关闭页面"
        } else if (DialogHelpLuckDrawEnroll == type) {
            // Only the right button is visible; left stays hidden with empty text.
            left.visibility = View.GONE
            right.click {
                dialog.dismiss()//我知道了
                callBack?.onRightClick()
            }
            contentText = "您的作品正在审核过程中,审核成功可以领取红包"
            rightText = "我知道了"
        } else {
            titleText = ""
        }

        // Each branch only fills the variables and handlers; the texts are applied once here for
        // all cases.
        title.text = titleText
        content.text = contentText
        left.text = leftText
        right.text = rightText

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        dialog.setContentView(layout)
        dialog.setOnDismissListener{
        }
        return dialog
    }

    /**
     * 视频审核未通过
     */
    @JvmStatic
    fun showVideoNoVerifyDialog(context: Context?): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_video_no_verify, null)
        val btn = layout.findViewById<TextView>(R.id.dialogVideoNoVerifyBtn)
        // The button or a cancel closes it; nothing is reported to the caller.
        btn.click {
            dialog.dismiss()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        dialog.setContentView(layout)
        return dialog
    }

    /**
     * 活动专用弹出框
     */
    @JvmStatic
    fun showApplyActivityDialog(context: Context?, content: String?, imgUrl: String?, callBack: Callback?) {
        // Null or empty content shows nothing; when shown, the dialog displays only the image
        // loaded from imgUrl.
        if (!TextUtils.isEmpty(content)) {
            val dialog =
                AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
            val layout: View =LayoutInflater.from(context).inflate(R.layout.layout_dialog_certificate, null)
            val certificate = layout.findViewById<ImageView>(R.id.iv_certificate)
            val close = layout.findViewById<ImageView>(R.id.iv_closedialog)
            close.click {
                dialog.dismiss()
            }
            GlideUtil.display(certificate, imgUrl)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
            dialog.setContentView(layout)
        }
    }

    interface CallbackShowTip {
        fun showTip()
    }

    @JvmStatic
    fun showGuideDialog(
        context: Context?,
        content: String?,
        imgUrl: String?,
        videoUrl: String?,
        callBack: CallbackShowTip?
    ) {
        // Same gate: no dialog for null or empty content.
        if (!TextUtils.isEmpty(content)) {
            val dialog =
                AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
            val layout: View =
                LayoutInflater.from(context).inflate(R.layout.layout_dialog_video, null)
            val jz_video = layout.findViewById<JzvdStdTikTok>(R.id.jz_video_player)
            val tv_close = layout.findViewById<TextView>(R.id.tv_close)

            // The tip callback runs before dismissal, after which the dismiss listener releases
            // the player.
            tv_close.click {
                callBack?.showTip()
                dialog.dismiss()
            }
            // Poster, source and playback are set up before show(), so the video starts as soon as
            // the dialog opens.
            jz_video.posterImageView.setImageURI(Uri.parse(imgUrl))
            jz_video.setUp(videoUrl, "")
            jz_video.startVideo()
            // However the dialog closes, its video is stopped and released.
            dialog.setOnDismissListener { Jzvd.releaseAllVideos() }
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
            dialog.setContentView(layout)
        }
    }
    /**
     * 提示弹窗
     */
    @JvmStatic
    fun showTipsDialog(context: Context?, msg:String): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_common_tips, null)
        val contentTv = layout.findViewById<TextView>(R.id.commonTipsTv)
        val btn = layout.findViewById<TextView>(R.id.commonTipsBtn)
        contentTv.text = msg
        btn.click {
            dialog.dismiss()
        }
        // Back press and outside taps are ignored, leaving the button as the only way to close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        dialog.setContentView(layout)
        return dialog

    }

    /**
     * 删除消息
     */
    @JvmStatic
    fun showDeleteMsgDialog(context: Context?, callBack: Callback?,titleStr:String,contentStr:String): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_msg_item_delete, null)


        val title = layout.findViewById<TextView>(R.id.dialog_msg_item_delete_title_tv)
        val content = layout.findViewById<TextView>(R.id.dialog_msg_item_delete_content_tv)
        // A non-empty title is set and made visible; an empty one leaves the view as the layout
        // defines it. Empty content likewise keeps the layout's text.
        if (!TextUtils.isEmpty(titleStr)) {
            title.text = titleStr
            title.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(titleStr)) {
            title.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(contentStr)) {
            content.text = contentStr
        }

        val left = layout.findViewById<TextView>(R.id.dialogMsgItemDeleteCancelTv)
        // Both buttons dismiss before notifying, so the listener always receives the call after
        // the dialog is closed.
        left.click {
            dialog.dismiss()
            callBack?.onLeftClick()
        }

        val right = layout.findViewById<TextView>(R.id.dialogMsgItemDeleteConfirmTv)
        right.click {
            dialog.dismiss()
            callBack?.onRightClick()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        dialog.setContentView(layout)
        return dialog
    }

    /**
     * 比赛结果提示弹框
     */
    @JvmStatic
    fun showMatchResultDialog(context: Context?, content: String?, imgUrl: String?, callBack: Callback?) {
        // Null or empty content shows nothing; otherwise it fills the text view.
        if (!TextUtils.isEmpty(content)) {
            val dialog =
                AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
            val layout: View =LayoutInflater.from(context).inflate(R.layout.layout_dialog_match_result, null)
            val image = layout.findViewById<ImageView>(R.id.dialogMatchRuleLogoIv)
            val contentTv = layout.findViewById<TextView>(R.id.dialogMatchResultTv)
            contentTv.text = content
            val close = layout.findViewById<View>(R.id.dialogMatchResultcloseIv)
            close.click {
                dialog.dismiss()
            }

            GlideUtil.display(image, imgUrl, R.drawable.ic_dialog_match_result)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
            dialog.setContentView(layout)
            val window = dialog.window
            // Width is UiUtil.getWidth() minus 140dp in pixels: if getWidth() returns 1080 and
            // dip2px gives 420, the window is 660 px wide and as tall as its content. Set after
            // setContentView so it applies to the shown window.
            window?.setLayout(UiUtil.getWidth() - DensityUtil.dip2px(context, 140f), LinearLayout.LayoutParams.WRAP_CONTENT)

        }
    }
    /**
     * 比赛规则弹窗
     */
    @JvmStatic
    fun showMatchRuleDialog(context: Context?, content: String?, imgUrl: String?, callBack: Callback?) {
        val dialog = AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.layout_dialog_match_rule, null)
        val textView = layout.findViewById<TextView>(R.id.dialogMatchRuleTv)
        val image = layout.findViewById<ImageView>(R.id.dialogMatchRuleLogoIv)
        // Non-empty content is rendered through MyViewTool.formatTextViewH5; otherwise the view
        // keeps the layout's text. The movement method below lets long rules scroll inside the
        // text view.
        if (!TextUtils.isEmpty(content)) {
            MyViewTool.formatTextViewH5(textView, content)
        }
        textView.movementMethod = ScrollingMovementMethod()//可滚动
        GlideUtil.display(image, imgUrl, R.drawable.ic_dialog_match_result)

        val close = layout.findViewById<View>(R.id.dialogMatchRulecloseIv)
        close.click {
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        dialog.setContentView(layout)
        val window = dialog.window
        // Same sizing rule with a 100dp margin; e.g. 1080 minus 300 px at density 3 gives 780 px.
        window?.setLayout(UiUtil.getWidth() - DensityUtil.dip2px(context, 100f), LinearLayout.LayoutParams.WRAP_CONTENT)
    }
    /**
     * Passes the dialog to the listener so it can close it; the two-button showCommonDialog never
     * dismisses by itself.
     */
    interface CallbackDialog {
        fun onLeftClick(dialog: AlertDialog)
        fun onRightClick(dialog: AlertDialog)
    }

    /**
     * 通用的dialog
     */
    @JvmStatic
    fun showCommonDialog(context: Context?, titleStr: String, btnStr: String, btn2Str: String, callBack: CallbackDialog?): AlertDialog {
        val dialog =AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_msg_item_common, null)
        val btn = layout.findViewById<TextView>(R.id.dialog_msg_item_common_btn)
        val btn2 = layout.findViewById<TextView>(R.id.dialog_msg_item_common_btn2)
        val title = layout.findViewById<TextView>(R.id.dialog_msg_item_common_title)
        title.text = titleStr
        btn.text = btnStr
        btn2.text = btn2Str
        // Neither button dismisses; a listener that ignores the dialog leaves it open until back
        // press or an outside tap.
        btn.click {
            callBack?.onLeftClick(dialog)
        }
        btn2.click {
            callBack?.onRightClick(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        dialog.setContentView(layout)
        val window = dialog.window
        // Narrower margin than the rule and result dialogs: 80dp, so at density 3 a 1080 px width
        // becomes 840 px.
        window?.setLayout(UiUtil.getWidth() - DensityUtil.dip2px(context, 80f), LinearLayout.LayoutParams.WRAP_CONTENT)
        return dialog
    }
    /**
     * 通用的dialog（单按钮）
     */
    @JvmStatic
    fun showCommonDialog(context: Context?, titleStr: String, btnStr: String, callBack: CallbackDialog?): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_msg_item_common_one_btn, null)
        // Single-button layout, separate from the two-button one above.
        val btn = layout.findViewById<TextView>(R.id.dialog_msg_item_common_one_btn_tv)
        val title = layout.findViewById<TextView>(R.id.dialog_msg_item_common_one_btn_title)
        title.text = titleStr
        // An empty btnStr keeps the button label defined in the layout.
        if (!TextUtils.isEmpty(btnStr)) {
            btn.text = btnStr
        }
        // Dismisses first, then always reports as onLeftClick; onRightClick is never called by
        // this variant.
        btn.click {
            dialog.dismiss()
            callBack?.onLeftClick(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        dialog.setContentView(layout)
        val window = dialog.window
        // Same 100dp margin as the rule dialog, applied after the content is set.
        window?.setLayout(UiUtil.getWidth() - DensityUtil.dip2px(context, 100f), LinearLayout.LayoutParams.WRAP_CONTENT)
        return dialog
    }
}
