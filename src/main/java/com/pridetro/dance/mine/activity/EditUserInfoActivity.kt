/*
 * Shows the signed-in member's profile and lets the user change their real name, nickname and ID
 * card number through three edit dialogs. setUpView binds the views and attaches the row click
 * handlers, then asks the presenter for the full current member. The presenter answers through
 * getWholeCurrentMemberResp, which fills every label from the returned UserDomain. Each dialog
 * starts from the value cached in UserHelper, not from the label. On confirm, an unchanged value
 * just closes the dialog. Any other value is sent as a one-entry map to UserHelper.updateUserInfo.
 * Only an OK response code then writes the new value to the UserHelper cache and the label and
 * closes the dialog.
 */
package com.pridetro.dance.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.pridetro.dance.R
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.match.matchcenter.bean.resp.WholeMemberResp
import com.pridetro.dance.mine.dialog.EditIdDialog
import com.pridetro.dance.mine.dialog.EditNickNameDialog
import com.pridetro.dance.mine.dialog.EditRealNameDialog
import com.pridetro.dance.mine.mvp.contract.EditUserInfoContract
import com.pridetro.dance.mine.mvp.presenters.EditUserInfoPresenterImpl
import com.pridetro.dance.utils.GlideUtils
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * Acts as the contract's View, so the presenter delivers the member fetch and update results to
 * the overrides below.
 */
class EditUserInfoActivity : BaseActivity<EditUserInfoPresenterImpl>(), EditUserInfoContract.View {
    private lateinit var mIvImg: ImageView
    private lateinit var mIvTake: ImageView
    private lateinit var mTvGender: TextView
    private lateinit var mTvBirthday: TextView
    private lateinit var mTvCity: TextView
    private lateinit var mTvSchool: TextView
    private lateinit var mTvUserInfo: TextView
    /**
     * These three labels are not private, unlike the other views; each one is rewritten after a
     * successful edit of its field.
     */
    lateinit var mTvRealName: TextView
    lateinit var mTvNickName: TextView
    lateinit var mTvId: TextView

    override fun createPresenter(): EditUserInfoPresenterImpl {
        return EditUserInfoPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_edit_user_info;
    }

    /**
     * The order matters: findView must assign the lateinit views before the click handlers use
     * them and before the member response writes into them.
     */
    override fun setUpView() {
        tvToolbarTitle.text = "资料编辑"
        setLeft(true, "返回")
        findView()
        setClickListener()
        // Nothing is shown until this request answers in getWholeCurrentMemberResp; until then the
        // labels keep their layout text.
        mPresenter.getWholeCurrentMember()
    }

    /**
     * 设置点击事件
     */
    private fun setClickListener() {
        //头像点击暂无处理
        mIvTake.setOnClickListener {
        }
        //真实姓名
        findViewById<View>(R.id.rl_real_name_box).setOnClickListener {
            showEditRealNameDialog()
        }
        //昵称
        findViewById<View>(R.id.rl_nick_name_box).setOnClickListener {
            showEditNickNameDialog()
        }
        //身份证
        findViewById<View>(R.id.rl_id_box).setOnClickListener {
            showEditIdDialog()
        }
    }

    /**
     * 弹出真实姓名修改框
     */
    private fun showEditRealNameDialog() {
        // The starting text comes from UserHelper's cached member name, so after a successful edit
        // the next opening shows the saved value.
        EditRealNameDialog.newInstance()
            .setRealName(UserHelper.getMemberName())
            .setRightClickListener(object : EditRealNameDialog.OnClickListener {
                override fun onClick(realName: String, dialog: BaseDialogFragment) {
                    // The comparison is an exact string match; for example, if the cache holds
                    // "Li" and "Li" is confirmed, the dialog closes with no request sent.
                    if (realName == UserHelper.getMemberName()) {
                        dialog.dismissAllowingStateLoss()
                        return
                    }
                    // Only the changed field goes in the map, under the key "name"; the nickname
                    // and ID dialogs send "nickName" and "idCard" the same way.
                    val params = HashMap<String?, String?>()
                    params["name"] = realName
                    UserHelper.updateUserInfo(params, object : OnRespListener {
                        override fun onResp(resp: BaseResp?) {
                            // A null response does nothing: no toast is shown and the dialog stays
                            // open.
                            resp?.let {
                                // The cache is updated before the label, so the dialog and the
                                // screen agree on the new value; any other code leaves both
                                // untouched.
                                if (it.code == BaseHR.HTTP_OK) {
                                    UserHelper.setMemberName(realName)
                                    mTvRealName.text = realName
                                    dialog.dismissAllowingStateLoss()
                                } else {
                                    // The dialog is not dismissed on failure, so the user can
                                    // confirm again from the same dialog.
                                    showToast(it.message)
                                }
                            }
                        }
                    })
                }

            }).show(supportFragmentManager)
    }

