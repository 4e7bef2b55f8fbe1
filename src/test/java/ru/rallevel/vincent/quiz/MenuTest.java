/*
 * Robolectric tests for the menu entries other than the games; each one opens from MainActivity by
 * clicking a menu button and building the activity its intent names. They check that the apk's
 * resource numbers match R, and that the country list pairs every name with its flag. They also
 * check that the records screen shows the normal and mode_2 records side by side, that settings
 * store their values, and that the reset dialog clears every record only when confirmed.
 */
package ru.rallevel.vincent.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The country list, records and settings, each opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private static Activity open(int menuButton) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(menuButton).performClick();
		android.content.Intent intent = shadowOf(main).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// The class is taken from the started intent, so the test follows whatever the button
		// starts.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** RecordCodes and the reset spell record keys as R numbers: the apk must give R.java's numbers. */
	@Test
	public void apkResourceNumbersMatchRJava() throws Exception {
		Map<String, Integer> r = new HashMap<>();
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				// Collects every static field of every nested R class, keyed as type/name to match
				// the names read from resources below.
				if (Modifier.isStatic(field.getModifiers())) r.put(type.getSimpleName() + "/" + field.getName(), field.getInt(null));
			}
		}
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (int type = 1; type < 16; type++) {
			// An app resource id is 0x7f, then the type number in bits 16–23, then the entry
			// index; type 2, for example, starts at 0x7f020000. Each of types 1 to 15 is walked
			// from entry 0 until the first unknown id, so a gap in the numbering ends that type
			// early.
			for (int id = 0x7f000000 | type << 16; ; id++) {
				String name;
				try {
					name = resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					break;
				}
				// Every name found in the apk must map to the same number in R.
				assertEquals(name, r.get(name), Integer.valueOf(id));
				found++;
			}
		}
		// Equal counts mean R holds no entry that the walk missed.
		assertEquals(r.size(), found);
	}

	@Test
	public void countryListShowsEveryCountryWithItsFlag() throws Exception {
		ListAdapter adapter = ((CountryListActivity) open(R.id.main_menu3)).getListAdapter();
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		String[] countries = resources.getStringArray(R.array.countries);
		// All 194 countries are listed, and no name appears twice.
		assertEquals(194, adapter.getCount());
		assertEquals(194, Arrays.stream(countries).distinct().count());
		for (int i = 0; i < countries.length; i++) {
			View row = adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication()));
			assertEquals(countries[i], ((TextView) row.findViewById(R.id.listViewText)).getText().toString());
			ImageView flag = row.findViewById(R.id.listViewImage);
			// Row i must show the flag resource flag_i.
			assertEquals("flag_" + i, resources.getResourceEntryName(shadowOf(flag.getDrawable()).getCreatedFromResId()));
		}
	}

	@Test
	public void recordsShowNormalAndMode2RecordsOfEveryRow() throws Exception {
		prefs.edit().putInt(RecordCodes.NBF_ALL, 12).putInt("mode_2" + RecordCodes.FBN_EUROPE, 7).commit();
		Activity records = open(R.id.main_menu4);
		// Each record row reads "normal | mode_2"; recordValue1 holds NBF_ALL and recordValue12
		// holds FBN_EUROPE.
		assertEquals("12 | 0", ((TextView) records.findViewById(R.id.recordValue1)).getText().toString());
		assertEquals("0 | 7", ((TextView) records.findViewById(R.id.recordValue12)).getText().toString());
	}

	private static String[] recordRows() throws Exception {
		Activity records = open(R.id.main_menu4);
		String[] rows = new String[12];
		for (int i = 0; i < 12; i++) {
			// Adding i to recordValue1 relies on recordValue1 to recordValue12 having consecutive
			// ids.
			rows[i] = ((TextView) records.findViewById(R.id.recordValue1 + i)).getText().toString();
		}
		return rows;
	}

	/** Clicks the reset entry of the settings list and answers its dialog. */
	private static void reset(PreferenceActivity settings, int button) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Finds the reset entry by its preference type rather than by position; clicking it
			// opens the confirmation dialog.
			if (list.getAdapter().getItem(i) instanceof DialogResetRecordsPreference) {
				list.performItemClick(null, i, i);
			}
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Set every record back to zero?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
	}

	@Test
	public void settingsStoreModeSoundVibrationAndResetRecords() throws Exception {
		PreferenceActivity settings = (PreferenceActivity) open(R.id.main_menu5);
		ListPreference mode = (ListPreference) settings.findPreference("mode");
		// mode_1 is the default mode.
		assertEquals("mode_1", mode.getValue());
		assertEquals(Arrays.asList("mode_1", "mode_2"), Arrays.asList(mode.getEntryValues()));
		mode.setValue("mode_2");
		((CheckBoxPreference) settings.findPreference("sound")).setChecked(true);
		((CheckBoxPreference) settings.findPreference("vibration")).setChecked(true);
		// Preference changes are written straight to the default SharedPreferences that the games
		// read.
		assertEquals("mode_2", prefs.getString("mode", null));
		assertTrue(prefs.getBoolean("sound", false) && prefs.getBoolean("vibration", false));
		PreferenceCategory about = (PreferenceCategory) settings.getPreferenceScreen().getPreference(1);
		assertEquals("Guess the countries of the world by their flags", about.getPreference(0).getSummary());

		SharedPreferences.Editor editor = prefs.edit();
		// Each of the four keys gets 9 under both its normal key and its mode_2 key.
		for (String key : new String[] {RecordCodes.NBF_ALL, RecordCodes.NBF_EUROPE, RecordCodes.FBN_ALL, RecordCodes.FBN_EUROPE}) {
			editor.putInt(key, 9).putInt("mode_2" + key, 9);
		}
		editor.commit();
		reset(settings, DialogInterface.BUTTON_NEGATIVE);
		// Cancelling keeps the records, so row 12, FBN_EUROPE, still reads "9 | 9".
		assertEquals("9 | 9", recordRows()[11]);
		reset(settings, DialogInterface.BUTTON_POSITIVE);
		String[] zero = new String[12];
		Arrays.fill(zero, "0 | 0");
		// After confirming, every row reads "0 | 0", which shows that both modes were cleared.
		assertEquals(Arrays.asList(zero), Arrays.asList(recordRows()));
	}
}
