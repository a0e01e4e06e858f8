// Stand-in for the Baidu map / location SDK (com.baidu.mapapi.map.MapView; not served by any registry):
// a plain view filled with one colour in place of map tiles; it holds the BaiduMap the caller drives.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new BaiduMapOptions());
    }

    public MapView(Context context, BaiduMapOptions options) {
        this(context, null, options);
    }

    private MapView(Context context, AttributeSet attrs, BaiduMapOptions options) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xD8));
        map = new BaiduMap(this, options.mapStatus);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
