/*
 * Builds its two children in code instead of from a layout: a 22dp square icon, then the
 * temperature text after a 2dp gap. setData stores the bean and refreshes both children. The click
 * listener reads that stored field when tapped, so it reports whatever setData last received, and
 * setOnWeatherClickListener may be called before or after setData.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridetro.dance.index.bean.resp.WeatherBean;

/**
 * The weather chip on the home page: the current weather icon and temperature ("23°"). Before any
 * data arrives it shows "--°". A tap reports the weather last set (or null when there is none), so
 * the page can ask for location access or open the weather details.
 */
public class WeatherView extends LinearLayout {

    public interface OnWeatherClickListener {
        void onWeatherClick(WeatherBean weatherBean);
    }

    private final ImageView mIvIcon;
    private final TextView mTvTemperature;
    /**
     * Stays null until setData; the click handler passes it on unchanged.
     */
    private WeatherBean mWeatherBean;
    private OnWeatherClickListener mListener;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mIvIcon = new ImageView(context);
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = dp(22);
        addView(mIvIcon, new LayoutParams(iconSize, iconSize));

        mTvTemperature = new TextView(context);
        mTvTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTemperature.setTextColor(Color.parseColor("#333333"));
        mTvTemperature.setText("--°");
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(2);
        addView(mTvTemperature, textParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onWeatherClick(mWeatherBean);
                }
            }
        });
    }

    public void setOnWeatherClickListener(OnWeatherClickListener listener) {
        mListener = listener;
    }

    public void setData(WeatherBean weatherBean) {
        mWeatherBean = weatherBean;
        // A null bean brings back the placeholder text and clears the icon.
        if (weatherBean == null) {
            mTvTemperature.setText("--°");
            mIvIcon.setImageDrawable(null);
            return;
        }
        // Example: a temperature of 23 is shown as "23°".
        mTvTemperature.setText(weatherBean.getTemp() + "°");
        // Glide.with(view) ties the load to the lifecycle of the view's host, and a new load into
        // the same view replaces the previous one.
        Glide.with(mIvIcon).load(weatherBean.getIconUrl()).into(mIvIcon);
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density and truncates; for example, 22dp at
        // density 3 gives 66 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
