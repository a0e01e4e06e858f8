/*
 * Shows one points-shop product as a page. newInstance stores the product in the arguments under
 * "data", onCreate reads it back into shopDomain, and onActivityCreated fills the inflated views
 * and makes a tap on the card open the product's detail page in a web activity. The detail address
 * carries the token, product id, OS, app version and device id as query parameters.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.UrlSchemeParams
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.IntegralShopDomain
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.UiUtil
import kotlinx.android.synthetic.main.item_integral_shop_goods_material.*

import java.util.HashMap

class IntegralShopGoodsFragment : Fragment() {
    var shopDomain: IntegralShopDomain? = null

    companion object {
        @JvmStatic
        fun newInstance(context: Activity?, shopDomain: IntegralShopDomain?): Fragment {
            return IntegralShopGoodsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", shopDomain)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Only an IntegralShopDomain is taken; a missing or other value leaves shopDomain
            // null, and then a tap on the card does nothing.
            if (getSerializable("data") != null && getSerializable("data") is IntegralShopDomain) {
                shopDomain = getSerializable("data") as IntegralShopDomain
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The synthetic view references need the view from onCreateView to exist, so filling is
        // done here rather than in onCreate.
        GlideUtil.displayBasic(item_integral_shop_goods_material_iv, shopDomain?.primaryImg)
        item_integral_shop_goods_material_title.text = shopDomain?.caption
        item_integral_shop_goods_material_title_price.text = shopDomain?.value.toString()
        item_integral_shop_goods_material_number.text = "仅" + shopDomain?.limitedCount + "份"

        // Only a known product with amount 0 shows the sold-out label; a null product shows the
        // redeem label.
        if (shopDomain != null && shopDomain!!.amount == 0) {
            item_integral_shop_goods_material_btn.text = "已抢光"
        } else {
            item_integral_shop_goods_material_btn.text = "兑换"
        }

        item_integral_shop_goods_material_rl.click {
            shopDomain?.run {
                goProductDetail(productId)
            }
        }

    }

    private fun goProductDetail(productId: Int) {
        /*跳转到商品详情*/
        val map: MutableMap<String, Any> = HashMap()
        // isOpen carries the token value read from Config.
        val isOpen: String = Config.getTOKEN_CIPHERTEXT()
        map["isOpen"] = isOpen
        map["productId"] = productId
        val os = MyViewTool.getOS()
        map["os"] = os
        val versionName = UiUtil.getVersionName()
        map["versionApp"] = versionName
        val deviceId = CodeUtil.getDeviceId()
        map["terminalId"] = deviceId
        val urlParamsByMap = UrlSchemeParams.getUrlParamsByMap(map)
        // The address is the configured detail base followed by the query string built from the
        // map above, opened with the product-detail title.
        WebBaseActivity.goActivity(Config.INTEGRAL_SHOP_PRODUCT_DETAIL + urlParamsByMap, false, "商品详情")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.item_integral_shop_goods_material, container, false)
    }
}
