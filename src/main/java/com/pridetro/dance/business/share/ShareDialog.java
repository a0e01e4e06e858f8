/*
 * Shows a bottom sheet with WeChat friends and Moments items and shares the ShareDomain content
 * through ShareSDK. The constructor displays the dialog at once and hides any item whose bit is
 * missing from ShareType. On click, it tags the item with its platform name. A shared click
 * listener builds the share parameters and adds a fresh shareId to each link. It reports the share
 * to the server when a module type is set and passes the outcome to the optional Handler.
 */
package com.pridetro.dance.business.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.aldelin.framework.utils.Logger;
import com.mob.MobSDK;
import com.pridetro.dance.R;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.CommonApiUtils;
import com.pridetro.dance.comm.util.MD5Util;

import java.util.HashMap;
import java.util.Set;

public class ShareDialog {
	private ShareDomain share;
	public static final String NAME_WECHAT = Wechat.NAME;
	public static final String NAME_WECHATMOMENTS = WechatMoments.NAME;
	/**
	 * Receives one result message per dialog: what 1 with the platform name on completion, 0 on
	 * error and -1 on cancel. It is set to null after the first message.
	 */
	private Handler shareHandler;
	
	private Callback clickCallback;

	public interface Callback {
		void onLeftClick();
		void onRightClick();
	}
	private Context mContext;
	public ShareDialog(ShareDomain share, Context mContext, Handler shareHandler,Callback callback) {
		this(share, mContext, shareHandler);
		this.clickCallback = callback;
	}

