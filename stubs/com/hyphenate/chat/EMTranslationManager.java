// Stand-in for the IM SDK's com.hyphenate.chat.EMTranslationManager (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Message translation, an outside service that can't be reached here: the manager reports itself
 * not initialised (so EaseIMKit hides the translate menu item) and translate fails. It still keeps
 * the results it is given, by message id.
 */
public class EMTranslationManager {
    private final Map<String, EMTranslationResult> results = new HashMap<>();

    EMTranslationManager() {
    }

    public boolean isInitialized() {
        return false;
    }

    public void translate(String msgId, String conversationId, String text, String languageCode,
                          EMValueCallBack<EMTranslationResult> callBack) {
        if (callBack != null) callBack.onError(EMError.SERVICE_NOT_ENABLED, "the translation service is not available");
    }

    public synchronized EMTranslationResult getTranslationResult(String msgId) {
        return results.get(msgId);
    }

    public synchronized boolean isTranslationResultForMessage(String msgId) {
        return results.containsKey(msgId);
    }

    public synchronized void updateTranslationResult(EMTranslationResult result) {
        if (result != null) results.put(result.msgId(), result);
    }

    public synchronized void removeTranslationResult(String msgId) {
        results.remove(msgId);
    }

    public synchronized void removeResultsByConversationId(String conversationId) {
        for (Iterator<EMTranslationResult> it = results.values().iterator(); it.hasNext(); ) {
            if (it.next().conversationId().equals(conversationId)) it.remove();
        }
    }
}
