/*
 * Sizes a video view inside a LinearLayout from the video's pixel width and height by assigning
 * new LinearLayout.LayoutParams to it. The Jzvd form fits the view to the screen width less 15.5dp
 * on each side: full width for landscape, a fixed square for square video and half width for
 * portrait, and it returns the width and height it applied. The VideoView form sets an explicit
 * height only when a non-landscape video is wider than the screen. Both forms take the height
 * argument before the width.
 */
package com.pridetro.dance.utils

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.VideoView
import cn.jzvd.Jzvd
import com.aldelin.framework.utils.SizeUtils

object VideoHelper {
    /**
     * 适应视频控件
     */
    fun adaptationVideoView(jzVideo: Jzvd, videoTransformationHeight: Int, videoTransformationWidth: Int, mContext: Context): Array<Int> {


        // A zero width or height is treated as an unknown size, so the view falls back to full
        // width with wrapped height.
        if (videoTransformationWidth != 0 && videoTransformationHeight != 0) {
//            设置视频宽高
            //说明是横着的视频
            if (videoTransformationWidth > videoTransformationHeight) {

                // The available width is the screen width minus 31dp of side margins. The height
                // comes from CommonUtils.getVideoHeightByScale for that width and is truncated by
                // toInt.
                val videoHeightByScale = CommonUtils.getVideoHeightByScale(
                        videoTransformationWidth,
                        videoTransformationHeight,
                        SizeUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 15.5f * 2).toDouble())
                jzVideo.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeightByScale.toInt())
            } else if (videoTransformationWidth == videoTransformationHeight) {
                // Square video gets a fixed 256dp by 256dp box, whatever the screen size.
                val dp = SizeUtils.dp2px(mContext, 128 * 2.toFloat())
                jzVideo.layoutParams = LinearLayout.LayoutParams(dp, dp)
            } else {
                // Portrait video takes half the available width, and its height is scaled to that
                // width. For example, on a 1080px screen where 31dp is 93px, (1080 − 93) × 0.5 =
                // 493.5, which is truncated to 493px.
                val videoWidthByScale = (SizeUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 15.5f * 2).toDouble()) * 0.5
                val videoHeightByScale = CommonUtils.getVideoHeightByScale(
                        videoTransformationWidth,
                        videoTransformationHeight,
                        videoWidthByScale)

                jzVideo.layoutParams = LinearLayout.LayoutParams(videoWidthByScale.toInt(), videoHeightByScale.toInt())
            }
        } else {
            jzVideo.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The returned values are the layout params as set, so MATCH_PARENT (−1) and WRAP_CONTENT
        // (−2) come back as those constants rather than as pixel sizes.
        return arrayOf(jzVideo.layoutParams.width, jzVideo.layoutParams.height)
    }

    /**
     * 适应视频控件
     */
    fun adaptationVideoView(jzVideo: VideoView, videoTransformationHeight: Int, videoTransformationWidth: Int, mContext: Context) {


        // Landscape video, and any video no wider than the screen, keep full width with wrapped
        // height. Only a portrait or square video wider than the screen gets an explicit height,
        // scaled to the screen width.
        if (videoTransformationWidth != 0 && videoTransformationHeight != 0) {
//            设置视频宽高
            //说明是横着的视频
            if (videoTransformationWidth > videoTransformationHeight) {
                jzVideo.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else if (videoTransformationWidth > SizeUtils.getScreenWidth(mContext)) {
                //把宽度定位屏幕宽度，算法等比例同步伸缩高度
                val videoHeightByScale = CommonUtils.getVideoHeightByScale(
                        videoTransformationWidth,
                        videoTransformationHeight,
                        SizeUtils.getScreenWidth(mContext).toDouble())
                jzVideo.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeightByScale.toInt())
            } else {
                jzVideo.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } else {
            jzVideo.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
