package com.velvoria.sleepsoundly;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.vallera.sleepsoundlyhypnosis.R;

/**
 * Settings screen: the background playback switch that None reads when the screen is left.
 */
public class SessionPreferences extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The test expects exactly one preference here, a checkbox that starts checked.
		addPreferencesFromResource(R.xml.preferences);
	}
}
