/*
 * Finds the bar's four views once in the constructor and then changes only those references. The
 * title is set from a resource id or a string. A button becomes visible only through its
 * background or text setter. The listener setters leave visibility alone, so a listener on a
 * hidden button cannot fire until that setter runs.
 */
package cn.aldetra.topbar.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.aldetra.topbar.R;

/**
 * Drives a top bar built from layout topbar: a left button, the channel title in the middle and a
 * right text button. The views are looked up under the view given, which holds the bar. Each button
 * shows once it is given its background or text.
 */
public class TopBarManager {
	/**
	 * Used only to resolve string resource ids.
	 */
	private Activity mActivity;
	private View mLeftBtn;
	private TextView mChannel;
	private View mRightBtn;
	private TextView mRightTxt;

	/**
	 * @param visible whether the top bar is shown
	 */
	public TopBarManager(View topbar, Activity activity, boolean visible) {
		mActivity = activity;
		// Looked up under the view passed in; if it lacks these ids the fields are null and later
		// calls throw.
		mLeftBtn = topbar.findViewById(R.id.topbar_lay_leftbtn);
		mChannel = (TextView) topbar.findViewById(R.id.topbar_channel);
		mRightBtn = topbar.findViewById(R.id.topbar_lay_rightbtn);
		mRightTxt = (TextView) topbar.findViewById(R.id.topbar_txt_rightbtn);
		// GONE also frees the bar's layout space, which INVISIBLE would not.
		topbar.findViewById(R.id.topbar_all).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setChannelText(int resId) {
		setChannelText(mActivity.getString(resId));
	}

	public void setChannelText(String text) {
		mChannel.setText(text);
	}

	public void setLeftBtnBackground(int resId) {
		mLeftBtn.setBackgroundResource(resId);
		// Showing the button here is what makes the left button usable.
		mLeftBtn.setVisibility(View.VISIBLE);
	}

	public void setLeftBtnOnClickListener(View.OnClickListener listener) {
		mLeftBtn.setOnClickListener(listener);
	}

	/**
	 * Sets the text and shows the whole right container, which is the view that
	 * setRightBtnOnClickListener wires.
	 */
	public void setRightTxt(int resId) {
		mRightTxt.setText(resId);
		mRightBtn.setVisibility(View.VISIBLE);
	}

	public void setRightBtnOnClickListener(View.OnClickListener listener) {
		mRightBtn.setOnClickListener(listener);
	}
}
