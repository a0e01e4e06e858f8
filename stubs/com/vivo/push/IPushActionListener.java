// Stand-in for com.vivo.push.IPushActionListener (vivo push SDK, not served by any registry): 0 = success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
