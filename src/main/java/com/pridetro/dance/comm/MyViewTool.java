/*
 * Static helpers the app's screens call: login state, reaction to a 401 response, storage paths,
 * formatting of counts and times, toasts, activity launching, a blocking HTTP GET, device IP
 * lookup and input checks by regex. Login state goes from setUserDomain into CommDBDAO,
 * getUserDomain copies it lazily into Config.USERDOMAIN, and checkLogin and checkLoginStatus read
 * or delete it and call LoginUtil.loginAuth. showToast and showCustomToast each keep one Toast in
 * a MyApplication field and reuse it, so later messages change its text instead of building new
 * toasts. showCustomToastIntegral writes into the same customToast field.
 */
package com.pridetro.dance.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.R;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.db.CommDBDAO;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.eventbus.EventMessage;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.ui.base.BaseFragmentActivity;
import com.pridetro.dance.ui.base.UiUtil;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用弹框
 */

public class MyViewTool {
  private static final String TAG = MyViewTool.class.getSimpleName();

  /*
  缓存用户登录状态 UserDomain 极其关键
   */
  public static void setUserDomain(UserDomain userDomain) {
    // Stores the user through CommDBDAO; getUserDomain reads it back from there the next time its
    // Config cache is null.
    CommDBDAO.getInstance().setUserDomain(userDomain);
  }

  /**
   * Lazily loads the stored user into Config.USERDOMAIN on first use; while nothing is stored the
   * result stays null and each call queries CommDBDAO again.
   */
  public static UserDomain getUserDomain() {
    if (Config.USERDOMAIN == null) {
      Config.USERDOMAIN = CommDBDAO.getInstance().getUserDomain();
    }
    return Config.USERDOMAIN;
  }

  /**
   * Returns true when a user is cached or stored; otherwise starts LoginUtil.loginAuth and returns
   * false so the caller can stop the action that needed a login.
   */
  public static boolean checkLogin() {
    if (getUserDomain() != null) {
      return true;
    }
    LoginUtil.loginAuth();
    return false;
  }

  /**
   * Acts only on code 401: the stored user is always deleted, then nothing more happens if there
   * is no current activity. On the splash screen it only posts a refresh event; on any other
   * screen it posts EVENT_HOME, returns to FrameActivityMain and starts login.
   */
  public static void checkLoginStatus(BaseHR t) {
    if (t.code == 401) { // 未登录
      CommDBDAO.getInstance().delUser();

      // BaseFragmentActivity.activity is the shared current-activity reference, and without it
      // there is no context to navigate from.
      if (BaseFragmentActivity.activity == null) {
        return;
      }

      // 启动页只刷新界面,其余页面回到主页并重新登录
      if (BaseFragmentActivity.activity.getClass().getSimpleName()
          .equals("SplashLogoActivity")) {
        BaseFragmentActivity.activity.sendEventBus(
            new EventMessage<>(
                SplashLogoActivity.class,
                "EVENT_REFRESH",
                "EVENT_REFRESH"));
      } else {
        BaseFragmentActivity.activity.sendEventBus(
            new EventMessage<>(
                FrameActivityMain.class,
                "EVENT_HOME",
                "EVENT_HOME"));

        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing FrameActivityMain in
        // the task, so the user lands on the home screen.
        Intent intent =
            new Intent(BaseFragmentActivity.activity, FrameActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseFragmentActivity.activity.startActivity(intent);

        // 当前页面不是主页时关闭当前页面
        if (!BaseFragmentActivity.activity
            .getClass()
            .getSimpleName()
            .equals(FrameActivityMain.class.getSimpleName())) {
          BaseFragmentActivity.activity.finish();
        }

        LoginUtil.loginAuth();
      }
    }
  }

  /*
  APP根路径
   */
  public static String getRootPath() {
    // The result has no trailing separator: the external storage root, a separator, then the
    // package name. getOfficePath adds the separator.
    String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
    sdpath += File.separator + UiUtil.INSTANCE.getContext().getPackageName();
    return sdpath;
  }

  public static String getOfficePath() {
    // Ends with a separator so callers can append a file name, as getOfficeFilePath does with
    // temp.
    String sdpath = getRootPath() + File.separator + "office" + File.separator;
    Logger.i(TAG, "sdpath: " + sdpath);
    return sdpath;
  }

  public static String getOfficeFilePath() {
    return getOfficePath() + "temp";
  }

  // 极光推送 setting
  public static String getRegisterId() {
    // An empty string means no push id: it is returned when the SP_TIPS preference is false (its
    // default) or the push SDK has no registration id yet.
    String id = "";
    // 极光推送
    boolean isNotice = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false);
    if (isNotice) {
      String mId = JPushInterface.getRegistrationID(UiUtil.INSTANCE.getContext());

      if (!TextUtils.isEmpty(mId)) {
        id = mId;
      }

      Logger.e("AppDebug", "getRegisterId: " + id);
    }
    return id;
  }

