/*
 * Lists MemberBean search results as rows showing a name and a round avatar. onBindViewHolder
 * passes only the position; the inner view holder reads the item from the adapter's own list,
 * fills the views and sets a row click that opens the member's detail page.
 */
package com.pridetro.dance.index.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.apply.MemberBean
import com.pridetro.dance.utils.CommonUtils

import java.util.ArrayList

class SearchMemberAdapter(private val mContext: Context, private val mList: ArrayList<MemberBean>): RecyclerView.Adapter<SearchMemberAdapter.MemberItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberItemViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_search_user, parent, false)
        return MemberItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: MemberItemViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Inner, so that setData can read mList and mContext from the adapter.
     */
    inner class MemberItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)

        fun setData(position: Int) {
            val bean = mList[position]
            // Falls back to nickName when name is null or empty; for example, name "" with
            // nickName "abc" shows "abc".
            tvName.text = if (!TextUtils.isEmpty(bean.name)) bean.name else bean.nickName
            val options: RequestOptions = RequestOptions().circleCrop().transform()
            Glide.with(mContext)
                .load(bean.image)
                .apply(options)
                .placeholder(R.drawable.default_head)
                .into(ivImg)
            itemView.click {
                // Rows with no memberId do nothing when clicked.
                if (TextUtils.isEmpty(bean.memberId)) {
                    return@click
                }
                try {
                    // memberId is parsed with toInt(); a non-numeric or out-of-range id throws
                    // NumberFormatException, which the catch swallows, so the click does nothing.
                    CommonUtils.openUserDetails(mContext, bean.memberId.toInt(), bean.isFocus);
                } catch (e: Exception) {
                }
            }
        }
    }
}
