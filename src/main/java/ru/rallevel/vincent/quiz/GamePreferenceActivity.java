/*
 * Shows the settings screen, whose preference list is built from the settings XML resource on
 * create.
 */
package ru.rallevel.vincent.quiz;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class GamePreferenceActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
