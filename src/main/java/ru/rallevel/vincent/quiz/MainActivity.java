/*
 * Shows the main menu and routes each of its six buttons to a screen. The listener switches on the
 * pressed view's id: the first two buttons open category selection for a game, the next three open
 * the country list, records and settings, and the last one closes the app. Every button is also
 * given a typeface loaded from the assets.
 */
package ru.rallevel.vincent.quiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				switch (v.getId()) {
				case R.id.main_menu1:
				// Both game buttons share a path; the button id and its label tell
				// CategoryActivity which game was chosen.
				case R.id.main_menu2:
					intent = new Intent(MainActivity.this, CategoryActivity.class);
					intent.putExtra("gameType", v.getId());
					intent.putExtra("gameTypeText", ((Button) v).getText().toString());
					startActivity(intent);
					break;
				case R.id.main_menu3:
					intent = new Intent(MainActivity.this, CountryListActivity.class);
					startActivity(intent);
					break;
				case R.id.main_menu4:
					intent = new Intent(MainActivity.this, RecordsActivity.class);
					startActivity(intent);
					break;
				case R.id.main_menu5:
					intent = new Intent(MainActivity.this, GamePreferenceActivity.class);
					startActivity(intent);
					break;
				case R.id.main_menu6:
					// Finishes this activity and then ends the whole process.
					MainActivity.this.finish();
					System.exit(0);
					break;
				default:
					break;
				}
			}
		};
		
		Button button1 = (Button) findViewById(R.id.main_menu1);
		Button button2 = (Button) findViewById(R.id.main_menu2);
		Button button3 = (Button) findViewById(R.id.main_menu3);
		Button button4 = (Button) findViewById(R.id.main_menu4);
		Button button5 = (Button) findViewById(R.id.main_menu5);
		Button button6 = (Button) findViewById(R.id.main_menu6);
		
		button1.setOnClickListener(listener);
		button2.setOnClickListener(listener);
		button3.setOnClickListener(listener);
		button4.setOnClickListener(listener);
		button5.setOnClickListener(listener);
		button6.setOnClickListener(listener);
		
		// The asset file name comes from a string resource.
		Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
		button1.setTypeface(font);
		button2.setTypeface(font);
		button3.setTypeface(font);
		button4.setTypeface(font);
		button5.setTypeface(font);
		button6.setTypeface(font);
	}
}
