/*
 * Caches the home list's header views, a carousel banner and a linear container, looked up once
 * from the inflated item view for later binding.
 */
package com.pridetro.dance.ui.adapter.home.viewholder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.youth.banner.Banner

/**
 * The item layout must contain both ids with these view types, or the casts throw when the holder
 * is created.
 */
class HomeHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //轮播图
    val mBanner: Banner = itemView.findViewById<View>(R.id.mBannerView) as Banner

    //四边形
    val mLlAuadrangle: LinearLayout =itemView.findViewById<View>(R.id.mHomeHeadAuadrangle) as LinearLayout


}
