/*
 * Lets the user pick an app font scale on a slider and previews it on a sample text. Slider
 * position p maps to scale 0.875 + 0.125·p, and setDefaultPosition applies the inverse to the
 * saved scale. The Done text saves the scale last produced by the slider through Config and closes
 * the screen.
 */
package com.pridetro.dance.ui.activity.setting

import android.content.Intent
import com.example.cj.videoeditor.utils.DensityUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.net.NetTaskModel
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.BasePresenter
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.widget.FontSizeView
import kotlinx.android.synthetic.main.activity_font_size.*

/**
 * 更换字体大小
 *
 */
class FontSizeActivity : BaseFragmentActivity<BasePresenter<*>, NetTaskModel>() {
    private var scale = 1.0f
    var defaultPos = 0
    var fontSizeScale = 0f
    companion object{
        fun goActivity(){
            val intent = Intent(UiUtil.context, FontSizeActivity::class.java)
            UiUtil.startActivity(intent)
        }
    }
    override fun intentData(): Boolean {
        return true
    }

    override fun initView() {
        setContentView(R.layout.activity_font_size)
    }

    override fun setUI() {
    }

    override fun initUI() {
        font_resize_view.setChangeCallbackListener {
            val fontSizeBase = resources.getDimensionPixelSize(R.dimen.sp_stander)
            // Position 0 gives 0.875, 1 gives 1.0 and 2 gives 1.125; the base dimen is converted
            // to sp and scaled, so a 16sp base at position 2 previews at 18sp.
            fontSizeScale = (0.875 + it * 0.125).toFloat()
            var textsize =
                fontSizeScale * DensityUtils.px2sp(this, fontSizeBase.toFloat())

            text_view.setTextSize(textsize)
        }
        setDefaultPosition()
        setMyTitle("修改字体大小", true)

        setMyRightText("完成")

        click(tv_rigth){
            Config.setAppFontSizeScale(fontSizeScale)
            finish()
        }
    }

    private fun setDefaultPosition() {
        var fontsize = Config.getAppFontSizeScale()
        // A saved 1.125 maps back to (1.125-0.875)/0.125 = 2, while a saved scale of 0.5 or below
        // falls back to position 1, the 1.0 scale.
        if(fontsize>0.5){
            defaultPos = ((fontsize -0.875)/0.125).toInt()
        }else{
            defaultPos = 1
        }
        font_resize_view.setDefaultPosition(defaultPos)
    }
    override fun loadInitData() {
    }

    override fun onPause() {
        super.onPause()
    }
}
