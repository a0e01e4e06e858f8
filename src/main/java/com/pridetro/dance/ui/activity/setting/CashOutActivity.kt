/*
 * Runs the cash-out flow, asking the server for the account's cash-out status and then showing
 * either the binding steps or the amount form. onResume and each authorization-code event call
 * requestCashOutAuthor. Its reply arrives in resultCashOutAuthor, which picks the visible panel
 * and fills authDomain. The submit button checks the typed amount against authDomain's limit and
 * max before calling requestCashOut, whose reply lands in resultCashOut or errorCashOut. wxLogin
 * sends a WeChat auth request, and the code comes back through getEventMessage, which stores it so
 * later status requests carry it.
 */
package com.pridetro.dance.ui.activity.setting

import android.content.ComponentName
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.MoneyInputFilter
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.profile.CashOutAuthDomain
import com.pridetro.dance.domain.profile.CashOutGuidDomain
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.ui.present.frame.profile.wallet.CashOutContract
import com.pridetro.dance.ui.present.frame.profile.wallet.CashOutNetModel
import com.pridetro.dance.ui.present.frame.profile.wallet.CashOutPresent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_cash_out.*
import java.math.BigDecimal

/**
 * 提现
 *
 */
class CashOutActivity : BaseFragmentActivity<CashOutPresent, CashOutNetModel>(), CashOutContract.NetView {
    /**
     * Set only by resultCashOutAuthor when the status type is 3 or 4; its limit and max bound the
     * amount accepted on submit.
     */
    var authDomain: CashOutAuthDomain? = null
    /**
     * WeChat authorization code, empty until getEventMessage stores one, and sent with every
     * status request, including the one in onResume.
     */
    var code = ""
    /**
     * Trimmed text of the amount field at the last submit tap, passed unchanged to requestCashOut.
     */
    var money: String? = ""

    companion object {
        fun goActivity() {
            val intent = Intent(UiUtil.context, CashOutActivity::class.java)
            UiUtil.startActivity(intent)
        }
    }

    override fun hideProgress() {
    }

    override fun showProgress() {
    }

    override fun intentData(): Boolean {
        return true
    }

    override fun initView() {
        setContentView(R.layout.activity_cash_out)
    }

    override fun setUI() {
    }

    override fun initUI() {
        setMyTitle("提现")
        initGuideViewData()
        initMoneyEdt()
        click(cashOutGoWxBind) {
            openWxAuth()
        }
        click(cashOutGoWxPublicAcountBind) {
            openWx()
        }

        click(cashOutSubmitTv) {
            money = cash_out_money_edt.text.toString().trim()
            if (TextUtils.isEmpty(money)) {
                showToast("请输入提现金额")
            } else {

                // Both bounds are inclusive: with limit 10 and max 200, 9.99 and 200.01 are
                // rejected while 10 and 200 go on to the request.
                val moneyBigDecimal = BigDecimal(money)
                val minBigDecimal = BigDecimal(authDomain?.limit)
                val maxBigDecimal = BigDecimal(authDomain?.max)

                //最小提现判断
                if (moneyBigDecimal.compareTo(minBigDecimal) == -1) {
                    showToast("最低提现金额为${authDomain?.limit}元")
                    return@click
                }
                if(moneyBigDecimal.compareTo(maxBigDecimal) == 1){
                    showToast("提现金额超限")
                    return@click
                }

                mPresenter.requestCashOut(money)
            }


        }
    }

    /**
     * 获取头部说明
     */
    private fun initGuideViewData() {
        // Guide images and titles load independently of the status request, and a failure leaves
        // the views as the layout defines them; the subscription joins the presenter's
        // disposables.
        mPresenter.disposables.add(CommonApiUtils.reuqestCashOutGuid(object :
            CommonApiUtils.RequestCallBackWeather<CashOutGuidDomain>() {
            override fun onSuccess(domain: CashOutGuidDomain) {
                GlideUtil.display(cashOutGuideWxIv, domain.guide_image01)
                GlideUtil.displayNoCrop(cashOutGuideWxPublicAccountIv, domain.guide_image02)
                cashOutGuidTitle.text = domain.title01
                cashOutGuidTitle2.text = domain.title02
                cashOutGuidTitle3.text = domain.title03
            }

            override fun onFailed(baseHR: BaseHR<*>?) {
            }

        }))
    }

    override fun loadInitData() {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, such as coming back from WeChat, so the panels
        // follow the latest status; code may still be empty here.
        mPresenter.requestCashOutAuthor(code)
    }

