/*
 * Static helpers for an Android app, with no mutable state of their own, covering the keyboard,
 * video labels, social sharing through ShareSDK, relative time strings, unread badges, tappable
 * phone and URL spans, dialing, the clipboard, random strings and a cached device id. shareVideo
 * first fetches mini-program data from the server, then fills a ShareDomain and hands it to
 * ShareTool; share takes such a ShareDomain, drives ShareSDK directly and reports the outcome
 * through a Handler. getCommentTime parses a server timestamp with format, renders it with
 * getTimeStringMsg, and that formats fields through getTimeString. showRequestFailInviteRecord
 * finds phone numbers and URLs with getMatchStr and PHONE_HTML_REGULAR, then links each one to
 * callPhone or the web screen. getDeviceId builds an id once from a chain of fallbacks and stores
 * it in Config for later calls.
 */
package com.pridetro.dance.comm.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.aldelin.framework.utils.Logger;
import com.mob.MobSDK;
import com.pridetro.dance.R;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.business.net.CommonApiRequestCallBack;
import com.pridetro.dance.business.share.ShareDialog;
import com.pridetro.dance.business.share.ShareDomain;
import com.pridetro.dance.business.share.ShareTool;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.ShareWxProgramDomain;
import com.pridetro.dance.domain.home.VideoDomain;
import com.pridetro.dance.ui.activity.web.WebBaseActivity;
import com.pridetro.dance.ui.dialog.DialogHelperK;
import com.ut.device.UTDevice;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static except callPhoneDirect, which needs an instance; the three regex
 * constants are shared by phone validation and link detection.
 */
public class CodeUtil {

    /**
     * Matches an 11-digit mobile number, a 3-digit prefix from the listed sets followed by 8
     * digits; unlike PHONE_REGULAR it admits every 12x prefix, so 12012345678 passes here but not
     * there.
     */
    public static final String LOGIN_PHONE_REGULAR = "((129|12[0-9]|13[0-9]|14[5-9]|15[0-3,5-9]|16[2,5,6,7]|17[0-8]|18[0-9]|19[0-3,5-9])\\d{8})";
    /**
     * Accepts either an 11-digit mobile number or a dashed ddd-ddd-dddd form; used to decide
     * whether a tapped span should dial or open a page.
     */
    public static final String PHONE_REGULAR = "(((129|13[0-9]|14[5-9]|15[0-3,5-9]|16[2,5,6,7]|17[0-8]|18[0-9]|19[0-3,5-9])\\d{8})|\\d{3}-\\d{3}-\\d{4})";
    /**
     * PHONE_REGULAR plus http, https or ftp URLs whose host is a dotted name or an IPv4 quad, with
     * optional port and path; getMatchStr uses it to find every linkable piece of a message.
     */
    public static final String PHONE_HTML_REGULAR = "(((129|13[0-9]|14[5-9]|15[0-3,5-9]|16[2,5,6,7]|17[0-8]|18[0-9]|19[0-3,5-9])\\d{8})|\\d{3}-\\d{3}-\\d{4})"
            + "|"
            + "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";


