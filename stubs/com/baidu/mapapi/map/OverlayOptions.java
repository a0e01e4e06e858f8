// Stand-in for the Baidu map / location SDK (com.baidu.mapapi.map.OverlayOptions; not served by any registry).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
