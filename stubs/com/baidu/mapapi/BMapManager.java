/*
 * Stand-in for the map SDK's engine, BMapManager (outside code that no registry serves). The engine
 * is not rebuilt: this plain stand-in only lets the app create it and hand it to the map and the
 * search. No key is given or checked.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}
}