    /**
     * 隐藏软键盘
     * @param mActivity
     */
    public static void hideSoftKeyboard(Activity mActivity) {
            // The decor view's window token is used so the keyboard hides no matter which view in
            // the activity holds focus.
            InputMethodManager ipm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            ipm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 打开输入法
     * @param view
     */
    public static void show(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The input method only shows for a focused view, so focus is requested first; when no
            // InputMethodManager is available the call does nothing.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 获取视频封面
     * @return
     */
    public static String getVideCover(String videoCover,String cover){
        // Prefers the dedicated video cover and falls back to the generic cover only when the
        // first is null or empty; the fallback itself may still be empty.
        if (!TextUtils.isEmpty(videoCover)){
            return  videoCover;
        }

        return  cover;
    }

    /**
     * 获取视频清晰度描述
     * @return
     */
    public static String getVideoLimpid(String limpid){

        String clarityName = "";
        // A switch on a String throws NullPointerException for null, so callers must pass a
        // non-null code; for example "HD" yields 超清.
        switch (limpid){
            case "LD": //标清
            {
                clarityName = "标清";
            }
            break;
            case "SD"://高清
            {
                clarityName = "高清";
            }
            break;
            case "HD"://超清
            {
                clarityName = "超清";
            }

            break;
            case "OD"://原画
            {
                clarityName = "原画";

            }

            break;
            case "2K":
            {
                clarityName = "2K";

            }

            break;
            case "4K":
            {
                clarityName = "4K";

            }

            break;
            // Any unlisted code, including an empty string, maps to the lowest label 流畅.
            default:// 流畅
            {
                clarityName = "流畅";

            }
            break;
        }


        return  clarityName;
    }



    /**
     * 分享短视频
     *
     * @param videoDomain
     */
    public static void shareVideo(final Context context,final VideoDomain videoDomain, final ShareDialog.Callback callback) {
        // The share target data comes from the server first; nothing is shared until onSuccess,
        // and on failure the user only sees a toast.
        CommonApiUtils.executeWxProgram("video", new CommonApiRequestCallBack<ShareWxProgramDomain>() {
            @Override
            public void onSuccess(ShareWxProgramDomain domain) {
                ShareDomain shareDomain = new ShareDomain();
                shareDomain.ShareTitle = videoDomain.getVideoTitle();
                shareDomain.ShareDesc = videoDomain.getVideoTitle();
                if (!TextUtils.isEmpty(videoDomain.getVideoCoverUrl())){
                    shareDomain.ShareImgUrl = videoDomain.getVideoCoverUrl();
                }else{
                    shareDomain.ShareImgUrl = videoDomain.getCoverUrl();
                }
                // The mini-program path gets the video id as its query, e.g. a path P and id 42
                // give P?id=42.
                shareDomain.ShareLink = domain.getMiniProgramPath() + "?id=" + videoDomain.getVideoId();
                shareDomain.pyqLink = "https://webapp.sample-app.example/webapp/video-details.html?videoId="+videoDomain.getVideoId();
                // Adds 8 to whatever ShareType the new ShareDomain starts with.
                shareDomain.ShareType = shareDomain.ShareType + 8;
                shareDomain.shareModuleType = ShareDomain.ShareModuleType.VIDEO;
                shareDomain.shareModuleId = videoDomain.getVideoId();
                shareDomain.originalID = domain.getMiniProgramGh();
                shareDomain.wxMiniProgramType = domain.getMiniProgramType();
                // shareWay 2 selects web-page sharing; any other value becomes -1, which share
                // treats as the plain link case.
                shareDomain.ShareContentType = getShareContentType(domain.getShareWay());
                ShareTool.share(context,shareDomain , callback);
            }

            @Override
            public void onFailed(BaseHR<ShareWxProgramDomain> baseHR) {
                MyViewTool.showToast("分享信息获取失败，请稍后重试");
            }

        });
    }


    /**
     * 分享
     *
     *
     * @param domain
     * @param platformName
     * @param shareHandler
     */
    public static void share(final ShareDomain domain, final String platformName, final Handler shareHandler) {
        // The privacy-policy grant is submitted before any platform is fetched or shared to, so
        // ShareSDK is permitted to run.
        MobSDK.submitPolicyGrantResult(true);
        Platform.ShareParams sp = new Platform.ShareParams();

        Platform platform = ShareSDK.getPlatform(platformName);

        sp.setTitle(domain.ShareTitle);

        sp.setText(domain.ShareDesc);

        // A remote image URL wins; the in-memory bitmap is used only when no URL is set.
        if (!TextUtils.isEmpty(domain.ShareImgUrl)){
            sp.setImageUrl(domain.ShareImgUrl);
        }else{
            sp.setImageData(domain.ShareImgBitmap);
        }

        sp.setSite(MyApplication.getInstance().getString(R.string.app_name));

        // Three cases by ShareContentType: the mini-program type, any other explicit type, and -1
        // for a plain web page link.
        if(domain.ShareContentType == Platform.SHARE_WXMINIPROGRAM){
            //小程序
            Logger.e("YiBai","share 小程序");
            sp.setUrl(domain.ShareLink);
            sp.setWxPath(domain.ShareLink);
            // The mini-program user name comes from the server's original id, with a fixed
            // fallback when that id is empty.
            if (!TextUtils.isEmpty(domain.originalID)){
                sp.setWxUserName(domain.originalID);
            }else{
                sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ORIGINAL_ID");
            }
            // -1 means the server gave no mini-program type, and type 0 is used instead.
            if(domain.wxMiniProgramType != -1){
                sp.setWxMiniProgramType(domain.wxMiniProgramType);
            }else{
                sp.setWxMiniProgramType(0);
            }
            sp.setWxWithShareTicket(true);
            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
        }else if(domain.ShareContentType != -1){
            Logger.e("YiBai","share 根据ShareContentType内容类型");
            sp.setUrl(domain.ShareLink);
            sp.setSiteUrl("http://sample-app.example/");
            sp.setTitleUrl(domain.ShareLink);
            sp.setShareType(domain.ShareContentType);
        }else{
            Logger.e("YiBai","share 链接");
            sp.setUrl(domain.ShareLink);
            sp.setWxPath(domain.ShareLink);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }



        // A listener is only installed when a handler is given; without one the share runs with no
        // result reporting from here.
        if (shareHandler != null) {

            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                    if (shareHandler != null) {
                        // Result codes sent to the handler: 1 with the platform name in obj on
                        // success, 0 on error, -1 on cancel; delivery happens on the handler's
                        // looper.
                        Message message = shareHandler.obtainMessage();
                        message.obj = platformName;
                        message.what = 1;
                        shareHandler.sendMessage(message);
                    }
                }

                @Override
                public void onError(Platform plat, int action, Throwable throwable) {

                    throwable.printStackTrace();
                    if (shareHandler != null) {
                        shareHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onCancel(Platform plat, int action) {
                    if (shareHandler != null) {
                        shareHandler.sendEmptyMessage(-1);
                    }
                }

            });
        }

        platform.share(sp);
    }

    /**
     * 获取比赛id
     *
     * @return
     */
    public static String getMatchId() {
        // Falls back to the fixed id "29" when the init config, its match, or the match id is
        // missing or empty.
        if (Config.getInit() == null || Config.getInit().getMatch() == null || TextUtils.isEmpty(Config.getInit().getMatch().getMatch_id())) {
            return "29";
        } else {
            return Config.getInit().getMatch().getMatch_id();
        }

    }

    /**
     * 判断是否是个人用户
     *
     * @param groupId
     * @return
     */
    public static boolean isPersonal(String groupId) {
        // Empty or null means personal; otherwise the id is parsed, so "0" gives true, "12" gives
        // false, and a non-numeric id throws NumberFormatException.
        if (TextUtils.isEmpty(groupId)) {
            return true;
        } else {
            if (Integer.parseInt(groupId) > 0) {
                return false;
            } else {
                return true;
            }
        }
    }



    /**
     * 评论显示时间
     *
     * @param timeStr
     * @return
     */
    public static String getCommentTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        } else {
            // The string must use yyyy-MM-dd HH:mm:ss; an unparseable one becomes epoch 0 through
            // format and so renders as a date in the epoch's year.
            Date date = new Date(format(timeStr));
            return getTimeStringMsg(date, false);
        }
    }

    /**
     * 获取messagecount文案
     *
     * @param messageCount
     * @return
     */
    public static String getUnReadTxt(int messageCount) {
        // Badge text: 0 or negative gives "", 1 to 99 give the number, and 100 or more give "99+".
        if (messageCount > 0) {
            if (messageCount > 99) {
                return "99+";
            } else {
                return messageCount + "";
            }
        } else {
            return "";
        }
    }

    /**
     * 设置messagecount
     *
     * @param messageCount
     * @param tv
     */
    public static void setUnReadRemindTv(int messageCount, TextView tv) {
        if (tv == null) {
            return;
        }
        // The view is hidden for zero or negative counts, so no empty badge is shown; a null view
        // is ignored.
        if (messageCount > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(getUnReadTxt(messageCount));
        } else {
            tv.setVisibility(View.GONE);
        }
    }




    public static long format(String sendTime) {
        // A new formatter per call keeps SimpleDateFormat's mutable parse state out of shared use;
        // parsing uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(sendTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parse failures are printed and reported as 0 rather than thrown.
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }


    /**
     * 时间显示
     * 当天：11:00
     * 非当天：12-19
     * 无下列参数为时间串：12-19 11:00
     * 跨年：2016-12-19
     *
     * @param date
     * @return
     */
    public static String getTimeStringMsg(Date date, boolean isDetail) {
        // Compares year, month and day against now; same day under 60000 ms ago gives 刚刚 (45000 ms
        // does), same day older gives HH:mm, another day this year gives M-d, another year gives
        // yyyy-M-d; any exception is logged and yields "".
        String retString = "";
        try {
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(new Date());

            int now_year = g.get(Calendar.YEAR);
            int now_month = g.get(Calendar.MONTH) + 1;
            int now_day = g.get(Calendar.DAY_OF_MONTH);

            GregorianCalendar g2 = new GregorianCalendar();
            g2.setTime(date);
            //判断年是否一样
            int date_year = g2.get(Calendar.YEAR);
            int date_month = g2.get(Calendar.MONTH) + 1;
            int date_day = g2.get(Calendar.DAY_OF_MONTH);

            String timeStr = "";
            // With isDetail the time is appended only to the M-d and yyyy-M-d forms, never to
            // today's forms.
            if (isDetail) {
                timeStr = " " + getTimeString(date, "HH:mm");
            }

            if (now_year == date_year) {
                // A future timestamp on the same day gives a negative difference, which is under
                // one minute and so shows 刚刚.
                long timeDis = (g.getTimeInMillis() - g2.getTimeInMillis());
                if (now_month == date_month && now_day == date_day) {
                    if (timeDis < 1 * 60 * 1000)//1分钟内
                    {
                        retString = "刚刚";
                    } else {
                        retString = getTimeString(date, "HH:mm");
                    }

                } else {//非当天
                    retString = getTimeString(date, "M-d") + timeStr;
                }

            } else {
                retString = getTimeString(date, "yyyy-M-d") + timeStr;
            }

        } catch (Exception e) {
            Logger.e("YiBai", "【DEBUG-getTimeStringAutoShort】计算出错：" + e.getMessage());
        }

        return retString;
    }


    /**
     * 时间显示
     * 当天：11:00
     * 昨天：昨天  11:00
     * 前天：前天  11:00
     * 一周内：星期几 11:00
     * 一周外：2015-11-6   11:00
     * 跨年：2016-12-19   11:00
     *
     * @param date
     * @return
     */
    public static String getTimeStringAutoShort(Date date, boolean isDetail) {
        String retString = "";
        try {
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(new Date());

            int now_year = g.get(Calendar.YEAR);
            int now_month = g.get(Calendar.MONTH) + 1;
            int now_day = g.get(Calendar.DAY_OF_MONTH);

            GregorianCalendar g2 = new GregorianCalendar();
            g2.setTime(date);
            //判断年是否一样
            int date_year = g2.get(Calendar.YEAR);
            int date_month = g2.get(Calendar.MONTH) + 1;
            int date_day = g2.get(Calendar.DAY_OF_MONTH);

            String timeStr = "";
            if (isDetail) {
                timeStr = " " + getTimeString(date, "HH:mm");
            }

            if (now_year == date_year) {
                long timeDis = (g.getTimeInMillis() - g2.getTimeInMillis());
                if (now_month == date_month && now_day == date_day) {
                    if (timeDis < 1 * 60 * 1000)//1分钟内
                    {
                        retString = "刚刚";
                    } else {
                        retString = getTimeString(date, "HH:mm");
                    }

                } else {
                    // Yesterday and the day before are found by shifting today's calendar back;
                    // only month and day are compared because the outer branch already matched the
                    // year.
                    GregorianCalendar g3 = new GregorianCalendar(); //一天
                    g3.add(Calendar.DATE, -1);

                    GregorianCalendar g4 = new GregorianCalendar();//二天
                    g4.add(Calendar.DATE, -2);

                    if (date_month == g3.get(Calendar.MONTH) + 1 &&
                            date_day == g3.get(Calendar.DAY_OF_MONTH)) {
                        retString = "昨天" + timeStr;
                    } else if (date_month == g4.get(Calendar.MONTH) + 1 &&
                            date_day == g4.get(Calendar.DAY_OF_MONTH)) {
                        retString = "前天" + timeStr;
                    } else {
                        // foreDay counts whole hours ago; only 1 to 167 hours qualify for a
                        // weekday name, so a future date or one at least a week old falls to
                        // yyyy-M-d.
                        long foreDay = timeDis / (1 * 60 * 60 * 1000);
                        if (foreDay > 0 && foreDay < 7 * 24) //7天内
                        {
                            String[] weekStrs = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};


                            // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1
                            // indexes weekStrs from 星期日 at 0.
                            int now_weekDay = g.get(Calendar.DAY_OF_WEEK) - 1;
                            int date_weekDay = g2.get(Calendar.DAY_OF_WEEK) - 1;
                            // When today is Sunday, any date within the 7-day window shows its
                            // weekday name.
                            if (now_weekDay == 0) {  //周日
                                retString = weekStrs[date_weekDay] + timeStr;
                            } else {
                                // Otherwise only dates from Monday up to today's weekday get a
                                // name, i.e. the current Monday-based week; with today Wednesday
                                // (3) a date on last Friday (5) shows yyyy-M-d.
                                if (date_weekDay >= 1 && date_weekDay <= now_weekDay) {
                                    retString = weekStrs[date_weekDay] + timeStr;
                                } else {
                                    retString = getTimeString(date, "yyyy-M-d") + timeStr;
                                }
                            }

                        } else { //超过7天
                            retString = getTimeString(date, "yyyy-M-d") + timeStr;
                        }
                    }
                }
            } else {
                retString = getTimeString(date, "yyyy-M-d") + timeStr;
            }

        } catch (Exception e) {
            Logger.e("YiBai", "【DEBUG-getTimeStringAutoShort】计算出错：" + e.getMessage());
        }

        return retString;
    }

    public static String getTimeString(Date date, String formatStr) {
        try {
            // An invalid pattern makes the constructor throw, which is caught and returns "".
            SimpleDateFormat f = new SimpleDateFormat(formatStr);
            f.setTimeZone(TimeZone.getDefault());
            return f.format(date);
        } catch (Exception e) {
            return "";
        }
    }


    public static String[] getImgSize(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding allocates no pixels and returns no bitmap; the size is read from
        // opts instead.
        opts.inJustDecodeBounds = true;

        Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);

        if (bmp == null) {
            Logger.e("YiBai", "通过options获取到的bitmap为空 ===");

        }

        int width = opts.outWidth;
        int height = opts.outHeight;

        // Width and height are returned as decimal strings, width first.
        String[] sizes = {width + "", height + ""};
        return sizes;
    }

    /**
     * 判断正则
     *
     * @param text
     * @param reg
     * @return
     */
    public static String getMatchStr(String text, String reg) {
        // text must not be null, since length() is called on it; an empty text gives "".
        if (text.length() <= 0) {
            return "";
        }
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(text);
        StringBuffer sb = new StringBuffer();
        try {
            // Every match is appended followed by a comma, so matches A and B build "A,B," before
            // the trailing comma is removed to give "A,B".
            while (m.find()) {
                sb.append(m.group());
                sb.append(",");
            }

            int len = sb.length();
            if (len > 0) {
                int endPos = len > 0 ? len - 1 : 0;
                sb.deleteCharAt(endPos);
            }

        } catch (Exception e) {

        }

        return sb.toString();
    }


    /**
     * 显示失败邀请码
     *
     * @param context
     * @param contentTv
     * @param inviteRecordFail
     */
    public static void  showRequestFailInviteRecord(final Context context, TextView contentTv, String inviteRecordFail){
        List<String> regexList = new ArrayList<>();
        // The comma-joined matches are split back into a list; an empty join leaves the list empty
        // and the text is shown unchanged.
        String matchStr = getMatchStr(inviteRecordFail,PHONE_HTML_REGULAR); //正则匹配结果
        String[]results = null; //匹配结果数组
        if(!TextUtils.isEmpty(matchStr)){
            results = matchStr.split(",");
        }
        if(results != null && results.length > 0){
            regexList.addAll(Arrays.asList(results));
        }
        //如果一个要替换的关键字都没有则原样显示文本
        if(regexList.size() == 0){
            contentTv.setText(inviteRecordFail);
            return;
        }
        final SpannableString sps = new SpannableString(inviteRecordFail);
        // lastIndex moves past each placed span so a later match that repeats an earlier one links
        // its next occurrence, not the first again.
        int lastIndex = 0;
        for(final String regex:regexList){
            if(TextUtils.isEmpty(regex)){
                continue;
            }
            ClickableSpan clickspan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The tapped text is retested against PHONE_REGULAR: a phone number opens the
                    // dial confirmation, anything else opens the web screen with it as the URL.
                    if(Pattern.compile(CodeUtil.PHONE_REGULAR).matcher(regex).find()){
                        //拨打电话
                        callPhone(context,regex);
                    }else{
                        //打开链接
                        WebBaseActivity.goActivity(regex);
                    }

                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    // Keeps the default underline from the superclass and only recolors the link
                    // text.
                    textPaint.setColor(context.getResources().getColor(R.color.color_highlight_phone));
                }

            };
            //取含有关键字或url的起始index
            int strBeginIndex;
            int strEndIndex;
            //处理多个url和多组不同字符分开赋值的问题
            strBeginIndex = inviteRecordFail.indexOf(regex,lastIndex) == -1 ? 0:inviteRecordFail.indexOf(regex,lastIndex);
            strEndIndex = regex.length()+strBeginIndex;
            lastIndex = strEndIndex;
            sps.setSpan(clickspan, strBeginIndex, strEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The same SpannableString is set each pass, so after the loop the view holds all
            // spans; LinkMovementMethod is what makes the spans respond to taps, and a transparent
            // highlight hides the press color.
            contentTv.setText(sps);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }

    }

    public static void callPhone(final Context context,final String phoneNum){
        // The left button (拨打) dials and the right one (取消) only dismisses.
        DialogHelperK.showCommonDialog(context, "是否拨打电话\n" + phoneNum, "拨打", "取消", new DialogHelperK.CallbackDialog() {
            @Override
            public void onLeftClick(AlertDialog dialog) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                context.startActivity(intent);
            }

            @Override
            public void onRightClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE; without the grant the method
     * returns silently and nothing happens.
     */
    public void callPhoneDirect(Context c,String phoneNum){
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(c, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        c.startActivity(intent);
    }


    public static void copy(Context context, String text) {
        // Writes the text as plain text to the system clipboard, replacing its current clip, then
        // confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        MyViewTool.showToast("已复制");
    }

    /**
     * 校验手机号
     *
     * @param tel
     * @return
     */
    public static boolean verifyTel(String tel) {
        // Empty or null input gives false without running the regex.
        boolean isOk = false;
        if (!TextUtils.isEmpty(tel)) {
            Pattern p = Pattern.compile(LOGIN_PHONE_REGULAR);
            Matcher m = p.matcher(tel);
            // matches() requires the whole of tel to fit the pattern, so characters around an
            // 11-digit number cause rejection.
            if (m.matches()) {
                isOk = true;
            }
        }

        return isOk;
    }


    /**
     * 生成16位的密码（数字+字母）
     * @return
     */
    public static String genSixToSixteenPsw(){
        StringBuilder sb = new StringBuilder();
        // The result is always 16 characters; SecureRandom drives both choices.
        Random r = new SecureRandom();
        for(int i=0;i<16;i++)
        {
            // Each position first picks digit, uppercase or lowercase with equal chance, then a
            // uniform character of that class, so a result can lack one of the classes.
            int ch = r.nextInt(3);
            switch(ch)
            {
                case 0:
                {
                    char value  =(char)('0' + r.nextInt(10));
                    sb.append(value);
                    break;
                }
                case 1:
                {
                    char value = (char)('A' + r.nextInt(26));
                    sb.append(value);
                    break;
                }
                case 2:
                {
                    char value = (char)('a' + r.nextInt(26));
                    sb.append(value);
                    break;
                }
            }

        }

        return sb.toString();
    }

    /**
     * 获取上传视频的标题
     * @param title
     * @return
     */
    public static String getUploadVideoVoucherTitle(String title){
       // Builds currentTimeMillis-memberId-title, e.g. time 1000, member 7 and title T give
       // 1000-7-T; the user domain must be available.
       return System.currentTimeMillis() + "-" + MyViewTool.getUserDomain().memberId + "-" + title;

    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        String szImei = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The id is read only when READ_PHONE_STATE is granted; otherwise, or on any
            // exception, "" is returned.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                szImei = TelephonyMgr.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return szImei;
    }


    /**
     * 获取Android ID
     *
     * @param context
     * @return
     */
    private static String getAndroidId(Context context) {
        try {
            // Any exception while reading the setting is printed and turned into "".
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 生成随机字符串
     *
     * @param length
     * @return
     */
    private static String getRandomStr(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) indexes the 62-character alphabet of lowercase letters, uppercase
            // letters and digits; this uses plain Random, not SecureRandom.
            int number = random.nextInt(62);// 0~61
            sb.append("zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".charAt(number));
        }
        return sb.toString();
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getDeviceId() {
        // A stored id is returned at once; the fallback chain runs only when Config holds none.
        String deviceId = Config.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            MyApplication app = MyApplication.getInstance();
            deviceId = getIMEI(app);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getAndroidId(app);
            }
            if (TextUtils.isEmpty(deviceId)) {
                // Reached only when both the IMEI and the Android ID are empty.
                deviceId = UTDevice.getUtdid(app);
            }
            if (TextUtils.isEmpty(deviceId)) {
                // A 32-character random string is the last resort, so the value stored below is
                // non-empty.
                deviceId = getRandomStr(32);
            }
            // Persisting the id keeps later calls from re-running the chain and from getting a
            // different random value.
            Config.setDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * 根据分享方式获取分享内容类型
     *
     * @return
     */
    public static int getShareContentType(int shareWay) {
        // Only shareWay 2 maps to a ShareSDK content type; -1 means none, which share treats as a
        // plain web link.
        if (shareWay == 2) {
            return Platform.SHARE_WEBPAGE;
        } else {
            return -1;
        }
    }
}
