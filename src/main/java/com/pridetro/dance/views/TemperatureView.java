/*
 * Shows a temperature value from an inflated layout. Both setters write only the number field, one
 * from an int and one from ready-made text.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetro.dance.R;

/**
 * 温度显示View
 */
public class TemperatureView extends LinearLayout {
    private TextView mTvTemperature;
    private TextView mTvUnit;

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_temperature, this);
        mTvTemperature = findViewById(R.id.tv_temperature);
        mTvUnit = findViewById(R.id.tv_unit);
    }

    /**
     * An int is shown in its plain decimal form, so -3 reads "-3".
     */
    public void setTemperature(int temperature) {
        mTvTemperature.setText(String.valueOf(temperature));
    }

    public void setTemperature(String temperature) {
        mTvTemperature.setText(temperature);
    }

}