    /**
     * 弹出昵称修改框
     */
    private fun showEditNickNameDialog() {
        EditNickNameDialog.newInstance()
            .setNickName(UserHelper.getMemberNickName())
            .setRightClickListener(object : EditNickNameDialog.OnClickListener {
                override fun onClick(nickName: String, dialog: BaseDialogFragment) {
                    // Same rule as the real-name dialog: an unchanged nickname closes the dialog
                    // without calling updateUserInfo.
                    if (nickName == UserHelper.getMemberNickName()) {
                        dialog.dismissAllowingStateLoss()
                        return
                    }
                    val params = HashMap<String?, String?>()
                    params["nickName"] = nickName
                    UserHelper.updateUserInfo(params, object : OnRespListener {
                        override fun onResp(resp: BaseResp?) {
                            resp?.let {
                                if (it.code == BaseHR.HTTP_OK) {
                                    UserHelper.setMemberNickName(nickName)
                                    mTvNickName.text = nickName
                                    dialog.dismissAllowingStateLoss()
                                } else {
                                    showToast(it.message)
                                }
                            }
                        }
                    })
                }

            }).show(supportFragmentManager)
    }

    /**
     * 弹出身份证修改框
     */
    private fun showEditIdDialog() {
        EditIdDialog.newInstance()
            .setId(UserHelper.getIdCard())
            .setRightClickListener(object : EditIdDialog.OnClickListener {
                override fun onClick(id: String, dialog: BaseDialogFragment) {
                    // The cached ID card number is compared as a plain string, so an entry that
                    // differs only in letter case counts as a change and is sent.
                    if (id == UserHelper.getIdCard()) {
                        dialog.dismissAllowingStateLoss()
                        return
                    }
                    val params = HashMap<String?, String?>()
                    params["idCard"] = id
                    UserHelper.updateUserInfo(params, object : OnRespListener {
                        override fun onResp(resp: BaseResp?) {
                            resp?.let {
                                if (it.code == BaseHR.HTTP_OK) {
                                    UserHelper.setIdCard(id)
                                    mTvId.text = id
                                    dialog.dismissAllowingStateLoss()
                                } else {
                                    showToast(it.message)
                                }
                            }
                        }
                    })
                }

            }).show(supportFragmentManager)
    }

    /**
     * All ten lateinit views are assigned here, and this must run before anything reads them; an
     * id missing from the layout fails only when that field is first used.
     */
    private fun findView() {
        mIvImg = findViewById(R.id.iv_head_img)
        mIvTake = findViewById(R.id.iv_take)
        mTvRealName = findViewById(R.id.tv_real_name)
        mTvNickName = findViewById(R.id.tv_nick_name)
        mTvGender = findViewById(R.id.tv_gender)
        mTvBirthday = findViewById(R.id.tv_birthday)
        mTvId = findViewById(R.id.tv_id)
        mTvUserInfo = findViewById(R.id.tv_user_info)
        mTvCity = findViewById(R.id.tv_city)
        mTvSchool = findViewById(R.id.tv_school)
    }

    /**
     * 更新用户信息
     */
    override fun updateUserInfoResp(resp: BaseResp) {

    }

    /**
     * 获取当前用户信息
     */
    override fun getWholeCurrentMemberResp(resp: WholeMemberResp) {
        // If the code is not OK, or if data is null, the screen keeps its current text and no
        // message is shown.
        if (resp.code == BaseHR.HTTP_OK) {
            //获取到数据 更新当前UI
            resp.data?.let {
                refreshUiByUserDomain(it)
            }
        }
    }

    /**
     * 更新ui
     */
    private fun refreshUiByUserDomain(userDomain: UserDomain?) {

        userDomain?.let {
            GlideUtils.circleCrop(mIvImg, it.image)
            mTvRealName.text = it.name
            mTvNickName.text = it.nickName
            // Only 0 maps to "男"; every other value, including unexpected ones, shows "女".
            mTvGender.text = if (it.sex == 0) "男" else "女"
            mTvId.text = it.idCard
            // The province name and zone name are joined with no separator: province "A" with zone
            // "B" gives "AB", a missing part is skipped, and if both are missing the city text is
            // empty.
            val city = StringBuilder()
            it.province?.let {
                city.append(it.provinceName)
            }
            it.zone?.let {
                city.append(it.zoneName)
            }
            mTvCity.text = city
            // With no organization, the school label keeps whatever text it already had.
            it.organization?.let {
                mTvSchool.text = it.name
            }

        }
    }
}
