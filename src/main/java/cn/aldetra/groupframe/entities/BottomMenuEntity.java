/*
 * Pairs a bottom menu slot with the activity class that it starts.
 */
package cn.aldetra.groupframe.entities;

/**
 * One entry of the bottom menu: the activity that it opens.
 */
public class BottomMenuEntity {
	/**
	 * MainActivity starts this class through an explicit Intent, so it must be an Activity.
	 */
	private Class<?> activityClass;

	public Class<?> getActivityClass() {
		return activityClass;
	}

	public void setActivityClass(Class<?> activityClass) {
		this.activityClass = activityClass;
	}
}
