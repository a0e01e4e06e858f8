/*
 * Binds MatchDetailFullDomain rows into one of four layouts chosen by adapterType, which is set
 * per adapter instance rather than per row. getAdapterItemViewType reports adapterType as the view
 * type, onCreateViewHolder inflates the matching layout, and onMyBindViewHolder branches on the
 * same value, so the three must agree: 0 is the match details web page, 1 a video card, 2 a ranked
 * list, and any other value the fallback layout that type 3 binds. Types 1 and 2 read
 * bean.seconde, type 3 reads bean.third and type 0 uses only bean.first. Taps open
 * VideoDetailActivity or UserHomeActivity.
 */
package com.pridetro.dance.ui.adapter.competition

import android.content.Context
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.match.MatchDetailFullDomain
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.activity.frame.profile.userhome.UserHomeActivity
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew

/**
 * adapterType is read on every create and bind, so holders inflated before it changes keep their
 * old layout while later binds take the new branch.
 */
class CompetitionDetailAdapter(val context: Context, var adapterType: Int = 0) :
    MyBaseRecyclerViewAdapterNew<MatchDetailFullDomain, CompetitionDetailAdapter.ViewHolder>(
        context
    ) {
    /**
     * The when has no entry for 3, so type 3 and any other value get the competition_bsdw layout
     * through else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        when (adapterType) {
            0 -> return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_item_competion_info, parent, false
                )
            )
            1 -> return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_item_hot_recomment,
                    parent,
                    false
                )
            )
            2 -> return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_item_competition_rank,
                    parent,
                    false
                )
            )
            else -> return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_competition_bsdw, parent, false)
            )
        }
    }

    /**
     * Each branch looks its views up with findViewById on every bind instead of holding them in
     * ViewHolder, and each resets or overwrites the fields it owns because holders are recycled.
     */
    override fun onMyBindViewHolder(holder: ViewHolder, bean: MatchDetailFullDomain, position: Int) {
        if (adapterType == 1) {
            // Without seconde the row is cleared and the bind returns early, so a recycled view
            // keeps nothing from the previous bind.
            if (bean.seconde == null) {
                holder.itemView.findViewById<ImageView>(R.id.mIvBg).setImageResource(R.drawable.default_img)
                holder.itemView.findViewById<TextView>(R.id.mTvInfo).text = ""
                holder.itemView.findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.default_head)
                holder.itemView.findViewById<TextView>(R.id.mTvTeamName).text = ""
                holder.itemView.findViewById<TextView>(R.id.mTvNumber).text = ""
                holder.itemView.findViewById<TextView>(R.id.mTvTeamName).setOnClickListener(null)
                holder.itemView.findViewById<ImageView>(R.id.iv_img).setOnClickListener(null)
                holder.itemView.setOnClickListener(null)
                return
            }
            val domain = bean.seconde
            GlideUtil.display(
                holder.itemView.findViewById(R.id.mIvBg) as ImageView,
                CodeUtil.getVideCover(domain!!.videoCoverUrl, domain.coverUrl),
                R.drawable.default_img
            )
            holder.itemView.findViewById<TextView>(R.id.mTvInfo).text = domain!!.videoTitle


            // isPerson is captured by both click lambdas below, so the name and the avatar open
            // the same profile. A non-empty teamId selects the team icon, teamName and team page;
            // otherwise the member image, nickName and user page are used, with name shown when
            // nickName is empty, e.g. teamId "" and nickName "" shows name.
            var isPerson = false
            if (!TextUtils.isEmpty(domain.teamId)) {
                GlideUtil.displayCircle(
                    holder.itemView.findViewById(R.id.iv_img) as ImageView, domain?.icon
                    , R.drawable.default_head
                )
                holder.itemView.findViewById<TextView>(R.id.mTvTeamName).text = domain?.teamName
            } else {
                isPerson = true
                GlideUtil.displayCircle(
                    holder.itemView.findViewById(R.id.iv_img) as ImageView, domain?.image
                    , R.drawable.default_head
                )
                holder.itemView.findViewById<TextView>(R.id.mTvTeamName).text =
                    if (!TextUtils.isEmpty(domain.nickName)) {
                        domain.nickName
                    } else {
                        domain.name
                    }
            }
            holder.itemView.findViewById<TextView>(R.id.mTvTeamName).click {
                if (isPerson)
                    UserHomeActivity.goActivityByUser(domain?.memberId)
                else
                    UserHomeActivity.goActivityByTeam(domain?.teamId)
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_img).click {
                if (isPerson)
                    UserHomeActivity.goActivityByUser(domain?.memberId)
                else
                    UserHomeActivity.goActivityByTeam(domain?.teamId)
            }
            holder.itemView.findViewById<TextView>(R.id.mTvNumber).text =
                MyViewTool.getWatchNum(domain.playTimes)
            // Tapping anywhere else on the card opens the video by videoId.
            holder.itemView.click {
                VideoDetailActivity.goActivity(domain.videoId)
            }
            holder.itemView.findViewById<TextView>(R.id.mVLeft).visible(true)
            holder.itemView.findViewById<TextView>(R.id.mVRight).visible(true)

        } else if (adapterType == 2) {
            // The empty case resets only the name, avatar and row click, leaving the rank icon and
            // number views as the previous bind left them.
            if (bean.seconde == null) {
                holder.itemView.findViewById<TextView>(R.id.mTvName).text = ""
                holder.itemView.findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.default_head)
                holder.itemView.setOnClickListener(null)
                return
            }
            val domain = bean.seconde!!
            // The rank comes from holder.layoutPosition, not from the bean, so it is the row's
            // place in the list: positions 1 to 3 show the icon with the first, second or third
            // drawable, and positions 4 and up hide the icon and show the number as text, e.g.
            // position 5 shows "5".
            holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon).visible(holder.layoutPosition < 4)
            holder.itemView.findViewById<TextView>(R.id.mTvTopNum).visible(holder.layoutPosition > 3)
            holder.itemView.findViewById<TextView>(R.id.mTvTopNum).text =
                holder.layoutPosition.toString()
            holder.itemView.findViewById<TextView>(R.id.mTvName).text = domain.videoTitle
            GlideUtil.displayCircle(
                holder.itemView.findViewById(R.id.iv_img) as ImageView, domain.icon
                , R.drawable.default_head
            )
            holder.itemView.findViewById<TextView>(R.id.mTvTopNum).visible(holder.layoutPosition > 3)
            holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon).visible(holder.layoutPosition < 4)
            when (holder.layoutPosition) {
                1 -> holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon)
                    .setImageResource(R.drawable.first)
                2 -> holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon)
                    .setImageResource(R.drawable.second)
                3 -> holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon)
                    .setImageResource(R.drawable.third)
            }
            holder.itemView.click {
                VideoDetailActivity.goActivity(domain.videoId)
            }
        } else if (adapterType == 0) {
            // bean.first fills matchId and Config.TOKEN_CIPHERTEXT fills isOpen; both are placed
            // into the query string as they are, with no URL encoding.
            var url =
                "https://webapp.competition.example/webapp/match-details.html?matchId=${bean.first}&isOpen=${Config.TOKEN_CIPHERTEXT}"
            holder.itemView.findViewById<BridgeWebView>(R.id.webview)
                .setWebViewClient(object : WebViewClient() {
                    override fun onReceivedSslError(
                        view: WebView?, handler: SslErrorHandler, error: SslError?
                    ) {
                        handler.cancel()
                    }
                })

            var webSettings = holder.itemView.findViewById<BridgeWebView>(R.id.webview).getSettings()
            // JavaScript is enabled so the page and the JS bridge of BridgeWebView can run, and
            // network images are allowed to load.
            webSettings.setJavaScriptEnabled(true)
            webSettings.setBlockNetworkImage(false)
            // Compatibility mode lets the HTTPS page load some HTTP subresources; below API 21 the
            // setting is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上开启混合加载
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // loadUrl runs on every bind, so a rebound or recycled row reloads the page from the
            // start.
            holder.itemView.findViewById<BridgeWebView>(R.id.webview).loadUrl(url)
            holder.itemView.click {

            }
        } else if (adapterType == 3) {
            // Type 3 uses bean.third; when it is null both texts are cleared and the bind returns.
            if (bean.third == null) {
                holder.itemView.findViewById<TextView>(R.id.mTvName).text = ""
                holder.itemView.findViewById<TextView>(R.id.mTvNum).text = ""
                return
            }
            var domain = bean.third
            holder.itemView.findViewById<TextView>(R.id.mTvName).text = domain?.name
            // The safe call keeps the type nullable, but the null case has already returned, so
            // this shows the count as digits.
            holder.itemView.findViewById<TextView>(R.id.mTvNum).text =
                domain?.videoCount.toString()
        }
    }

    /**
     * Returning adapterType gives every row the same view type, so holders are recycled only among
     * rows of this adapter's single layout.
     */
    override fun getAdapterItemViewType(position: Int): Int {
        return adapterType
    }

    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)
}
