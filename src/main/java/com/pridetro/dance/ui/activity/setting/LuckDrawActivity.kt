/*
 * Runs a draw screen around one DrawChanceDomain, which comes either from the launching intent or
 * from CommonApiUtils.requestLuckDraw, and shows a picture on the main ImageView that depends on
 * the chance's type and its stored URLs. Tapping the draw text does one of three things: it
 * fetches a chance when none is held, asks the presenter to draw for type 1, or opens the wallet
 * list for type 0. The presenter answers through resultDraw. That method shows the amount and
 * fetches the chance again, so the picture is refreshed. Every request subscription goes into the
 * presenter's disposables.
 */
package com.pridetro.dance.ui.activity.setting

import android.content.Intent
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.net.CommonLuckDrawCallBack
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.DrawChanceDomain
import com.pridetro.dance.domain.profile.LuckDrawResultDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.ui.activity.setting.list.WalletListActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.profile.luckdraw.LuckDrawContract
import com.pridetro.dance.ui.present.frame.profile.luckdraw.LuckDrawNetModel
import com.pridetro.dance.ui.present.frame.profile.luckdraw.LuckDrawPresent

class LuckDrawActivity
    : BaseFragmentActivity<LuckDrawPresent, LuckDrawNetModel>(), LuckDrawContract.NetView{

    // Starts true, so the first type-1 chance shows the draw picture and every later one shows the
    // continue picture. For example, the first load with type 1 uses drawPicUrl, and the refetch
    // after a draw with type 1 uses continuePicUrl.
    private var mIsFirst:Boolean = true
    // Stays null until it is set from the "domain" extra or from a requestLuckDraw callback. Both
    // loadInitData and the draw tap fetch a chance while it is null.
    var chanceDomain : DrawChanceDomain?= null
    internal var userDomain : UserDomain?=null
    // These URLs are only overwritten when a chance carries drawUserInfo, so a chance without it
    // keeps using the URLs from an earlier one.
    private var drawPicUrl : String? = null
    private var continuePicUrl : String? = null
    private var getPrizePicUrl : String? = null

    companion object {
        /**
         * Passes the chance as a serializable extra, so loadInitData can skip the network request.
         */
        fun goActivity(domain : DrawChanceDomain){
            val intent = Intent(UiUtil.context, LuckDrawActivity::class.java)
            intent.putExtra("domain", domain)
            UiUtil.startActivity(intent)
        }

        /**
         * Without an extra, chanceDomain starts null and the screen requests the chance itself.
         */
        fun goActivity(){
            val intent = Intent(UiUtil.context, LuckDrawActivity::class.java)
            UiUtil.startActivity(intent)
        }
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // If a chance is already held, the refresh only reapplies the picture and sends no new
        // request.
        if("EVENT_REFRESH" == message!!.method){
            loadInitData()
        }
    }

    override fun apiError(baseHR: BaseHR<*>?) {
        super.apiError(baseHR)
        // Turns the draw text back on after a failed call, so the user can tap it again.
        findViewById<TextView>(R.id.luckDrawGoDrawTv).isEnabled = true
        showToast("奖品搬运失败请稍后重试")
    }

    override fun intentData(): Boolean {
        userDomain = MyViewTool.getUserDomain()
        chanceDomain = intent!!.getSerializableExtra("domain") as DrawChanceDomain?
        if(userDomain == null){
            finish()
            return false
        }
        return true
    }

    override fun initView() {
        setContentView(R.layout.activity_luck_draw)
        val drawable = getCompatDrawable(R.drawable.img_zai_ci_chou_jiang)
        // Sizes the ImageView to the bundled drawable's intrinsic size, so remote pictures loaded
        // later fill the same box.
        findViewById<ImageView>(R.id.luckDrawGoDrawIv).layoutParams.height = drawable.intrinsicHeight
        findViewById<ImageView>(R.id.luckDrawGoDrawIv).layoutParams.width = drawable.intrinsicWidth
    }

    override fun loadInitData() {
        if(chanceDomain == null){
            mPresenter.disposables.add(CommonApiUtils.requestLuckDraw(object: CommonLuckDrawCallBack{
                override fun onFailed(baseHR: BaseHR<DrawChanceDomain>) {

                }

                override fun resultDrawChance(domain: DrawChanceDomain) {
                    this@LuckDrawActivity.chanceDomain = domain
                    setImgBg(chanceDomain)
                }
            }))
        }else{
            setImgBg(chanceDomain)
        }
    }
    // The parameter shadows the field, so this method reads whatever chance it is handed.
    internal fun setImgBg(chanceDomain : DrawChanceDomain?){
        if(chanceDomain == null)return
        if(chanceDomain.drawUserInfo != null){
            drawPicUrl = chanceDomain.drawUserInfo.drawPicUrl
            continuePicUrl = chanceDomain.drawUserInfo.continuePicUrl
            getPrizePicUrl = chanceDomain.drawUserInfo.getPrizePicUrl
        }
        // Any type other than 0 or 1 leaves the picture unchanged.
        when (chanceDomain.type) {
            0->{//获取奖励
                if(!TextUtils.isEmpty(getPrizePicUrl))
                    GlideUtil.display(findViewById<ImageView>(R.id.luckDrawGoDrawIv), getPrizePicUrl)
            }
            1->{//还有抽奖机会
                // The flag is cleared even when drawPicUrl is empty, so the next type-1 chance
                // goes straight to the continue picture.
                if(mIsFirst){
                    mIsFirst = false
                    if(!TextUtils.isEmpty(drawPicUrl)){
                        visible(findViewById<ImageView>(R.id.luckDrawGoDrawIv))
                        GlideUtil.display(findViewById<ImageView>(R.id.luckDrawGoDrawIv), drawPicUrl)
                    }
                }else{
                    if(!TextUtils.isEmpty(continuePicUrl)){
                        visible(findViewById<ImageView>(R.id.luckDrawGoDrawIv))
                        GlideUtil.display(findViewById<ImageView>(R.id.luckDrawGoDrawIv), continuePicUrl)
                    }
                }
            }
        }
    }

    override fun initUI() {
        setLoadProgressView(true)
        loadInitData()
        click(findViewById<FrameLayout>(R.id.luckDrawCloseFl)) {
            finish()
        }
        click(findViewById<FrameLayout>(R.id.luckDrawLl)) {
            finish()
        }
        click(findViewById<TextView>(R.id.tvMore)) {
            WalletListActivity.goActivity()
            finish()
        }

        // Setting a null listener still marks these containers clickable, so taps on them are
        // consumed rather than passed on to a parent.
        findViewById<RelativeLayout>(R.id.luckDrawGoDrawLl).setOnClickListener(null)

        findViewById<RelativeLayout>(R.id.luckDrawDrawSuccessLl).setOnClickListener(null)
        click(findViewById<TextView>(R.id.luckDrawGoDrawTv)){
            // With no chance held, a tap only fetches one and updates the picture. The user has to
            // tap again to draw.
            if(chanceDomain == null){
                mPresenter.disposables.add(CommonApiUtils.requestLuckDraw(object: CommonLuckDrawCallBack{
                    override fun onFailed(baseHR: BaseHR<DrawChanceDomain>) {
                    }
                    override fun resultDrawChance(domain: DrawChanceDomain) {
                        this@LuckDrawActivity.chanceDomain = domain
                        setImgBg(chanceDomain)
                    }
                }))
            }else{
                when (chanceDomain!!.type) {
                    1->{//还有抽奖机会
                        if(chanceDomain!!.drawUserInfo != null){
                            // When drawUserInfo is missing, the tap does nothing.
                            mPresenter.requestDraw(chanceDomain!!.drawUserInfo.activeInfoId)
                        }
                    }
                    0->{//获取奖励
                        WalletListActivity.goActivity()
                        finish()
                    }
                }
            }
        }
    }

    override fun resultDraw(result: LuckDrawResultDomain?) {
        // Binds the wallet button only once a result arrives, then fetches the chance again.
        // Because mIsFirst is already false by then, a type-1 refetch shows the continue picture.
        findViewById<TextView>(R.id.luckDrawDrawSuccessMoneyTv).text = result!!.drawResult.toString()
        click(findViewById<TextView>(R.id.luckDrawOpenWalletTv)){
            WalletListActivity.goActivity()
            finish()
        }
        mPresenter.disposables.add(CommonApiUtils.requestLuckDraw(object: CommonLuckDrawCallBack{
            override fun onFailed(baseHR: BaseHR<DrawChanceDomain>) {

            }

            override fun resultDrawChance(domain: DrawChanceDomain) {
                this@LuckDrawActivity.chanceDomain = domain
                setImgBg(chanceDomain)
            }
        }))
    }

    override fun setUI() {

    }

    override fun error() {

    }

    override fun reload() {

    }

    override fun showProgress() {
    }

    override fun hideProgress() {
        // Hides the load progress view that initUI turned on. showProgress adds nothing of its
        // own.
        setLoadProgressView(false)
    }
}
