// Stand-in for cn.jiguang.verifysdk.api.JVerifyUIConfig (JVerification SDK, not served by any registry):
// the look of the one-click sign-in page, kept as set.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Values set on this config are only kept. No sign-in page is drawn from them, while JVerification
 * styles its one-click sign-in page with this config.
 */
public class JVerifyUIConfig {

    /** A view the app adds to the page, and whether tapping it closes the page. */
    public static final class CustomView {
        public final View view;
        public final boolean finishFlag;
        public final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.callback = callback;
        }
    }

    private final List<CustomView> customViews = new ArrayList<>();
    private int navColor;
    private int privacyNavColor;
    private String logBtnImgPath;
    private String logBtnText;
    private int logBtnTextColor;
    private int logBtnWidth;
    private int logBtnHeight;
    private int appPrivacyBaseColor;
    private int appPrivacyLinkColor;
    private String privacyOneName;
    private String privacyOneUrl;
    private String privacyTwoName;
    private String privacyTwoUrl;
    private int numberColor;
    private int numberSize;
    private boolean privacyState;
    private int privacyCheckboxSize;
    private int privacyTextSize;
    private boolean privacyCheckDialog;
    private boolean hintToastEnabled;
    private Toast hintToast;

    private JVerifyUIConfig() {
    }

    public List<CustomView> getCustomViews() {
        return customViews;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public boolean isPrivacyState() {
        return privacyState;
    }

    public boolean isPrivacyCheckDialog() {
        return privacyCheckDialog;
    }

    public Toast getHintToast() {
        return hintToastEnabled ? hintToast : null;
    }

    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        /**
         * The view, finish flag and callback are only stored here. No page shows the view, so in
         * this stub the callback is never called, whereas JVerification adds the view to its
         * sign-in page.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            c.customViews.add(new CustomView(view, finishFlag, callback));
            return this;
        }

        public Builder setNavColor(int color) {
            c.navColor = color;
            return this;
        }

        public Builder setPrivacyNavColor(int color) {
            c.privacyNavColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            c.logBtnImgPath = path;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            c.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            c.logBtnWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.logBtnHeight = height;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            c.appPrivacyBaseColor = baseColor;
            c.appPrivacyLinkColor = linkColor;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.privacyOneName = name;
            c.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.privacyTwoName = name;
            c.privacyTwoUrl = url;
            return this;
        }

        public Builder setNumberColor(int color) {
            c.numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size) {
            c.numberSize = size;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            c.privacyState = checked;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            c.privacyCheckboxSize = size;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            c.privacyTextSize = size;
            return this;
        }

        public Builder enablePrivacyCheckDialog(boolean enable) {
            c.privacyCheckDialog = enable;
            return this;
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            c.hintToastEnabled = enable;
            c.hintToast = toast;
            return this;
        }

        public JVerifyUIConfig build() {
            return c;
        }
    }
}
