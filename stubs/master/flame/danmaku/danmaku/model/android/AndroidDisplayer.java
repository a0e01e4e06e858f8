// Stand-in for master.flame.danmaku.danmaku.model.android.AndroidDisplayer (DanmakuFlameMaster, not served by any
// registry): the screen the items are drawn on (density, size) and the paints used to draw them.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Paint;
import android.text.TextPaint;

public class AndroidDisplayer {

    public static class DisplayerConfig {
        public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        DisplayerConfig() {
        }
    }

    private final DisplayerConfig config = new DisplayerConfig();
    private float density = 1f;
    private int width;
    private int height;

    public AndroidDisplayer() {
    }

    public DisplayerConfig getConfig() {
        return config;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
