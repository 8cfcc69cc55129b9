package com.weldatra.paysdk.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities in the order they were added. The first one is the game's own activity.
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();
	private Activity danQianActivity;

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public int getActivityNumber() {
		return activities.size();
	}

	/** Finishes every activity but the game's. */
	public void finishActivityNoMain() {
		while (activities.size() > 1) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** Remembers the top activity as the current one. */
	public void setDanQianActivity() {
		danQianActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}
}
