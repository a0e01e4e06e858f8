package com.pridetro.dance.comm.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Query-string helpers for app routes such as "lafengdance://WebCommon?urlStr=..&urlparams=..".
 */
public class UrlSchemeParams {

    /**
     * Splits the query part (after the first '?') into a mutable map. Each pair is split at its
     * first '=', so values may themselves contain '='; a key without '=' maps to "".
     */
    public static Map<String, String> splitStringQuery(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        int index = url.indexOf('?');
        if (index < 0) {
            return map;
        }
        return splitQuery(url.substring(index + 1), map);
    }

    /**
     * Same as {@link #splitStringQuery(String)} for a parsed URI (its raw query, each key and value decoded).
     */
    public static Map<String, String> splitStringQuery(URI uri) {
        Map<String, String> map = new HashMap<>();
        if (uri == null || uri.getRawQuery() == null) {
            return map;
        }
        Map<String, String> decoded = new HashMap<>();
        for (Map.Entry<String, String> e : splitQuery(uri.getRawQuery(), map).entrySet()) {
            decoded.put(decodePart(e.getKey()), decodePart(e.getValue()));
        }
        return decoded;
    }

    private static String decodePart(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static Map<String, String> splitQuery(String query, Map<String, String> map) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * 将Map中的参数转换成url拼接形式: "k1=v1&k2=v2"
     */
    public static String getUrlParamsByMap(Map<String, Object> map) {
        return UrlScheme.getUrlParamsByMap(map);
    }
}
