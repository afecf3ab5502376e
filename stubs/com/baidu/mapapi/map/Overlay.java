/*
 * Stand-in for the map SDK's Overlay (outside code that no registry serves): a layer drawn on a
 * MapView. The renderer is not rebuilt, so a layer here only holds its data.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
