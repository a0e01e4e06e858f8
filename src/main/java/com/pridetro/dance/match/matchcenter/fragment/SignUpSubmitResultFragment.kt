/*
 * Shows the outcome of a submitted match sign-up and sends the user onward from two buttons.
 * setUpView binds the image and both text views and wires their clicks. setBean later stores the
 * submitted product and picks the image and right-button label by whether it has a teacher. The
 * right button's click reads the same stored bean, so its action follows whatever setBean last
 * received. setBean writes to views bound in setUpView, so it must run after setUpView.
 */
package com.pridetro.dance.match.matchcenter.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity
import com.pridetro.dance.match.matchcenter.activity.MySignedUpProductActivity
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.InviteTeacherSharedHelper

class SignUpSubmitResultFragment : BaseFragment<BasePresenter<BaseView>>() {

    /**
     * Submitted product; null until setBean runs, and the right button treats null the same as a
     * product with no teacher.
     */
    private var mBean: MatchProductBean? = null

    private lateinit var mIvImg: ImageView
    private lateinit var mTvLook: TextView
    private lateinit var mTvRight: TextView

    override fun createPresenter(): BasePresenter<BaseView>? = null

    override fun getLayoutResId(): Int = R.layout.fragment_sign_up_submit_result

    companion object {

        @JvmStatic
        fun newInstance() = SignUpSubmitResultFragment()
    }

    override fun setUpView(rootView: View?) {
        rootView?.let {
            mIvImg = it.findViewById(R.id.iv_img_result)
            mTvLook = it.findViewById(R.id.tv_look)
            mTvRight = it.findViewById(R.id.tv_right)
            // Click wiring sits inside the let so it runs only after all three views are bound; a
            // null rootView leaves them unbound.
            setClickListener()
        }
    }

    private fun setClickListener() {
        mTvLook.click {
            val intent = Intent(thisContext, MySignedUpProductActivity::class.java)
            startActivity(intent)
            // Each navigation starts the next screen, then calls finish() on thisContext, closing
            // the screen that hosts this fragment.
            thisContext.finish()
        }
        mTvRight.click {
            if (mBean == null) {
                val intent = Intent(thisContext, MatchSignUpDetailsActivity::class.java)
                startActivity(intent)
                thisContext.finish()
            } else {
                mBean?.let {
                    // A null or empty teacher takes the same route as a missing bean; with a
                    // teacher the productType decides: 2 shares an image, 3 shares a video, and
                    // any other value does nothing.
                    if (TextUtils.isEmpty(it.teacher)) {
                        startActivity(Intent(thisContext, MatchSignUpDetailsActivity::class.java))
                        thisContext.finish()
                    } else if (it.productType == 2) {
                        InviteTeacherSharedHelper.startImageShared(
                            it.productId,
                            it.image.imageCont,
                            it.productType
                        )
                    } else if (it.productType == 3) {
                        InviteTeacherSharedHelper.startVideoShared(
                            it.video.videoId, it.video.videoTitle
                        )
                    }
                }
            }
        }
    }

    fun setBean(bean: MatchProductBean) {
        mBean = bean
        // Without a teacher the right button leads back; otherwise it invites a teacher
        if (TextUtils.isEmpty(bean.teacher)) {
            Glide.with(thisContext).load(R.drawable.img_sign_up_submit_success).into(mIvImg)
            mTvRight.text = "返回首页"
        } else {
            Glide.with(thisContext).load(R.drawable.img_req_invite_teacher).into(mIvImg)
            mTvRight.text = "邀请导师"
        }
    }

}
