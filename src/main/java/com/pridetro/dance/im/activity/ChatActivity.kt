/*
 * Hosts a one-to-one chat screen. It reads the peer's conversation id, an optional map describing
 * a custom message to auto-send and an optional newbie-guide bean from the intent, then fills the
 * title, registers an IM listener and adds a ChatFragment that renders the conversation. The
 * toolbar offers Follow and a More sheet for editing the remark name, toggling the blacklist and
 * reporting. Blacklist, follow and remark state are kept in step by server callbacks and RxBus
 * events. Incoming CMD messages from this peer become local custom messages, and a four-box guide
 * overlay walks a new user through sending a quick message, following and finishing.
 */
package com.pridetro.dance.im.activity

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMUserInfo
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SoftInputUtil
import com.pridetro.dance.R
import com.pridetro.dance.base.KeyboardHeightBaseActivity
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.AccusationUserDialog
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.im.bean.BlacklistEvent
import com.pridetro.dance.im.bean.UserRemarkChangeEvent
import com.pridetro.dance.im.bean.resp.ImNewbieGuideBean
import com.pridetro.dance.im.bean.resp.MsgListUserInfoResp
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.im.dialog.BlackListDialog
import com.pridetro.dance.im.dialog.EditUserRemarksDialog
import com.pridetro.dance.im.fragment.ChatFragment
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.listener.SimpleEMMessageListener
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * No presenter is created; every server call here goes straight through UserHelper, IMHelper or
 * MomentHelper callbacks.
 */
class ChatActivity : KeyboardHeightBaseActivity<BasePresenter<BaseView>>(), KeyboardHeightObserver {
    private lateinit var mIvBack: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvNotifyMsgCount: TextView
    private lateinit var mTvFocus: TextView
    private lateinit var mTvMore: TextView

    /**
     * A non-null value means the guide is running; its quickMessage is both pre-filled into the
     * input and sent by guide step 2. The Finish and Skip handlers set it back to null.
     */
    private var mImNewbieGuideBean: ImNewbieGuideBean? = null
    /**
     * Set once in setUpView when the guide bean arrives; the guide click handlers check it so taps
     * after finishing or skipping do nothing.
     */
    var isNewbieStatus = false
    /**
     * The four guide boxes; the handlers below move from box 2 to 3 to 4, and the skip listener
     * hides all four.
     */
    lateinit var mViewNewbieGuide1: ViewGroup
    lateinit var mViewNewbieGuide2: ViewGroup
    lateinit var mViewNewbieGuide3: ViewGroup
    lateinit var mViewNewbieGuide4: ViewGroup
    lateinit var mIvNewbieGuide1ChatInput: ImageView
    lateinit var mTvNewbieGuide3Focus: TextView
    lateinit var mTvNewbieGuide4Finish: TextView
    lateinit var mTvNewbieGuideSkip1: TextView
    lateinit var mTvNewbieGuideSkip2: TextView
    lateinit var mTvNewbieGuideSkip3: TextView

    /**
     * Peer id as a string. It is also parsed as an Int member id for server calls; when it is
     * empty or not numeric those calls are skipped.
     */
    private var mConversationId = ""
    /**
     * 0 means not blacklisted, and any other value is treated as blacklisted. Set from the profile
     * response, blacklist dialog results and BlacklistEvent.
     */
    internal var mBlacklist = 0
    /**
     * Server nickname, kept so the title can fall back to it when the remark name is cleared.
     */
    private var mNickName: String? = ""


    private var mChatFragment: ChatFragment? = null
    private val TAG_FRAGMENT = "chat_fragment"
    /**
     * Extras for one custom message sent after the fragment is ready; the "msgEvent" key picks its
     * type.
     */
    private var map: HashMap<String, String>? = null

    /**
     * Current remark name, used as the starting text in the edit-remark dialog.
     */
    private var mMemberRemarks: String? = ""


