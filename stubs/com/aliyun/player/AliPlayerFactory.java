// Stand-in for com.aliyun.player.AliPlayerFactory (Aliyun player SDK, not served by any registry):
// creates a player that plays through android.media.MediaPlayer.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new MediaPlayerAliPlayer(context);
    }
}
