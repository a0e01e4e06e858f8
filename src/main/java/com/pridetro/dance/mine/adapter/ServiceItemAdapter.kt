/*
 * Shows a list of ServiceItemBean entries, each as an icon and a title, and opens the entry's
 * router through UrlScheme.actionUrl when it is tapped. The adapter inflates item_mine_service for
 * each holder and hands the bean at each position to the holder's setData, which does all the
 * binding.
 */
package com.pridetro.dance.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.mine.bean.ServiceItemBean

import java.util.ArrayList

/**
 * Uses the given list directly, so callers that change it must notify the adapter themselves.
 */
class ServiceItemAdapter(private val mContext: Context, private val mList: ArrayList<ServiceItemBean>): RecyclerView.Adapter<ServiceItemAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_mine_service,
                parent,
                false
            ), mContext
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View, private var mContext: Context): RecyclerView.ViewHolder(itemView) {

        private val ivImg = itemView.findViewById<ImageView>(R.id.ivicon)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvtitle)

        fun setData(bean: ServiceItemBean) {
            Glide.with(mContext).load(bean.iconResId).into(ivImg)
            tvTitle.text = bean.title
            // Set again on every bind so that a recycled row opens the router of the bean it now
            // shows, not the earlier one.
            itemView.click {
                UrlScheme.actionUrl(bean.router)
            }
        }
    }

}
