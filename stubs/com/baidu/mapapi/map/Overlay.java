// Stand-in for the Baidu map / location SDK (com.baidu.mapapi.map.Overlay; not served by any registry):
// what was put on the map, kept as a plain object.
package com.baidu.mapapi.map;

public class Overlay {
}