    private fun initMoneyEdt() {
        val arr = arrayOf<InputFilter>(MoneyInputFilter())
        cash_out_money_edt.setFilters(arr);
        cash_out_money_edt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    val content = s.toString()
                    // 小数点后最多保留两位
                    if (!TextUtils.isEmpty(content) && content.contains(".")) {
                        val index = content.lastIndexOf(".")
                        // Cuts extra decimals: "12.345" has its dot at index 2 and length 6, so it
                        // becomes "12.34". setText fires this watcher again, and that pass stops
                        // because 2 is not below 5-3. setSelection keeps the cursor at the end.
                        if (index < content.length - 3) {
                            val s1 = content.substring(0, index + 3)
                            cash_out_money_edt.setText(s1);
                            cash_out_money_edt.setSelection(s1.length);
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("YiBai", e.message)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun openWxAuth() {
        Log.i(TAG, "onViewClickedThirdLogin: ")
        wxLogin()
    }

    /**
     * Opens the WeChat launcher screen by explicit component in a new task for the public-account
     * step; nothing is returned here, so the status refresh comes from onResume.
     */
    private fun openWx() {
        val intent = Intent()
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cmp
        startActivity(intent)
    }

    /**
     * Shows the server's message in a tip dialog, or a fixed apology when it is empty, and keeps
     * the page open for another try.
     */
    override fun errorCashOut(baseHR: BaseHR<Any>) {
        if (!TextUtils.isEmpty(baseHR.message)) {
            DialogHelperK.showTipsDialog(ct, baseHR.message)
        } else {
            DialogHelperK.showTipsDialog(ct, "很抱歉，提现错误 请稍后再试")
        }
    }

    /**
     * Type 100 counts as success: it shows the server message or a default toast and closes. Any
     * other type keeps the page open with a tip dialog, and a null reply does nothing.
     */
    override fun resultCashOut(data: BaseHR<CashOutAuthDomain>?) {
        if (data != null) {
            if (data.data.type == 100) {
                if (!TextUtils.isEmpty(data.data.message)) {
                    showToast(data.data.message)
                } else {
                    showToast("提现成功")
                }
                finish()
            } else {
                if (!TextUtils.isEmpty(data.data.message)) {
                    DialogHelperK.showTipsDialog(ct, data.data.message)
                } else {
                    DialogHelperK.showTipsDialog(ct, "很抱歉，提现错误 请稍后再试")
                }
            }
        }
    }

    override fun resultCashOutAuthor(domain: BaseHR<CashOutAuthDomain>?) {
        // The status type from the server.
        val statusType = domain?.data?.type
        if (domain != null && domain.data != null
            && statusType == 0
        ) { // type=0 直接弹Toast并关闭提现页面
            showToast(domain.data.msg)
            finish()
        } else {

            // This is the only branch that fills authDomain, so the submit check reads the limit
            // and max stored here; the tip line shows both values.
            if (statusType == 3 || statusType == 4) {
                cashOutMoneyLl.visibility = View.VISIBLE
                cashOutGuideSv.visibility = View.GONE
                authDomain = domain?.data
                if (authDomain != null) {
                    cashOutTipTv.text =
                        "可提现金额${authDomain?.max} 元   最低提现金额${authDomain?.limit}元"
                }

            } else if (statusType == 2 || statusType == 6) {
                // Marks the first step done and the second pending, hiding the bind button so only
                // the public-account button remains.
                cashOutWxStatus.setImageResource(R.drawable.ic_cash_out_finish)
                cashOutWxAccountStatus.setImageResource(R.drawable.ic_cash_out_no_finish)
                cashOutGoWxBind.visibility = View.GONE
                cashOutGoWxPublicAcountBind.visibility = View.VISIBLE
                cashOutMoneyLl.visibility = View.GONE
                cashOutGuideSv.visibility = View.VISIBLE

            } else {
                // Any other type, including a null reply or null data, shows both steps pending
                // with both buttons visible and the amount form hidden.
                cashOutWxStatus.setImageResource(R.drawable.ic_cash_out_no_finish)
                cashOutWxAccountStatus.setImageResource(R.drawable.ic_cash_out_no_finish)
                cashOutGoWxBind.visibility = View.VISIBLE
                cashOutGoWxPublicAcountBind.visibility = View.VISIBLE
                cashOutMoneyLl.visibility = View.GONE
                cashOutGuideSv.visibility = View.VISIBLE
            }

        }
    }

    private fun wxLogin() {
        // The API object lives on the application and is created once on first use, while
        // registerApp runs again on every call.
        if (MyApplication.getInstance().api == null) {
            MyApplication.getInstance().api =
                WXAPIFactory.createWXAPI(MyApplication.getInstance(), "YOUR_WECHAT_APP_ID")
        }
        val api = MyApplication.getInstance().api
        api.registerApp("YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {
            showToast("您的设备未安装微信客户端")
        } else {
            // Requests user-info authorization with the current time in milliseconds as state; the
            // returned code reaches this screen through getEventMessage.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "" + System.currentTimeMillis()
            api.sendReq(req)
        }
    }

    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        Logger.e("YiBai", "CashOut-eventMessage:----->${message}")
        // Only the authorization-code event is handled; storing the code first means later
        // onResume refreshes send it as well.
        if ("EVENT_WX_AUTHORIZE_CODE" == message.method) {
            code = message.text
            mPresenter.requestCashOutAuthor(code)
        }
    }

    override fun error() {
    }

}
