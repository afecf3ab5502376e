/*
 * Builds the news list and news detail request URLs by joining the server base address and two id
 * values from string resources with portal.php query parameters.
 */
package cn.aldetra.hakkamother.util;

import android.app.Activity;

import cn.aldetra.hakkamother.R;

public class Constants {

	/**
	 * 获取新闻列表url
	 */
	public static String getNewsUrl(Activity activity, int page, String catid) {

		StringBuffer sbf = new StringBuffer();
		// For page 2 this yields URL + "portal.php?mod=list&fid=" + T_FID + "&catid=" + catid +
		// "&page=2&t_fid=" + PT_FID, with catid appended as given.
		sbf.append(activity.getString(R.string.URL)).append("portal.php?")
				.append("mod=list&").append("fid=")
				.append(activity.getString(R.string.T_FID)).append("&")
				.append("catid=").append(catid).append("&").append("page=")
				.append(page).append("&").append("t_fid=")
				.append(activity.getString(R.string.PT_FID));
		return sbf.toString();
	}

	/**
	 * 获取新闻详情url
	 */
	public static String getNewsDetailUrl(Activity activity, String aid) {

		StringBuilder sbf = new StringBuilder();
		// The detail request always asks for page=1 with type=content.
		sbf.append(activity.getString(R.string.URL))
				.append("portal.php?mod=view&").append("aid=").append(aid)
				.append("&").append("page=1&").append("fid=")
				.append(activity.getString(R.string.T_FID)).append("&")
				.append("type=content").append("&").append("t_fid=")
				.append(activity.getString(R.string.PT_FID));
		return sbf.toString();
	}
}
