/*
 * Collects stateless helpers shared across the app. Most of them build an explicit Intent, attach
 * string-keyed extras and start a screen from the given Context. The others render views or text
 * into bitmaps, save a bitmap as a JPEG, format counts and dates, compute size ratios, route
 * advert links, and run the setup steps that follow a login. The object keeps no fields, and
 * helpers that have no caller context use the application instance from getContext. Each extra key
 * written here has to match the key the target activity reads, so renaming one side without the
 * other breaks that screen.
 */
package com.pridetro.dance.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.MathUtils
import com.aldelin.framework.utils.SizeUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.LoginUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.create.activity.ImageFrameActivity
import com.pridetro.dance.create.activity.VideoPlayTempActivity
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.im.activity.ChatActivity
import com.pridetro.dance.im.activity.ChooseChatFriendActivity
import com.pridetro.dance.im.bean.resp.ImNewbieGuideBean
import com.pridetro.dance.index.activity.MomentDetailsActivity
import com.pridetro.dance.index.activity.SearchActivity
import com.pridetro.dance.index.activity.TopicDetailsActivity
import com.pridetro.dance.index.activity.TopicListActivity
import com.pridetro.dance.index.activity.VideoPlayNewActivity
import com.pridetro.dance.index.bean.AdvertJsonBean
import com.pridetro.dance.jpush.JPushUtils
import com.pridetro.dance.live.activity.LiveListActivity
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity
import com.pridetro.dance.match.vote.activity.VoteMatchListActivity
import com.pridetro.dance.match.vote.activity.VoteProductDetailsActivity
import com.pridetro.dance.mine.activity.MyFocusActivity
import com.pridetro.dance.mine.activity.UserDetailsActivity
import com.pridetro.dance.mine.team.activity.CreateTeamActivity
import com.pridetro.dance.mine.team.activity.SearchTeamActivity
import com.pridetro.dance.mine.team.activity.TeamDetailsActivity
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.activity.frame.course.CourseDetailActivity
import com.pridetro.dance.ui.activity.frame.msg.OnlineServiceActivity
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.views.GlideEngine

import es.dmoral.toasty.Toasty

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

object CommonUtils {

    /**
     * 打开视频播放
     */
    @JvmOverloads
    @JvmStatic
    @Suppress("MemberVisibilityCanBePrivate")
    fun openVideoPlay(context: Context, productId: Int, isMomentVideo: Boolean, openComment: Boolean = false, isAdvert : Boolean = false) {
        // @JvmOverloads generates Java overloads for the two trailing defaults, so Java callers
        // may omit openComment and isAdvert.
        val intent = Intent(context, VideoPlayNewActivity::class.java)
        // The same id is written under both productId and videoId, so whichever key the player
        // reads gets the same value.
        intent.putExtra("productId", productId)
        intent.putExtra("videoId", productId)
        intent.putExtra("isMomentVideo", isMomentVideo)
        intent.putExtra("openComment", openComment)
        intent.putExtra("isAdvert", isAdvert)
        context.startActivity(intent)
    }

    /**
     * Differs from the default-argument version only by its fourth argument being an Int, so
     * Kotlin picks this overload when a match video id is passed; openComment and isAdvert are not
     * set here.
     */
    @JvmStatic
    fun openVideoPlay(context: Context, productId: Int, isMomentVideo: Boolean, matchVideoId: Int) {
        val intent = Intent(context, VideoPlayNewActivity::class.java)
        intent.putExtra("productId", productId)
        intent.putExtra("videoId", productId)
        intent.putExtra("isMomentVideo", isMomentVideo)
        intent.putExtra("matchVideoId", matchVideoId)
        context.startActivity(intent)
    }

    /**
     * Same as the match overload, but it tags the launch with a share-data id string instead of a
     * match video id.
     */
    @JvmStatic
    fun openVideoPlay(context: Context, productId: Int, isMomentVideo: Boolean, memberShareDataId : String) {
        val intent = Intent(context, VideoPlayNewActivity::class.java)
        intent.putExtra("productId", productId)
        intent.putExtra("videoId", productId)
        intent.putExtra("isMomentVideo", isMomentVideo)
        intent.putExtra("memberShareDataId", memberShareDataId)
        context.startActivity(intent)
    }

