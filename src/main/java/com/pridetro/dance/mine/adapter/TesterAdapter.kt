/*
 * Lists TesterDataBean pairs as rows of a title and a value, and lets a long press copy the value
 * through CommonUtils and show a toast. onBindViewHolder passes the bean at each position to the
 * holder's setData, which sets both texts and replaces the long-press listener.
 */
package com.pridetro.dance.mine.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.mine.bean.TesterDataBean
import com.pridetro.dance.utils.CommonUtils

import java.util.ArrayList

class TesterAdapter(private val mContext: Context, private val mList: ArrayList<TesterDataBean>): RecyclerView.Adapter<TesterAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_tester,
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

    inner class ViewHolder(itemView: View, var mContext: Context): RecyclerView.ViewHolder(itemView) {

        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val tvValue = itemView.findViewById<TextView>(R.id.tv_value)

        fun setData(bean: TesterDataBean) {
            // A full-width colon is appended, so a title of "Version" shows as "Version：" before
            // the value.
            tvTitle.text = bean.title + "："
            tvValue.text = bean.value
            // Long press copies the value to the clipboard
            itemView.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    // Returning false for an empty value leaves the long press unconsumed and
                    // copies nothing. Returning true marks it handled after copying.
                    if(TextUtils.isEmpty(bean.value)) return false
                    CommonUtils.copyText2ClipboardManager(bean.value)
                    // mContext is the adapter's context, passed in when the holder is created and
                    // used here only for the toast.
                    ToastUtils.show(mContext, "复制成功")
                    return true
                }
            })
        }
    }
}