    /**
     * Views must be bound before the listeners that use them are set. The conversation id must be
     * read before initTitle, addMessageListener and createChatFragment use it.
     */
    override fun setUpView() {
        findView()
        setClickListener()
        initKeyHeight()
        registerRxBus()
        mConversationId = intent.getStringExtra("conversationId") ?: ""
        // Both casts yield null when the extra is absent, which turns off auto-send or the guide.
        map = intent.getSerializableExtra("map") as HashMap<String, String>?
        mImNewbieGuideBean = intent.getSerializableExtra("imNewbieGuideBean") as ImNewbieGuideBean?
        if (mImNewbieGuideBean != null) isNewbieStatus = true
        initTitle()
        addMessageListener()
        createChatFragment()
    }

    /**
     * Hides the soft keyboard tied to the fragment's input field, only when that field already
     * exists.
     */
    override fun onPause() {
        super.onPause()
        mChatFragment?.let {
            it.chatLayout?.chatInputMenu?.primaryMenu?.editText?.let { editText ->
                SoftInputUtil.hideSoftInput(
                    this@ChatActivity,
                    editText
                )
            }
        }
    }

    private fun findView() {
        mIvBack = findViewById(R.id.iv_back)
        mTvTitle = findViewById(R.id.tv_title)
        mTvNotifyMsgCount = findViewById(R.id.tv_notify_msg_count)
        mTvFocus = findViewById(R.id.tv_focus)
        mTvMore = findViewById(R.id.tv_more)

        mViewNewbieGuide1 = findViewById(R.id.view_newbie_guide_box1)
        mViewNewbieGuide2 = findViewById(R.id.view_newbie_guide_box2)
        mViewNewbieGuide3 = findViewById(R.id.view_newbie_guide_box3)
        mViewNewbieGuide4 = findViewById(R.id.view_newbie_guide_box4)
        mIvNewbieGuide1ChatInput = findViewById(R.id.view_chat_input)
        mTvNewbieGuide3Focus = findViewById(R.id.tv_newbie_guide_focus)
        mTvNewbieGuide4Finish = findViewById(R.id.tv_finish)
        // All three skip buttons share the id tv_skip, so each is looked up inside its own box; a
        // lookup from the activity would find only the first.
        mTvNewbieGuideSkip1 = mViewNewbieGuide1.findViewById(R.id.tv_skip)
        mTvNewbieGuideSkip2 = mViewNewbieGuide2.findViewById(R.id.tv_skip)
        mTvNewbieGuideSkip3 = mViewNewbieGuide3.findViewById(R.id.tv_skip)
    }

    private fun setClickListener() {
        mIvBack.setOnClickListener { finish() }
        mTvNotifyMsgCount.setOnClickListener { finish() }
        mTvFocus.setOnClickListener { addFocus() }
        mTvMore.setOnClickListener { showMore() }
        // A non-numeric conversation id throws on toInt, and the empty catch makes the tap do
        // nothing.
        mTvTitle.setOnClickListener {
            try {
                CommonUtils.openUserDetails(
                    thisContext,
                    mConversationId.toInt()
                )
            } catch (e: Exception) {
            }
        }
        // Guide step 2 sends quickMessage to the peer as a plain chat text message, empties the
        // input and shows box 3. The button is made unclickable first, so a second tap cannot send
        // again.
        mIvNewbieGuide1ChatInput.setOnClickListener {
            it.isClickable = false
            if (isNewbieStatus && mImNewbieGuideBean != null) {
                run {
                    val message = EMMessage.createTxtSendMessage(
                        mImNewbieGuideBean?.quickMessage,
                        mConversationId
                    )
                    message.chatType = EMMessage.ChatType.Chat
                    mChatFragment?.chatLayout?.sendMessage(message)
                }
                mChatFragment?.chatLayout?.chatInputMenu?.primaryMenu?.editText?.setText("")
                mViewNewbieGuide2.gone()
                mViewNewbieGuide3.visible()
            }
        }
        // Guide step 3 starts the follow request and moves to box 4 at once, whether or not the
        // request succeeds.
        mTvNewbieGuide3Focus.setOnClickListener {
            if (isNewbieStatus) {
                addFocus()
                mViewNewbieGuide3.gone()
                mViewNewbieGuide4.visible()
            }
        }
        // Guide step 4 ends the guide, so later guide taps are ignored.
        mTvNewbieGuide4Finish.setOnClickListener {
            if (isNewbieStatus) {
                mViewNewbieGuide4.gone()
                mImNewbieGuideBean = null
                isNewbieStatus = false
            }
        }
        mTvNewbieGuideSkip1.setOnClickListener(skipNewbieGuideListener)
        mTvNewbieGuideSkip2.setOnClickListener(skipNewbieGuideListener)
        mTvNewbieGuideSkip3.setOnClickListener(skipNewbieGuideListener)
    }

