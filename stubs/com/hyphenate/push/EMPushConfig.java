// Stand-in for the IM SDK's com.hyphenate.push.EMPushConfig (hyphenate-chat is not on the class path; see chat/EMClient).
// Offline push goes through vendor push servers that can't be reached here, so the config only records
// which vendors the app turned on.
package com.hyphenate.push;

import android.content.Context;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Which vendor push channels the IM should register with, built by EMPushConfig.Builder. */
public class EMPushConfig {

    enum PushType {VIVOPUSH, MIPUSH, OPPOPUSH, HMSPUSH}

    private final Set<PushType> enabled;
    private final Map<PushType, String[]> credentials;

    private EMPushConfig(Builder builder) {
        enabled = Collections.unmodifiableSet(EnumSet.copyOf(builder.enabled));
        credentials = Collections.unmodifiableMap(new HashMap<>(builder.credentials));
    }

    public static class Builder {
        private final Set<PushType> enabled = EnumSet.noneOf(PushType.class);
        private final Map<PushType, String[]> credentials = new HashMap<>();

        public Builder(Context context) {
        }

        /** vivo push reads its app id and key from the manifest, so nothing is passed here. */
        public Builder enableVivoPush() {
            enabled.add(PushType.VIVOPUSH);
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            enabled.add(PushType.MIPUSH);
            credentials.put(PushType.MIPUSH, new String[]{appId, appKey});
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            enabled.add(PushType.OPPOPUSH);
            credentials.put(PushType.OPPOPUSH, new String[]{appKey, appSecret});
            return this;
        }

        /** Huawei push reads its app id from agconnect-services.json, so nothing is passed here. */
        public Builder enableHWPush() {
            enabled.add(PushType.HMSPUSH);
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(this);
        }
    }
}