	public ShareDialog(ShareDomain share, Context context, Handler shareHandler) {
		// Reports the privacy-policy grant to MobSDK before any ShareSDK platform is used.
		MobSDK.submitPolicyGrantResult(true);

		this.share = share;
		this.shareHandler = shareHandler;
		this.mContext = context;

		// The dialog is shown first and its window content replaced afterwards, so the view
		// lookups below go through window.findViewById.
		dialog = new AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.share_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		cancelButton = window.findViewById(R.id.share_cancel);
		window.findViewById(R.id.ll_first).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(NAME_WECHAT);
				// itemShareClickListener is set by a field initializer, so it exists before the
				// constructor body runs. The share starts before the left-click callback fires.
				itemShareClickListener.onClick(v);
				if (clickCallback != null) {
					clickCallback.onLeftClick();
				}
			}
		});
		// A zero ShareType means every platform, so it is set before the visibility checks.
		if (share.ShareType == 0) {
			share.ShareType = ShareDomain.SHARETYPE_ALL;
		}
		if ((share.ShareType & ShareDomain.SHARETYPE_WX) > 0) {
			window.findViewById(R.id.ll_first).setVisibility(View.VISIBLE);
		} else {
			window.findViewById(R.id.ll_first).setVisibility(View.GONE);
		}

		if((share.ShareType & ShareDomain.SHARETYPE_PYQ) >0){
			window.findViewById(R.id.ll_second).setVisibility(View.VISIBLE);
		}else {
			window.findViewById(R.id.ll_second).setVisibility(View.GONE);
		}
		window.findViewById(R.id.ll_second).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(NAME_WECHATMOMENTS);
				itemShareClickListener.onClick(v);
				if (clickCallback != null) {
					clickCallback.onRightClick();
				}
			}
		});
		

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private AlertDialog dialog;
	private RelativeLayout cancelButton;
	/**
	 * Both items use this listener, and the platform name comes from the view tag. A view without
	 * a tag only dismisses the dialog.
	 */
	private OnClickListener itemShareClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			final String tag = (String) v.getTag();
			if (TextUtils.isEmpty(tag)) {
				return;
			}
			if (share == null)
				return;
			final ShareParams sp = new ShareParams();
			Platform pt = ShareSDK.getPlatform(tag);
			sp.setTitle(share.ShareTitle);
			sp.setText(share.ShareDesc);
			sp.setImageUrl(share.ShareImgUrl);
			sp.setSite(mContext.getString(R.string.app_name));


			String userId = "";
			if (MyViewTool.getUserDomain() != null
					&& !TextUtils.isEmpty(MyViewTool.getUserDomain().memberId)) {
				userId = MyViewTool.getUserDomain().memberId;
			}
			// shareId is the MD5 of the member id, or of an empty string when no user is signed
			// in, joined with the current time. Repeated shares therefore get different ids.
			String shareId = MD5Util.md5(userId
					+ System.currentTimeMillis());

			final HashMap<String, Object> thirdModuleId = new HashMap<>();
			thirdModuleId.put("shareId", shareId);

			// Moments always shares a web page, taking url from pyqLink and titleUrl from
			// ShareLink.
			if (NAME_WECHATMOMENTS.equals(tag)) {
				Logger.e("LHF", "share NAME_WECHATMOMENTS");
				sp.setUrl(buildUrl(share.pyqLink, thirdModuleId));
				sp.setSiteUrl("http://share.example/");
				sp.setTitleUrl(buildUrl(share.ShareLink, thirdModuleId));
				sp.setShareType(Platform.SHARE_WEBPAGE);
			} else {
				// ShareContentType -1, the default, shares a WeChat mini program. isFromApp is
				// added to the query, and a mini-program type of -1 becomes 0.
				if(share.ShareContentType == -1){
					Logger.e("LHF", "share 小程序");
					thirdModuleId.put("isFromApp", System.currentTimeMillis());
					sp.setUrl(buildUrl(share.ShareLink, thirdModuleId));
					if (share.wxMiniProgramType != -1){
						sp.setWxMiniProgramType(share.wxMiniProgramType);
					}else {
						sp.setWxMiniProgramType(0);
					}
					sp.setWxPath(buildUrl(share.ShareLink, thirdModuleId));
					if (!TextUtils.isEmpty(share.originalID)){
						sp.setWxUserName(share.originalID);
					}else {
						// Used when no originalID is set.
						sp.setWxUserName("YOUR_MINI_PROGRAM_ORIGINAL_ID");
					}
					sp.setWxWithShareTicket(true);
					sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
				}else {
					Logger.e("LHF", "share 链接");
					// A ShareLink that does not start with http falls back to pyqLink.
					if (share.ShareLink.startsWith("http")) {
						sp.setUrl(buildUrl(share.ShareLink, thirdModuleId));
					} else {
						sp.setUrl(buildUrl(share.pyqLink, thirdModuleId));
					}
					sp.setShareType(Platform.SHARE_WEBPAGE);
				}
			}


			// The type reported to the server: xcx for a mini-program share to friends, web for
			// every other case.
			String shareType = "web";
			if (!NAME_WECHATMOMENTS.equals(tag) && share.ShareContentType == -1){
				shareType = "xcx";
			}


			if (share.shareModuleType != null) {
				CommonApiUtils.executeShareDetailAdd(shareType,
						share.shareModuleId,
						share.shareModuleType, shareId,
						null);
			}
			// The listener is installed only when a Handler is present at click time; otherwise
			// results are not reported.
			if (shareHandler != null) {
				pt.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						throwable.printStackTrace();
						if (shareHandler != null) {
							shareHandler.sendEmptyMessage(0);
							shareHandler = null;
						}
					}

					@Override
					public void onComplete(Platform platform, int action,
										   HashMap<String, Object> result) {
						if (shareHandler != null) {
							Message msg = shareHandler.obtainMessage();
							msg.obj = tag;
							msg.what = 1;
							shareHandler.sendMessage(msg);
							shareHandler = null;
						}
					}

					@Override
					public void onCancel(Platform platform, int action) {
						if (shareHandler != null) {
							shareHandler.sendEmptyMessage(-1);
							shareHandler = null;
						}
					}
				});
			}
			pt.share(sp);
		}
	};

	/**
	 * 拼接html的url
	 */
	private String buildUrl(String url, HashMap<String, Object> thirdModuleId) {
		// Appends each entry as key=value& after ? or &, then cuts the last &. For example,
		// "a.html" with shareId=abc gives "a.html?shareId=abc", and "a.html?p=1" gives
		// "a.html?p=1&shareId=abc". Key order follows HashMap iteration, so it is unspecified, and
		// a null or empty map returns the url unchanged.
		if (thirdModuleId != null && !thirdModuleId.isEmpty()) {
			StringBuffer sb = new StringBuffer(url);
			if (!url.contains("?")) {
				sb.append("?");
			} else {
				sb.append("&");
			}
			Set<String> keySet = thirdModuleId.keySet();
			for (String key : keySet) {
				sb.append(key).append("=").append(thirdModuleId.get(key))
						.append("&");
			}
			url = sb.substring(0, sb.lastIndexOf("&"));
		}
		return url;
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