    /**
     * Shared by every skip button: it ends the guide and hides all boxes, whichever step is
     * showing.
     */
    val skipNewbieGuideListener = View.OnClickListener {
        mImNewbieGuideBean = null
        isNewbieStatus = false
        mViewNewbieGuide1.gone()
        mViewNewbieGuide2.gone()
        mViewNewbieGuide3.gone()
        mViewNewbieGuide4.gone()
    }

    /**
     * Logged-out users are sent to login and nothing else happens. Otherwise the follow attempt is
     * counted, then sent; on HTTP_OK the Follow button is hidden and a MemberEvent is broadcast,
     * which this activity's own subscriber also receives.
     */
    private fun addFocus() {
        if (!UserHelper.isLogin()) {
            CommonUtils.openLoginActivity(
                thisContext,
                true
            )
            return
        }
        mDataActionBean?.let {
            it.addFocus = it.addFocus + 1
        }
        // The counter above is bumped even when the id is not numeric and the request is dropped
        // here.
        val memberId = mConversationId.toIntOrNull() ?: return
        MomentHelper.addFocus(memberId, 0, object : MomentHelper.ListenerImpl() {
            override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                if (resp != null) {
                    showToast(resp.message)
                    if (resp.code == BaseHR.HTTP_OK) {
                        mTvFocus.gone()
                        val memberEvent = MemberEvent()
                        memberEvent.memberId = mConversationId.toInt()
                        memberEvent.isFocus = 1
                        // A DataResp carrying 42 gives memberFocusId 42; any other response type
                        // gives 0.
                        memberEvent.memberFocusId = if (resp is DataResp) resp.data else 0
                        RxBus.getInstance().post(memberEvent)
                    }
                }
            }
        })
    }


    /**
     * Nothing is registered when the IM SDK is not initialised, so CMD messages are not turned
     * into local tips then.
     */
    private fun addMessageListener() {
        // 设置监听器
        if (EMClient.getInstance().isSdkInited) {
            EMClient.getInstance().chatManager().addMessageListener(messageListener)

            // 设置自己的头像
            val eMUserInfo = EMUserInfo()
            eMUserInfo.userId = EMClient.getInstance().currentUser
            eMUserInfo.avatarUrl = UserHelper.getMemberHeadImg()
            EMClient.getInstance().userInfoManager().updateOwnInfo(
                eMUserInfo,
                object : EMValueCallBack<String?> {
                    override fun onSuccess(value: String?) {
                        Logger.e("LHF", "结果 = $value")
                    }

                    override fun onError(error: Int, errorMsg: String?) {
                        Logger.e("LHF", "结果  error= $error,  = $errorMsg")
                    }
                })
        }
    }

    /**
     * The fragment gets the whole intent extras as its arguments, so it sees the same
     * conversationId and other extras as this activity.
     */
    private fun createChatFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        mChatFragment = ChatFragment.newInstance()
        mChatFragment?.let {
            it.arguments = intent.extras
            fragmentTransaction.add(R.id.fl_frame, it, TAG_FRAGMENT)
            fragmentTransaction.commit()
        }
    }

    /**
     * Waits 1000 ms on the calling thread's looper before sending the map message; the !! throws
     * if the caller's thread has no looper. Any exception while sending becomes a failure toast.
     * The guide's quick message, or "你好" when it is null, is added to the fragment's quick input.
     */
    fun doFragmentViewCreatedSendMessage() {
        if (map != null) {
            //延迟一秒，给fragment加载数据的时间
            Handler(Looper.myLooper()!!).postDelayed({
                try {
                    sendMessageByMap()
                } catch (e: Exception) {
                    showToast("消息发送失败")
                }
            }, 1000)
        }
        mImNewbieGuideBean?.let { guideBean ->
            mChatFragment?.let { fragment ->
                val msg = guideBean.quickMessage ?: "你好"
                fragment.addQuickInputData(msg)
            }
        }
    }

    /**
     * Returning null means the base class gets no presenter.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    /**
     * Each subscription is passed to addDisposable. Callbacks compare against mConversationId when
     * the event arrives, so registering before the id is read is fine.
     */
    private fun registerRxBus() {

        // 屏蔽的通知
        val blackListEventDisposable = RxBus.getInstance().register(
            BlacklistEvent::class.java
        ) { blacklistEvent: BlacklistEvent? ->
            if (mConversationId == blacklistEvent?.memberId) {
                // A null blacklist value in the event keeps the current state.
                mBlacklist = blacklistEvent?.blacklist ?: mBlacklist
            }
        }

        //关注, 取消关注
        val memberEventDisposable = RxBus.getInstance()
            .register(MemberEvent::class.java) { memberEvent: MemberEvent ->
                if (mConversationId == "${memberEvent.memberId}") {
                    if (memberEvent.isFocus == 0) {
                        mTvFocus.visible()
                    } else {
                        mTvFocus.gone()
                    }
                }
            }

        // The new remark is stored even when null. A non-empty remark is shown right away, then
        // re-rendered through the cached user bean with truncation. An empty one restores the
        // nickname from mNickName.
        val remarkChangeDisposable = RxBus.getInstance()
            .register(UserRemarkChangeEvent::class.java) { event ->
                mMemberRemarks = event?.remarkName
                if (!TextUtils.isEmpty(event?.remarkName)) {
                    // Set untruncated first; it stays that way unless a cached user bean exists to
                    // re-render through.
                    mTvTitle.text = event?.remarkName
                    val userBean = IMHelper.getUserByConversationId(mConversationId)
                    if (userBean != null) {
                        userBean.remarkName = event?.remarkName
                        refreshUiByUserBean(userBean)
                    }
                } else {
                    val userBean = IMHelper.getUserByConversationId(mConversationId)
                    if (userBean != null) {
                        userBean.remarkName = event?.remarkName
                        userBean.nickName = mNickName
                        refreshUiByUserBean(userBean)
                    }
                }
            }

        addDisposable(blackListEventDisposable)
        addDisposable(memberEventDisposable)
        addDisposable(remarkChangeDisposable)
    }

    /**
     * Each of the four known msgEvent values is forwarded with that same string as the message
     * type; a missing or unknown value sends nothing. The null check above makes the !! on the
     * fragment hold.
     */
    private fun sendMessageByMap() {
        val map = this.map
        if (map != null && mChatFragment != null) {
            when (map["msgEvent"]) {
                "event_insert" -> IMHelper.sendCustomMessage(
                    "event_insert",
                    map,
                    mConversationId,
                    mChatFragment!!.chatLayout
                )
                "event_moment" -> IMHelper.sendCustomMessage(
                    "event_moment",
                    map,
                    mConversationId,
                    mChatFragment!!.chatLayout
                )
                "event_team_invite" -> IMHelper.sendCustomMessage(
                    "event_team_invite",
                    map,
                    mConversationId,
                    mChatFragment!!.chatLayout
                )
                "event_teacher" -> IMHelper.sendCustomMessage(
                    "event_teacher",
                    map,
                    mConversationId,
                    mChatFragment!!.chatLayout
                )
            }
        }
    }

    /**
     * Runs two independent lookups. The title comes from the local user cache or, failing that,
     * from a one-id server query. A numeric id also loads the profile for blacklist state, names,
     * quick-input visibility and the Follow button.
     */
    private fun initTitle() {
        val userData = IMHelper
            .getMemberIdById(mConversationId)
        if (userData == null) {
            //从服务端拉取用户数据
            val list = ArrayList<String>()
            list.add(mConversationId)
            IMHelper.getMessageListMemberInfo(list, object : OnRespListener {
                override fun onResp(baseResp: BaseResp?) {
                    baseResp?.let {
                        val resp = it as MsgListUserInfoResp
                        if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data!!
                                .isNotEmpty()
                        ) {
                            // Only the entry whose memberId matches this conversation updates the
                            // title.
                            resp.data?.forEach { userBean ->
                                if (mConversationId == userBean.memberId.toString()) {
                                    refreshUiByUserBean(userBean)
                                }
                            }
                        }
                    }
                }
            })
        } else {
            refreshUiByUserBean(userData)
        }


        // memberId stays 0 for a non-numeric id, which skips the profile request; an id of "0" is
        // skipped as well.
        var memberId = 0
        try {
            memberId = mConversationId.toInt()
        } catch (e: Exception) {
        }
        if (memberId != 0) {
            UserHelper.selectMemberById(memberId, object : OnRespListener {
                override fun onResp(resp: BaseResp?) {
                    if (resp is OtherUserInfoResp) {
                        val data = resp.data!!
                        mBlacklist = data.blackList
                        mNickName = data.nickName;
                        mMemberRemarks = data.remarkName;
                        // isSendImMsg 1 hides the quick-input view; any other value shows it.
                        if (data.isSendImMsg == 1) {
                            mChatFragment?.hideQuickInputView();
                        } else {
                            mChatFragment?.showQuickInputView();
                        }

                        // A non-null memberFocus means the peer is already followed, so Follow is
                        // hidden.
                        if (data.memberFocus != null) {
                            mTvFocus.gone()
                        } else {
                            mTvFocus.visible()
                        }
                    }
                }
            })
        }
    }

    /**
     * The second sheet item toggles its label on mBlacklist. For example, 0 gives "加入黑名单", and 1
     * or any other value gives "移除黑名单".
     */
    private fun showMore() {
        val addBlacklistText = "加入黑名单"
        var blackBtn = addBlacklistText
        if (mBlacklist == 0) {
            blackBtn = addBlacklistText
        } else {
            blackBtn = "移除黑名单"
        }
        ActionSheetDialog.newInstance()
            .setCancelColor(getCompatColor(R.color.color_EE4848))
            .addSheetItem(
                "修改备注名",
                getCompatColor(R.color.color22),
                R.style.styleTeamMemberMoreText,
                object : ActionSheetDialog.OnItemClickListener {
                    override fun onItemClick() {
                        // A non-numeric id leaves the remark dialog unopened.
                        val memberId = mConversationId.toIntOrNull() ?: return
                        EditUserRemarksDialog
                            .newInstance()
                            .setMemberId(memberId)
                            .setMemberRemarks(mMemberRemarks)
                            .show(supportFragmentManager)
                    }
                })
            .addSheetItem(
                blackBtn,
                getCompatColor(R.color.color22),
                R.style.styleTeamMemberMoreText,
                object : ActionSheetDialog.OnItemClickListener {
                    override fun onItemClick() {
                        showBlacklistDialog()
                    }
                })
            .addSheetItem(
                "举报",
                getCompatColor(R.color.color22),
                R.style.styleTeamMemberMoreText,
                object : ActionSheetDialog.OnItemClickListener {
                    override fun onItemClick() {
                        // The report dialog's confirm button only shows a success toast and closes
                        // it; no request is issued from this code.
                        AccusationUserDialog.newInstance()
                            .setRightClickListener(object : AccusationUserDialog.OnClickListener {
                                override fun onClick(dialog: BaseDialogFragment) {
                                    showToast("举报成功")
                                    dialog.dismissAllowingStateLoss()
                                }
                            })
                            .show(supportFragmentManager)
                    }
                }).show(supportFragmentManager)
    }

    /**
     * A non-numeric id returns before any dialog is shown. The dialog type mirrors mBlacklist, and
     * confirming adds when it is 0 and removes otherwise.
     */
    private fun showBlacklistDialog() {
        var memberId = 0
        try {
            memberId = mConversationId.toInt()
        } catch (e: Exception) {
            return
        }
        BlackListDialog.newInstance()
            .setType(mBlacklist)
            .setRightClickListener(object : BlackListDialog.Listener {
                override fun onClick(dialog: BaseDialogFragment) {
                    if (mBlacklist == 0) {
                        UserHelper.addBlacklist(memberId, object : OnRespListener {
                            override fun onResp(result: BaseResp?) {
                                if (result != null) {
                                    showToast(result.message)
                                    if (result.code == BaseHR.HTTP_OK) {
                                        // mBlacklist flips only on HTTP_OK, so a failed request
                                        // leaves the sheet label and the next dialog type as they
                                        // were.
                                        mBlacklist = 1
                                    }
                                }
                            }
                        })
                        // The action counter rises as soon as the request is issued, whatever its
                        // outcome.
                        mDataActionBean?.let {
                            it.addBlacklist = it.addBlacklist + 1
                        }
                    } else {
                        UserHelper.removeBlacklist(memberId, object : OnRespListener {
                            override fun onResp(result: BaseResp?) {
                                if (result != null) {
                                    showToast(result.message)
                                    if (result.code == BaseHR.HTTP_OK) {
                                        mBlacklist = 0
                                    }
                                }
                            }
                        })
                        mDataActionBean?.let {
                            it.removeBlacklist = it.removeBlacklist + 1
                        }
                    }

                    // The dialog closes right after the request is issued, before the response
                    // arrives.
                    dialog?.dismissAllowingStateLoss()
                }
            })
            .show(supportFragmentManager)
    }

    /*********************监听***************************************************/
    /**
     * 软件盘监听
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // Keyboard height from the base activity is forwarded so the fragment can adjust its
        // layout.
        mChatFragment?.onKeyboardHeightChanged(height)
    }

    //监听CMD消息，插入本地提示消息
    var messageListener: SimpleEMMessageListener = object : SimpleEMMessageListener() {
        // Messages that are not CMD messages, or that come from anyone but this peer, are skipped.
        override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {
            Logger.e("LHF", "收到了CMD消息 id = " + messages?.get(0)?.msgId)
            if (!messages.isNullOrEmpty()) {
                for (message in messages) {
                    if (message.type == EMMessage.Type.CMD) {
                        if (message.from != mConversationId) continue
                        //这个是接收方收到的消息
                        val msg = message.body as EMCmdMessageBody
                        val map = HashMap<String, String>()
                        // Every ext value is flattened with toString into a string map for the
                        // local message.
                        for ((key, value) in message.ext()) {
                            map[key] = value.toString()
                        }
                        // Only focus, removeBlackList and refuse copy the action into the map;
                        // other actions are inserted without an "action" key.
                        when (msg.action()) {
                            "focus",
                            "removeBlackList",
                            "refuse" -> {
                                map["action"] = msg.action()
                            }
                        }

                        //插入本地消息
                        val isSuccess = IMHelper.insertCustomMessage(
                            mConversationId, message.to,
                            "event_insert", map
                        )
                        Logger.e("LHF", "插入消息结果 = $isSuccess")
                        // The list scrolls to the newest message only when the local insert
                        // succeeded.
                        if (isSuccess) {
                            mChatFragment?.chatLayout?.chatMessageListLayout?.refreshToLatest()
                        }
                    }
                }
            }
            super.onCmdMessageReceived(messages)
        }
    }

    /**
     * Removes the listener so CMD callbacks stop reaching this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EMClient.getInstance().chatManager().removeMessageListener(
            messageListener
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_chat
    }

    /****************************UI操作*********************/
    //优先显示备注名，没有备注名时显示昵称，超过6个字截断
    private fun refreshUiByUserBean(userBean: PublicChatFriendBean) {
        if (TextUtils.isEmpty(userBean.remarkName)) {
            if (TextUtils.isEmpty(userBean.nickName)) {
                mTvTitle.text = "聊天"
            } else if (userBean.nickName!!.length > 6) {
                mTvTitle.text = userBean.nickName!!.substring(0, 6) + "..."
            } else {
                mTvTitle.text = userBean.nickName.toString()
            }
        } else if (userBean.remarkName!!.length > 6) {
            mTvTitle.text = userBean.remarkName!!.substring(0, 6) + "..."
        } else {
            mTvTitle.text = userBean.remarkName.toString()
        }
    }

}
