/*
 * Stand-in for the location SDK's LocationClient (outside code that no registry serves). The
 * positioning device is not rebuilt: after start() it hands the position set through setLocation
 * (by a test or the start command) to its listeners on the main thread, then again every scan span
 * until stop(). With no position set, no fix comes.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	private static BDLocation sLocation;

	private final ArrayList<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();

	public LocationClient(Context context) {
	}

	/** Sets the device's position; null leaves it without one. */
	public static void setLocation(BDLocation location) {
		sLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	/** The stand-in raises no position notices. */
	public void registerNotify(BDNotifyListener notify) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/** Hands no more fixes. */
	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
	}

	public void start() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sLocation != null) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
						listener.onReceiveLocation(sLocation);
					}
				}
				if (mOption.mScanSpan > 0) {
					mHandler.postDelayed(this, mOption.mScanSpan);
				}
			}
		});
	}
}
