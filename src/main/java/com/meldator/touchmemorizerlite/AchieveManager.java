/*
 * Turns game events into OpenFeint achievement unlocks. Some unlock at once; others unlock once a
 * counter kept in the default SharedPreferences reaches its mark. init must run first, because
 * every counting method reads the static prefs it sets, and until then they throw a
 * NullPointerException. Counts go through countUp or DegradeScore, and each commits the new value
 * before deciding, so a count survives a restart of the app. Every unlock goes through unlock,
 * which only logs the outcome, so repeating an unlock changes nothing in this class.
 */
package com.meldator.touchmemorizerlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.openfeint.api.resource.Achievement;

/**
 * Unlocks the OpenFeint achievements. The counters are kept in the default preferences under the
 * PREF_ACHIEVE_ keys of ASettings.
 */
public class AchieveManager {

	public static final String ACHIEVE_FAST_TOUCH_10 = "fast_touch_10";
	public static final String ACHIEVE_FAST_TOUCH_20 = "fast_touch_20";
	public static final String ACHIEVE_COMBO_MASTER = "combo_master";
	public static final String ACHIEVE_FISH = "fish_10";
	public static final String ACHIEVE_DEGRADED = "degraded_3";
	public static final String ACHIEVE_RANKING = "tracks_ranking";
	public static final String ACHIEVE_RETRY10 = "retry_10";
	public static final String ACHIEVE_SENSE_MAN = "sense_man";
	/** One per creature, in the order of AResultView.ResultArrayDrawable. */
	public static final String[] ACHIEVE_REVOLUTION = { "revolution_fish", "revolution_mouse",
			"revolution_chiken", "revolution_dog", "revolution_dino", "revolution_dolphin",
			"revolution_monkey", "revolution_human", "revolution_robot", "revolution_god" };

	static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Sends the request and returns at once; the callback only logs whether this call was the
	 * first unlock of the id or a repeat.
	 */
	static void unlock(final String id) {
		new Achievement(id).unlock(new Achievement.UnlockCB() {
			public void onSuccess(boolean newUnlock) {
				Log.i("TRACE", "achievement " + id + (newUnlock ? " unlocked" : " already unlocked"));
			}

			public void onFailure(String exceptionMessage) {
				Log.i("TRACE", "achievement " + id + ": " + exceptionMessage);
			}
		});
	}

	/** Adds one to a counter and returns the new count. */
	static int countUp(String key) {
		// A missing key counts as 0, so the first call returns 1; commit writes the value before
		// it is returned.
		int count = prefs.getInt(key, 0) + 1;
		prefs.edit().putInt(key, count).commit();
		return count;
	}

	public static void FastTouch(int count) {
		if (count == 10) unlock(ACHIEVE_FAST_TOUCH_10);
		else if (count == 20) unlock(ACHIEVE_FAST_TOUCH_20);
	}

	public static void ComboMaster() {
		unlock(ACHIEVE_COMBO_MASTER);
	}

	public static void UpdateAchieveRevolution(int level) {
		// Five levels share each entry: levels 1 to 5 give index 0, level 6 gives 1
		// ("revolution_mouse"), and levels 46 to 50 give the last of the ten entries.
		int index = (level - 1) / 5;
		unlock(ACHIEVE_REVOLUTION[index]);
		// Because && stops early, the fish counter is read and raised only for index 0; the unlock
		// fires on the tenth such call only.
		if (index == 0 && countUp(ASettings.PREF_ACHIEVE_FISH_COUNT) == 10) unlock(ACHIEVE_FISH);
	}

	/** Three games in a row, each below the level of the game before it, unlock the achievement. */
	public static void DegradeScore(int score, int level) {
		int count = 0;
		// The stored level starts at 0, so a first game never counts; any game not strictly below
		// the one before it resets the run to 0.
		if (level < prefs.getInt(ASettings.PREF_ACHIEVE_DEGRADED_LEVEL, 0)) {
			count = prefs.getInt(ASettings.PREF_ACHIEVE_DEGRADED_COUNT, 0) + 1;
		}
		prefs.edit().putInt(ASettings.PREF_ACHIEVE_DEGRADED_COUNT, count)
				.putInt(ASettings.PREF_ACHIEVE_DEGRADED_LEVEL, level).commit();
		if (count == 3) unlock(ACHIEVE_DEGRADED);
	}

	public static void TracksRanking() {
		unlock(ACHIEVE_RANKING);
	}

	public static void UpdateCount() {
		if (countUp(ASettings.PREF_ACHIEVE_RETRY10_COUNT) == 10) unlock(ACHIEVE_RETRY10);
	}

	public static void SenseMan() {
		unlock(ACHIEVE_SENSE_MAN);
	}
}
