// Stand-in for com.aliyun.player.AliPlayer (Aliyun player SDK, not served by any registry).
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
