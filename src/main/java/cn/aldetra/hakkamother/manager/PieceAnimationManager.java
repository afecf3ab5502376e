/*
 * Flips one randomly chosen tile at a time between its two faces on a repeating timer. start
 * schedules a TimerTask that posts a message every 3 s after a 1 s delay. mHandler turns each
 * message into a call to disposeViewAnimation. That method alternates between flipping a new
 * random tile to its back and flipping the same tile again. Each tile is a ViewGroup whose child 1
 * is the front face and child 0 the back. stop cancels the timer and returns every tile to its
 * front face.
 */
package cn.aldetra.hakkamother.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import cn.aldetra.hakkamother.animation.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PieceAnimationManager {
	private ArrayList<View> mViews;
	private Timer mTimer;
	private static final int mStartAnimation = 0x101010;
	private TimerTask mTimerTask;
	/**
	 * Index of the tile now showing its back, or -1 when the next tick should pick a new tile.
	 */
	private int mPieceid=-1;

	public PieceAnimationManager(ArrayList<View> views) {
		mViews = views;
	}

	public void start() {
		// Calling stop first means calling start again does not leave an older timer running.
		stop();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				synchronized (this) {
					sendMsg(mStartAnimation);
				}
			}
		};
		// Each flip takes 1000 ms and uses two ticks, out and back, so a chosen tile shows its
		// back for about 3 s.
		mTimer.schedule(mTimerTask, 1000, 3000);
	}

	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimerTask.cancel();
			mTimer = null;
			mTimerTask = null;
		}
		// A tick already queued would flip a tile after the reset below.
		mHandler.removeMessages(mStartAnimation);
		reset();
	}

	private void reset() {
		mPieceid=-1;
		int size = mViews.size();
		for (int i = 0; i < size; i++) {
			ViewGroup parentView = (ViewGroup) mViews.get(i);
			View frontView = parentView.getChildAt(1);
			View backView=parentView.getChildAt(0);
			frontView.setVisibility(View.VISIBLE);
			backView.setVisibility(View.GONE);
		}
	}

	/**
	 * Created without a Looper, it binds to the thread that constructs the manager. The timer
	 * thread posts here so that view changes happen on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case mStartAnimation:
				disposeViewAnimation();
				break;
			default:
				break;
			}
		}
	};

	private void disposeViewAnimation() {
		// Second tick of a cycle: the tile is turned from whichever face is showing, and the index
		// is cleared so the next tick picks again.
		if (mPieceid!=-1) {
			ViewGroup parentView = (ViewGroup) mViews.get(mPieceid);
			View frontView = parentView.getChildAt(1);
			View backView=parentView.getChildAt(0);
			if(frontView.getVisibility()==View.VISIBLE){
				startAnimation(frontView,backView);
			}else{
				startAnimation(backView,frontView);
			}
			mPieceid=-1;
		} else {
			int size = mViews.size();
			Random random = new Random();
			// nextInt needs a size above zero, so mViews must hold at least one tile. The same
			// tile can be picked on consecutive cycles.
			int number = random.nextInt(size);
			mPieceid=number;
			ViewGroup parentView = (ViewGroup) mViews.get(number);
			View frontView = parentView.getChildAt(1);
			View backView=parentView.getChildAt(0);
			startAnimation(frontView,backView);
		}
	}
	private void startAnimation(final View frontView,final View backView){
		// The pivot is the front face's centre, read when the method is called, so a face not yet
		// laid out pivots at 0,0.
		final float centerX = frontView.getWidth() / 2.0f;
		final float centerY = frontView.getHeight() / 2.0f;
		// The first half turns the outgoing face from 0 to 90 degrees, edge-on, over 500 ms with
		// acceleration.
		Rotate3dAnimation animation = new Rotate3dAnimation(0, 90, centerX,
				centerY, 200.0f, false);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				frontView.setVisibility(View.GONE);
				// After the outgoing face is hidden, the incoming face is shown and turned from
				// -90 to 0 degrees over another 500 ms, completing the flip.
				backView.post(new Runnable() {
					@Override
					public void run() {
						backView.setVisibility(View.VISIBLE);
						Rotate3dAnimation rotationAnimation=new Rotate3dAnimation(-90,0, centerX,
								centerY, 200.0f, false);
						rotationAnimation.setDuration(500);
						rotationAnimation.setInterpolator(new DecelerateInterpolator());
						backView.startAnimation(rotationAnimation);
					}
				});
			}
		});
		frontView.startAnimation(animation);
	}
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}
}