  /** 解析html内容,部分html标签文字 */
  public static void formatTextViewH5(TextView tv, String htmContent) {
    // Null or empty content leaves the TextView's current text unchanged.
    if (TextUtils.isEmpty(htmContent)) return;
    // From API 24 the overload that takes a mode is used, in compact mode; older versions have
    // only the single-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      tv.setText(
          Html.fromHtml(
              htmContent,
              Html.FROM_HTML_MODE_COMPACT));
    } else {
      tv.setText(Html.fromHtml(htmContent));
    }
  }

  /**
   * 视频观看次数
   */
  public static String getWatchNum(int watchNum) {
    // Below 1000 the raw count is shown. From 1000 on it is shown in units of ten thousand with at
    // most one decimal, e.g. 20000 gives "2万" and 12345 gives "1.2万".
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    String str = "";
    if (watchNum < 1000) {
      str = "" + watchNum;
    } else {
      str = decimalFormat.format(watchNum / 10000.0) + "万";
    }
    return str;
  }

  /**
   * Same format as getWatchNum, but the switch happens at 10000, e.g. 9999 stays "9999" and 25000
   * becomes "2.5万".
   */
  public static String getWatchNumCourse(int watchNum) {
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    String str = "";
    if (watchNum < 10000) {
      str = "" + watchNum;
    } else {
      str = decimalFormat.format(watchNum / 10000.0) + "万";
    }
    return str;
  }

  /**
   * Same threshold and format as getWatchNumCourse, applied to like counts.
   */
  public static String getLikeNum(int likeNum) {
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    String str = "";
    if (likeNum < 10000) {
      str = "" + likeNum;
    } else {
      str = decimalFormat.format(likeNum / 10000.0) + "万";
    }
    return str;
  }

  /**
   * 获取当前观看时间
   *
   * @param second
   */
  public static String getWatchTime(int second) {
    // Formats as zero-padded mm:ss with no hour field, e.g. 125 gives "02:05" and 3700 gives
    // "61:40".
    StringBuilder watchtime = new StringBuilder();
    Integer min = second / 60;
    Integer sec = second % 60;
    if (min < 10) {
      watchtime.append("0");
    }
    watchtime.append(min).append(":");
    if (sec < 10) {
      watchtime.append("0");
    }
    watchtime.append(sec);
    return watchtime.toString();
  }

  /**
   * Minutes are truncated, e.g. 59 gives "59秒钟" and 150 gives "2分钟".
   */
  public static String getVideoTimeStr(int time) {
    if (time < 60) {
      return time + "秒钟";
    } else {
      int minute = time / 60;
      return minute + "分钟";
    }
  }

  /**
   * 获取课程销售量
   *
   * @param saleNum
   */
  public static String getSaleNum(double saleNum) {
    // Zero returns early as "0". Other values are rounded to one decimal and any ".0" is removed,
    // e.g. 12.0 becomes "12" and 2.5 stays "2.5".
    String num = null;
    if (saleNum == 0) {
      return "0";
    }
    num = String.format("%.1f", saleNum); // 保留一位小数
    if (num.contains(".0")) {
      num = num.replace(".0", ""); // 去掉小数.0
    }
    return num;
  }

  /**
   * Falls back to a plain system Toast whenever building or filling the cached toast throws. The
   * cached toast's view must contain R.id.toast_text; otherwise the lookup fails and the fallback
   * is used.
   */
  public static void showToast(String text) {
    Toast toast;
    try {
      if (TextUtils.isEmpty(text)) {
        return;
      }

      // Reusing the one cached toast means quick successive calls update the same toast's text
      // rather than queueing several.
      toast = MyApplication.getInstance().toast;
      if (toast == null) {
        toast = Toasty.info(UiUtil.INSTANCE.getContext(), text, Toast.LENGTH_SHORT, false);
        MyApplication.getInstance().toast = toast;
      }
      toast.setGravity(Gravity.CENTER, 0, 0); // 设置显示框在中间
    } catch (Exception e) {
      Logger.e("ToastDebug", "Toast崩溃了 = " + e.getMessage());
      Toast.makeText(UiUtil.INSTANCE.getContext(), text, Toast.LENGTH_SHORT).show();
      return;
    }

    try {
      TextView tv_text = toast.getView().findViewById(R.id.toast_text);
      tv_text.setText(text);
      toast.show();
    } catch (Exception e) {
      try {
        Toast.makeText(UiUtil.INSTANCE.getContext(), text, Toast.LENGTH_SHORT).show();
      } catch (Exception e1) {
        // 系统Toast也无法显示时忽略
      }
    }
  }

  public static void showCustomToast(String hint) {
    if (TextUtils.isEmpty(hint)) {
      return;
    }

    // On first use a Toasty toast gets the layout_toast_custom view and is cached; later calls
    // only change its text.
    Toast customToast = MyApplication.getInstance().customToast;
    if (customToast == null) {
      customToast = Toasty.info(UiUtil.INSTANCE.getContext(), hint, Toast.LENGTH_SHORT, false);
      View toastRoot =
          LayoutInflater.from(UiUtil.INSTANCE.getContext())
              .inflate(R.layout.layout_toast_custom, null);
      customToast.setView(toastRoot);
      customToast.show();
      MyApplication.getInstance().customToast = customToast;
    }
    customToast.setGravity(Gravity.CENTER, 0, 0); // 设置显示框在中间
    TextView tv_text = customToast.getView().findViewById(R.id.toast_text);
    tv_text.setText(hint);
    customToast.show();
  }

  public static void showCustomToastIntegral(Context context, String hint) {
    if (TextUtils.isEmpty(hint)) {
      return;
    }

    // Builds a new toast with the integral layout on each call and stores it in the shared
    // customToast field, replacing any toast that showCustomToast cached.
    Toast customToast = new Toast(context);
    View toastRoot =
        LayoutInflater.from(UiUtil.INSTANCE.getContext())
            .inflate(R.layout.layout_toast_integral_receive_success, null);

    TextView tv_text_num = toastRoot.findViewById(R.id.toast_text);
    tv_text_num.setText(hint);
    customToast.setView(toastRoot);
    customToast.show();
    MyApplication.getInstance().customToast = customToast;
    customToast.setGravity(Gravity.CENTER, 0, 0); // 设置显示框在中间
    TextView tv_text = customToast.getView().findViewById(R.id.toast_text);
    tv_text.setText(hint);
    customToast.show();
  }

  public static void goactivity(Activity activitytemp, Class<?> cls) {
    // The intent is built with the application context but started from the given activity, so the
    // new screen joins that activity's task.
    activitytemp.startActivity(new Intent(UiUtil.INSTANCE.getContext(), cls));
  }

  public static void goactivity(Class<?> cls) {
    Intent mIntent = new Intent(UiUtil.INSTANCE.getContext(), cls);
    UiUtil.INSTANCE.startActivity(mIntent);
  }

  public static boolean checkListHasMore(BaseDataList baseData, List list) {
    // A null response, a null list or an empty list means there is no further page.
    if (baseData == null || list == null || list.size() <= 0) {
      return false;
    }
    /*不满一页说明是最后一页了*/
    return Config.PARAMS_PAGESIZE_VALUE == list.size();
  }

  /**
   * Blocking GET with 5-second connect and read timeouts. Android throws on network use from the
   * main thread, and that is caught here, so callers need a background thread. Returns the UTF-8
   * body with its line breaks removed, or null on any non-200 status or exception.
   */
  public static String getHttp(String httpUrl) {

    try {
      Logger.i("AppDebug", httpUrl);
      URL url = new URL(httpUrl);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");
      connection.setConnectTimeout(5 * 1000);
      connection.setReadTimeout(5 * 1000);
      int code = connection.getResponseCode();
      if (code == HttpURLConnection.HTTP_OK) {
        InputStream inputStream = connection.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
          response.append(line);
        }
        in.close();
        connection.disconnect();
        return response.toString();
      }
      connection.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取系统信息
   */
  public static String getOS() {
    Logger.i(TAG, "操作系统:Android" + Build.VERSION.RELEASE);
    return "Android" + Build.VERSION.RELEASE;
  }

  /**
   * Prefers the Wi-Fi address; when that is empty it falls back to the first non-loopback
   * interface address.
   */
  public static String getIp() {
    String ip = MyViewTool.getLocalWifiIpAddress(UiUtil.INSTANCE.getContext());
    if (TextUtils.isEmpty(ip)) {
      ip = MyViewTool.getLocalIpAddress();
    }
    Logger.i(TAG, "ip:" + ip);
    return ip;
  }

  /**
   * Reads the int lowest byte first, as WifiManager reports addresses, e.g. 0x0100A8C0 gives
   * 192.168.0.1.
   */
  public static String int2ip(int i) {
    return (i & 0xFF)
        + "."
        + ((i >> 8) & 0xFF)
        + "."
        + ((i >> 16) & 0xFF)
        + "."
        + (i >> 24 & 0xFF);
  }

  public static String getLocalWifiIpAddress(Context context) {
    try {
      WifiManager wifiManager =
          (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
      // An address of 0 means no Wi-Fi connection and maps to an empty string, as does any
      // exception.
      return ipAddress == 0 ? "" : int2ip(ipAddress);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * 获取本机第一个非回环ip地址
   */
  public static String getLocalIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
          en.hasMoreElements(); ) {
        NetworkInterface nif = en.nextElement();
        for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
          InetAddress ip = inet.nextElement();
          // No address family filter is applied, so the first non-loopback address found may be an
          // IPv6 address, depending on interface order.
          if (!ip.isLoopbackAddress()) {
            return ip.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      // 获取失败时返回空串
    }
    return "";
  }

  public static boolean checkIdCard(String code) {
    // Accepts exactly 18 characters: six digits, a year starting with 19 or 20, a month from 01 to
    // 12, a day from 01 to 31 whatever the month, three digits, and a final digit or X/x.
    String idCard =
        "^(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)$";
    Pattern idCardPattern = Pattern.compile(idCard);
    Matcher idCardMatcher = idCardPattern.matcher(code);
    return idCardMatcher.matches();
  }

  public static boolean checkRealName(String realname) {
    // Accepts 2 to 30 characters: either Latin letters in groups joined by '.' or '·', or
    // characters in U+4E00–U+9FA5 in groups joined by '·'. Mixed scripts fail.
    String regex = "^((?=.{2,30}$)[a-zA-Z]+([\\.\\·][a-zA-Z]+)*|(?=.{2,30}$)[\\u4e00-\\u9fa5]+(\\·[\\u4e00-\\u9fa5]+)*)$";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(realname);
    return matcher.matches();
  }

  /**
   * Message priority is the server's message, then the caller's msg, then a generic failure text.
   */
  public static void showFailMsg(BaseHR baseHR, String msg) {
    if (!TextUtils.isEmpty(baseHR.message)) {
      MyViewTool.showToast(baseHR.message);
    } else if (!TextUtils.isEmpty(msg)) {
      MyViewTool.showToast(msg);
    } else {
      MyViewTool.showToast("操作失败");
    }
  }

  public interface TextSizeCallback {
    void onSuccess();
  }

  public static void setTextSize(Activity context,TextSizeCallback callback){
  }
}