    /**
     *  打开用户详情
     */
    @JvmStatic
    fun openUserDetails(context: Context, memberId: Int, isFocus : Int = 0) {
        // isFocus defaults to 0, but without @JvmOverloads Java callers must still pass it
        // explicitly.
        val intent = Intent(context, UserDetailsActivity::class.java)
        intent.putExtra("memberId", memberId)
        intent.putExtra("isFocus", isFocus)
        context.startActivity(intent)
    }

    /**
     * 打开动态详情
     */
    @JvmStatic
    @JvmOverloads
    fun openMomentDetails(
        context: Context,
        productId: Int,
        type: Int,
        isProduct: Boolean,
        openComment: Boolean = false
    ) {
        // type and isProduct are passed through unchanged; this helper does not interpret them.
        val intent = Intent(context, MomentDetailsActivity::class.java)
        intent.putExtra("productId", productId)
        intent.putExtra("type", type)
        intent.putExtra("isProduct", isProduct)
        intent.putExtra("openComment", openComment)
        context.startActivity(intent)
    }

    /**
     * The String last argument distinguishes this overload from the Int matchVideoId one below;
     * openComment is not set.
     */
    @JvmStatic
    fun openMomentDetails(context: Context, productId: Int, type: Int, isProduct: Boolean, memberShareDataId : String) {
        val intent = Intent(context, MomentDetailsActivity::class.java)
        intent.putExtra("productId", productId)
        intent.putExtra("type", type)
        intent.putExtra("isProduct", isProduct)
        intent.putExtra("memberShareDataId", memberShareDataId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMomentDetails(context: Context, productId: Int, type: Int, isProduct: Boolean, matchVideoId : Int) {
        val intent = Intent(context, MomentDetailsActivity::class.java)
        intent.putExtra("productId", productId)
        intent.putExtra("type", type)
        intent.putExtra("isProduct", isProduct)
        intent.putExtra("matchVideoId", matchVideoId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMatchSignUpDetailsActivity(context: Context, matchId: Int) {
        // Starts the sign-up details screen for one match id; no flags are added, so a
        // non-Activity context will fail here.
        val intent = Intent(context, MatchSignUpDetailsActivity::class.java)
        intent.putExtra("matchId", matchId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openImageFrameActivity(context: Context, imgUrl: String) {
        // Only the image URL is passed; the longer overload adds topic and team context for the
        // same screen.
        val intent = Intent(context, ImageFrameActivity::class.java)
        intent.putExtra("imgUrl",imgUrl)
        context.startActivity(intent)
    }
    @JvmStatic
    fun openImageFrameActivity(context: Context, imgUrl: String, topicId : Int, topicTitle : String, teamId : String, teamName : String, showTeam : Boolean) {
        // Carries topic and team data alongside the image; showTeam is a plain boolean extra whose
        // meaning lies with the target screen.
        val intent = Intent(context, ImageFrameActivity::class.java)
        intent.putExtra("imgUrl",imgUrl)
        intent.putExtra("topicId",topicId)
        intent.putExtra("topicTitle",topicTitle)
        intent.putExtra("teamId",teamId)
        intent.putExtra("teamName",teamName)
        intent.putExtra("showTeam",showTeam)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openTopicDetailsActivity(context: Context,topicId : Int,fromList : Boolean = false){
        // fromList defaults to false; like topic list's fromDetails it lets the two screens know
        // which one opened the other.
        val intent = Intent(context, TopicDetailsActivity::class.java)
        intent.putExtra("topicId",topicId)
        intent.putExtra("fromList",fromList)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openTopicListActivity(context: Context,fromDetails : Boolean = false){
        // fromDetails is the counterpart of openTopicDetailsActivity's fromList flag.
        val intent = Intent(context, TopicListActivity::class.java)
        intent.putExtra("fromDetails",fromDetails)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openWxScan(context: Context){
        // Looks up another installed app's launch intent by package name and adds a boolean extra;
        // when the package is missing getLaunchIntentForPackage returns null and nothing happens,
        // and any exception from starting it is logged and swallowed.
        try {
            val pm = context.packageManager
            val intent = pm.getLaunchIntentForPackage("com.tencent.mm")
            if(null != intent){
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
                context.startActivity(intent)
            }
        }catch (e : Exception){
            Logger.e("LHF","打开微信扫码失败 e: ${e.message}")
        }
    }

    @JvmStatic
    fun openAliPayerScan(context: Context){
        try {
            // Opens a fixed custom-scheme URI with ACTION_VIEW; if no installed app handles the
            // scheme, startActivity throws and the catch only logs it.
            val uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007")
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }catch (e : Exception){
            Logger.e("LHF","打开支付宝扫码失败 e: ${e.message}")
        }
    }

    @JvmStatic
    fun openMarket(context: Context, packageName : String){
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: Exception){
            Logger.e("LHF","在应用市场打开应用详情页失败 e: ${e.message}")
        }
    }

    /**
     * The bitmap uses the view's current width and height, so the view must already be laid out;
     * Bitmap.createBitmap rejects a zero width or height with an exception.
     */
    fun view2Bitmap(view : View?) : Bitmap?{
        if (view == null) return null
        val bitmap = Bitmap.createBitmap(view.width,view.height,Bitmap.Config.ARGB_8888)
        //利用bitmap生成画布
        val canvas = Canvas(bitmap)
        //把view中的内容绘制在画布上
        val drawable = view.background
        // When the view has no background the canvas is filled white first, so the ARGB bitmap is
        // not left transparent behind the view.
        if (drawable != null) {
            drawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, creating the parent directories first; the
     * result is what compress reports, a FileNotFoundException is logged and yields false, and a
     * failing flush or close also turns the result to false.
     */
    fun saveBitmapToFile(bitmap: Bitmap, imgPath:String?): Boolean {
        var out: FileOutputStream? = null
        var saved = false
        try {
            val file = File(imgPath)
            file.parentFile.mkdirs()
            out = FileOutputStream(file)
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        } catch (e: FileNotFoundException){
            Logger.e("LHF","保存图片失败 e: ${e.message}")
        } finally {
            try {
                out?.flush()
                out?.close()
            } catch (ignored: IOException){
                saved = false
            }
        }
        return saved
    }

    @JvmStatic
    fun formatCount(count : Int) : String{
        // Counts below ten thousand are returned as plain digits; larger ones are divided by 10000
        // and rounded to one decimal by MathUtils.round, for example 25000 gives "2.5万" and 123456
        // gives 12.3456, rounded to "12.3万".
        if(count < 10000){
            return "$count"
        }
        val df = DecimalFormat("#.0")
        val format = MathUtils.round(count/10000.0, 1)
        // Whole results drop the decimal: 30000 gives 3.0, which equals its Int value, so the text
        // is "3万" rather than "3.0万".
        return if(format.toInt().toDouble() == format){
            "${format.toInt()}万"
        } else{
            "${df.format(format)}万"
        }
    }

    /**
     * 将服务端返回的 2018-11-14 的格式转换成统一格式 2018.11.14
     */
    fun formatDate(date : String?) : String?{
        // A null date yields null; every hyphen is replaced, not only the first two.
        return date?.replace("-",".")
    }

    /**
     * 打开链接
     */
    fun goBrowser(context: Context?, url: String?) {
        // Empty or null URLs and a null context end the call silently, as does a URL that
        // Uri.parse rejects.
        if (TextUtils.isEmpty(url)) return
        if (context == null) return
        val uri: Uri = try {
            //解析内容
            Uri.parse(url) ?: return
        } catch (e: Exception) {
            return
        }

        //跳转系统默认浏览器
        val it = Intent(Intent.ACTION_VIEW, uri)

        //获取系统默认浏览器的包名
        val resolveInfoList =  context.packageManager.queryIntentActivities(it, 0)
        // Among the activities that can view the URI, the first one whose app carries FLAG_SYSTEM
        // is pinned with setPackage; if none does, the intent stays unpinned and the system
        // resolves it, and if the list is empty nothing is started.
        if (resolveInfoList.size > 0) {
            for (element in resolveInfoList) {
                val activityInfo = element.activityInfo
                //如果发现system-only 则是手机的内置浏览器
                val findDefaultBrowser =
                    activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
                if (findDefaultBrowser) {
                    it.setPackage(activityInfo.packageName)
                    break
                }
            }
            context.startActivity(it)
        }
    }

    /**
     * Returns the application instance, so callers get a context that outlives any activity but
     * has no activity theme.
     */
    fun getContext() : Context{
        return MyApplication.getInstance()
    }

    /**
     * Returns each number's share of their sum: 3 and 1 give a sum of 4 and the array [0.75,
     * 0.25].
     */
    fun getScale(num1: Double, num2: Double): DoubleArray {
        val sum = MathUtils.add(num1, num2)
        return doubleArrayOf(MathUtils.div(num1, sum), MathUtils.div(num2, sum))
    }

    /**
     * Treats changeValue as the first part and returns the second part: with scale [0.75, 0.25]
     * and 300, 300 / 0.75 = 400 total, minus 300 leaves 100.
     */
    fun getNumByScale(scaleArray: DoubleArray, changeValue: Double): Double {
        return changeValue / scaleArray[0] - changeValue
    }


    /**
     * 获得视频的高度  高度按屏幕宽度进行等比例拉伸
     */
    fun getVideoHeightByScale(width : Int, height : Int, screenWidth : Double, ) : Double{
        // Equivalent to screenWidth * height / width: for a 1920x1080 video on a 1080 screen,
        // scale[0] is 1920/3000 = 0.64, 1080 / 0.64 = 1687.5, minus 1080 gives 607.5.
        return MathUtils.sub(
                MathUtils.div(screenWidth, getScale(width.toDouble(), height.toDouble())[0]),
                screenWidth
        )
    }

    /**
     *  打开登录
     */
    @JvmStatic
    fun openLoginActivity(context: Context,openSimpleLogin : Boolean = false){
        // Acts only when openSimpleLogin is true, delegating to LoginUtil.loginAuth; with the
        // default false the call does nothing.
        if(openSimpleLogin)
            LoginUtil.loginAuth()
    }

    /**
     *  跳转 到  团队主页
     */
    @JvmStatic
    fun openTeamDetailsActivity(context: Context, teamId: String){
        val intent = Intent(context, TeamDetailsActivity::class.java)
        intent.putExtra("teamId",teamId)
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the catch retries once with that flag; assigning flags replaces any flags set before.
        try {
            context.startActivity(intent)
        }catch (e : Exception){
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     *  跳转  MainActivity
     */
    @JvmStatic
    fun openMainActivity(context: Context){
        // Plain start of the main frame screen with no extras or flags.
        val intent = Intent(context,FrameActivityMain::class.java)
        context.startActivity(intent)
    }

    /**
     *  跳转 临时视频播放
     */
    @JvmStatic
    fun openTempVideoPlayActivity(context: Context, url: String?){
        val intent = Intent(context, VideoPlayTempActivity::class.java)
        // A null URL is stored as an empty string, so the extra is always a non-null String.
        intent.putExtra("url", url?:"")
        context.startActivity(intent)
    }

    /**
     *  跳转  -  团队主页
     */
    @JvmStatic
    fun openTeamDetailsActivity(context: Context, teamId: String, isLeader : Int, invite : Int, teamMessage : String, memberShareDataId : String){
        // Same launch and NEW_TASK retry as the shorter overload, with leader, invite, message and
        // share-data extras added.
        val intent = Intent(context, TeamDetailsActivity::class.java)
        intent.putExtra("teamId",teamId)
        intent.putExtra("isLeader",isLeader)
        intent.putExtra("invite",invite)
        intent.putExtra("teamMessage",teamMessage)
        intent.putExtra("memberShareDataId",memberShareDataId)
        try {
            context.startActivity(intent)
        }catch (e : Exception){
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     *  打开编辑团队详情页
     */
    @JvmStatic
    fun openEditTeamDetailsActivity(context: Context, teamId: String){
        // Editing reuses the team creation screen; isEdit true together with teamId tells it to
        // load an existing team.
        val intent = Intent(context, CreateTeamActivity::class.java)
        intent.putExtra("teamId",teamId)
        intent.putExtra("isEdit",true)
        context.startActivity(intent)
    }

    /**
     * 打开 我的关注
     */
    @JvmStatic
    fun openMyFocusActivity(context: Context){
        val intent = Intent(context, MyFocusActivity::class.java)
        context.startActivity(intent)
    }

    @JvmStatic
    fun createSelectMainStyle() : PictureSelectorStyle{
        // Builds a fresh style on each call: the main style sets isCompleteSelectRelativeTop and
        // the title bar hides its cancel button.
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.isCompleteSelectRelativeTop = true
        val selectorStyle = PictureSelectorStyle()
        selectorStyle.selectMainStyle = selectMainStyle
        val titleBarStyle = TitleBarStyle()
        //返回按钮
        titleBarStyle.isHideCancelButton = true
        selectorStyle.titleBarStyle = titleBarStyle
        return selectorStyle
    }

    @JvmStatic
    fun openImgPreview(activity: Activity, list: ArrayList<LocalMedia>, position : Int = 0){
        // Previews the given media list with the Glide engine and the style above; position is the
        // index in list shown first and defaults to the first item.
        PictureSelector.create(activity).openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(createSelectMainStyle())
            .startActivityPreview(position,false,list)
    }

    @JvmStatic
    fun getString(stringId: Int): String {
        // Resolves through the application context, so it works without an activity but uses the
        // application's configuration.
        return getContext().getString(stringId)
    }

    //绘制中文字符
    @JvmStatic
    fun textToBitmap(text: String, drawableId: Int, context: Context): Bitmap {
        // The bitmap takes the drawable's intrinsic size, so drawableId must name a drawable that
        // exists, since the !! throws otherwise, and that has positive intrinsic width and height.
        val drawable = ContextCompat.getDrawable(context, drawableId)
        val bitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        //利用bitmap生成画布
        val canvas = Canvas(bitmap)
        //画笔
        val paint = Paint()
        //去锯齿
        paint.isAntiAlias = true
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        // The resource is decoded as a bitmap and stretched over the full rect, giving the
        // background under the text.
        canvas.drawBitmap(BitmapFactory.decodeResource(context.resources, drawableId), rect, rect, paint)
        //文字
        val textPaint = TextPaint()
        //字体大小
        textPaint.textSize = SizeUtils.sp2px(context, 28F).toFloat()
        textPaint.color = Color.BLACK

        textPaint.textAlign = Paint.Align.CENTER //文字居中
        textPaint.isAntiAlias = true //去锯齿

        val staticLayout : StaticLayout
        //文字
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        val rectWidth = rect.width()
        // Lines wrap at the bitmap width divided by 1.3, for example a 390px wide drawable wraps
        // at 300px; only the builder branch caps the text at two lines with an end ellipsis.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, (rectWidth / 1.3).toInt())
                .setMaxLines(2)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build()
        }else{
            staticLayout = StaticLayout(text, 0, text.length, textPaint, (rectWidth / 1.3).toInt(),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true, TextUtils.TruncateAt.END, 13)
        }
        // A single line is drawn from the vertical center; each extra line moves the start up by
        // 28dp, so two lines start 28dp above center.
        if (staticLayout.lineCount <= 1) {
            canvas.translate(centerX.toFloat(), centerY.toFloat())
        } else {
            canvas.translate(centerX.toFloat(), centerY.toFloat() - (staticLayout.lineCount - 1) * SizeUtils.dp2px(context, 28F))
        }
        //生成画布上
        staticLayout.draw(canvas)
        canvas.save()
        canvas.restore()
        return bitmap
    }

    //绘制中文字符
    @JvmStatic
    fun textToBitmap(text: String, context: Context): Bitmap {
        // Same text layout as the drawable version but on a fixed 300x300 bitmap with no
        // background, so everything outside the text stays transparent; the wrap width is 300 /
        // 1.3 = 230px after truncation.
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        //利用bitmap生成画布
        val canvas = Canvas(bitmap)
        //画笔
        val paint = Paint()
        //去锯齿
        paint.isAntiAlias = true
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        //文字
        val textPaint = TextPaint()
        //字体大小
        textPaint.textSize = SizeUtils.sp2px(context, 28F).toFloat()
        textPaint.color = Color.BLACK
        textPaint.textAlign = Paint.Align.CENTER //文字居中
        textPaint.isAntiAlias = true //去锯齿
        val staticLayout: StaticLayout
        //文字
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        val rectWidth = rect.width()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, (rectWidth / 1.3).toInt())
                    .setMaxLines(2)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .build()
        } else {
            staticLayout = StaticLayout(text, 0, text.length, textPaint, (rectWidth / 1.3).toInt(),
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true, TextUtils.TruncateAt.END, 13)
        }
        if (staticLayout.lineCount <= 1) {
            canvas.translate(centerX.toFloat(), centerY.toFloat())
        } else {
            canvas.translate(centerX.toFloat(), centerY.toFloat() - (staticLayout.lineCount - 1) * SizeUtils.dp2px(context, 28F))
        }
        //生成画布上
        staticLayout.draw(canvas)
        canvas.save()
        canvas.restore()
        return bitmap
    }

    @JvmStatic
    fun getIntExtra(key: String, intent: Intent,defaultValue : Int = 0): Int {
        // Reads an int extra, and when the result equals the default it also tries the same key as
        // a String, since getIntExtra returns the default for a key that holds a String; "5" then
        // yields 5.
        var value = intent.getIntExtra(key,defaultValue)
        if (value == defaultValue) {
            val valueStr = intent.getStringExtra(key)
            // An empty string or one that fails to parse leaves value at the default; an int extra
            // that really equals the default is also kept unchanged.
            if (!TextUtils.isEmpty(valueStr)) {
                try {
                    value = Integer.parseInt(valueStr)
                } catch (ignored: Exception) {
                }

            }
        }
        return value
    }

    /**
     * 复制文本到粘贴板
     */
    fun copyText2ClipboardManager(msg : String?) {
        // Null or empty text is not copied; the clip carries the label "text" and uses the
        // application context, so no activity is needed.
        if (TextUtils.isEmpty(msg)) return
        val clipboard: ClipboardManager = MyApplication.getInstance()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", msg)
        clipboard.setPrimaryClip(clip)
    }

    @JvmStatic
    fun getCompatColor(context: Context, id : Int) : Int{
        // Thin ContextCompat wrapper; it throws if the color id does not exist.
        return ContextCompat.getColor(context,id)
    }

    @JvmStatic
    fun getCompatDrawable(context: Context, id : Int) : Drawable?{
        // Returns null only as ContextCompat.getDrawable does; callers must handle the nullable
        // result.
        return ContextCompat.getDrawable(context,id)
    }

    @JvmStatic
    fun openOuterApp(context: Context, scheme: String){
        // Opens the scheme with ACTION_VIEW; any failure, usually no app handling the scheme,
        // shows a toast whose text depends on which of two marker substrings the scheme contains,
        // with a generic message otherwise.
        try {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(scheme)
            context.startActivity(intent)
        }catch (e : Exception){
            if(scheme.contains("taobao")){
                MyViewTool.showCustomToast("您未安装手机淘宝")
            }else if(scheme.contains("jdMobile")){
                MyViewTool.showCustomToast("您未安装京东")
            }else{
                MyViewTool.showCustomToast("您未安装应用")
            }
        }
    }

    //登录成功后的操作
    @JvmStatic
    fun loginSuccess(userDomain: UserDomain?){

        // Logs only whether an IM token is present, not the token itself.
        Logger.e("LHF", "登录成功的操作 hasImToken = ${!TextUtils.isEmpty(userDomain?.imToken)}")

        // The IM login runs only when the user, memberId and imToken are all present and
        // non-empty.
        if(userDomain != null && !TextUtils.isEmpty(userDomain.memberId) && !TextUtils.isEmpty(userDomain.imToken)){
            Logger.e("LHF","登录成功的操作 = ${userDomain.memberId}")

            //登录 im
            val memberId = userDomain.memberId
            EMUtils.loginWithToken((memberId.toDouble().toInt()).toString(),userDomain.imToken)
        }

        // The push setup is posted to the main looper with a 6000 ms delay, so it runs on the main
        // thread after loginSuccess has already returned.
        @Suppress("RedundantInnerClassModifier") val workHandler = Handler(Looper.getMainLooper())
        workHandler.postDelayed(object : Runnable {
            override fun run() {
                val tags = HashSet<String>()
                tags.add("yibai")
                var alias = "yibai"
                // The alias falls back to the fixed tag value when no member id is available; tags
                // always hold that single value.
                if(userDomain != null && !TextUtils.isEmpty(userDomain.memberId))  alias = userDomain.memberId
                if("https://webapp.example/" == "https://webapptest.example/") alias += "false"

                val myApp = MyApplication.getInstance()

                // Push setup is skipped when the application instance is null, and any exception
                // it throws is logged rather than propagated.
                if(myApp != null){
                    try {

                        Logger.e("LHF","设置极光开始 alias = $alias")
                        JPushUtils.setAlias(myApp, Config.JPUSH_SET_ALIAS, alias)
                        JPushUtils.setTags(myApp, Config.JPUSH_SET_TAGS, tags)
                        Logger.e("LHF","设置极光结束")
                    }catch (e : Exception){
                        Logger.e("LHF","设置极光 错误 = ${e.message}")
                    }
                }
            }
        }, 6000)
    }

    /**
     *
     * 跳转
     * @param linkBean  openType  1 原生  2 h5  3 浏览器   5 其他app
     */
    fun dispatchLink(context: Context, linkBean: AdvertJsonBean) {

        // openType 1 goes through the in-app URL scheme handler, 2 opens the in-app web page, 3
        // the system browser and 5 another app; any other value, 4 included, does nothing, and
        // types 1 and 2 do not use the passed context.
        when (linkBean.openType) {
            1 -> UrlScheme.actionUrl(linkBean.appUrl)
            2 -> WebBaseActivity.goActivity(linkBean.appUrl)
            3 -> CommonUtils.goBrowser(context, linkBean.appUrl)
            5 -> {
                openOuterApp(context, linkBean.appUrl)
            }
        }
    }

    /**
     *  跳转 到搜索页
     */
    fun openSearchActivity(context: Context){
        // Plain start of the search screen; like the other launches here it relies on context
        // being able to start activities.
        val intent = Intent(context, SearchActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转到 直播列表
     */
    fun openLiveListActivity(context: Context){
        // Plain start of the live list screen with no extras.
        val intent = Intent(context, LiveListActivity::class.java)
        context.startActivity(intent)
    }

    /**
     *  课程
     */
    fun openCourseDetailActivity(context: Context, courseId: String){
        // courseId is passed as a String extra.
        val intent = Intent(context, CourseDetailActivity::class.java)
        intent.putExtra("courseId",courseId)
        context.startActivity(intent)
    }

    /**
     *  打开 chat
     */
    fun openChatActivity(context: Context, toChatUserName : String){
        // The same user name is written as both the chat partner and the conversation id, so chats
        // opened here are one-to-one conversations keyed by that name.
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("toChatUserName",toChatUserName)
        intent.putExtra("conversationId",toChatUserName)
        context.startActivity(intent)
    }

    /**
     *  打开chat
     */
    fun openChatActivity(context: Context, toChatUserName : String, bean : ImNewbieGuideBean){
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("toChatUserName",toChatUserName)
        intent.putExtra("conversationId",toChatUserName)
        // putExtra accepts the bean only because ImNewbieGuideBean is Parcelable or Serializable,
        // so that type must stay that way.
        intent.putExtra("imNewbieGuideBean",bean)
        context.startActivity(intent)
    }

    /**
     *  打开chat
     */
    fun openChatActivity(context: Context, toChatUserName : String, map : HashMap<String,String>?){
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("toChatUserName",toChatUserName)
        intent.putExtra("conversationId",toChatUserName)
        // HashMap is Serializable, so the map travels as a Serializable extra; a null map is
        // stored as a null extra.
        intent.putExtra("map",map)
        context.startActivity(intent)
    }

    /**
     *  投票参赛
     */
    fun openVoteMatchListActivity(context: Context){
        // Plain start of the vote match list screen.
        val intent = Intent(context, VoteMatchListActivity::class.java)
        context.startActivity(intent)
    }
    /**
     *  投票参赛
     */
    fun openVoteDetailsActivity(context: Context, matchId: String? = "",voteId : String? = "",voteVideoId : String? = ""){
        // Each id defaults to an empty string but may also be null, so the target screen can
        // receive either.
        val intent = Intent(context, VoteProductDetailsActivity::class.java)
        intent.putExtra("matchId",matchId)
        intent.putExtra("voteId",voteId)
        intent.putExtra("voteVideoId",voteVideoId)
        context.startActivity(intent)
    }

    /**
     *  聊天选择好友页面
     */
    fun openChooseChatFriendActivity(context: Context){
        // Opens friend selection without a payload.
        val intent = Intent(context, ChooseChatFriendActivity::class.java)
        context.startActivity(intent)
    }

    /**
     *  聊天选择好友页面
     */
    fun openChooseChatFriendActivity(context: Context, map : HashMap<String,String> ){
        val intent = Intent(context, ChooseChatFriendActivity::class.java)
        // The map is sent as a Serializable extra under the key "map", the same key
        // openChatActivity uses.
        intent.putExtra("map", map)
        context.startActivity(intent)
    }

    /**
     * 搜索团队
     */
    fun openSearchTeamActivity(context: Context){
        // Plain start of team search.
        val intent = Intent(context, SearchTeamActivity::class.java)
        context.startActivity(intent)
    }

    fun openOnlineServiceActivity(context: Context) {
        // Plain start of the online service screen.
        val intent = Intent(context, OnlineServiceActivity::class.java)
        context.startActivity(intent)
    }

    /**
     *  打开拨打电话页面
     */
    @JvmStatic
    fun openCall(context: Context, phoneNum: String? = "") {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; with the default empty string the dialer opens with no number.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        context.startActivity(intent)
    }

    fun getCustomToast(info: String): Toast {
        // Toasty builds the toast, then its view is replaced with the custom layout whose
        // toast_text shows info; the toast is returned without being shown, so the caller must
        // call show().
        val toast: Toast = Toasty.info(UiUtil.context, info,  Toast.LENGTH_SHORT, false)
        val view : View = LayoutInflater.from(UiUtil.context).inflate(R.layout.layout_toast_custom, null)
        val toastText: TextView = view.findViewById(R.id.toast_text)
        toastText.text = info
        toast.setView(view)
        return toast
    }

    @JvmStatic
    fun getGrayTopicStatus() : Int{
        // Yields 0 both when the init config is missing and when its grayTopicStatus is null.
        val init = Config.getInit() ?: return 0
        return init.grayTopicStatus ?: 0
    }
}
