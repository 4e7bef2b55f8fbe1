/*
 * Lists every name in the countries string array beside its flag, pairing entry i with the
 * drawable flag_i. Each index in that array must therefore have a matching flag drawable.
 */
package ru.rallevel.vincent.quiz;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

public class CountryListActivity extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_list);
		
		String[] names = getResources().getStringArray(R.array.countries);
		
		Drawable[] flags = new Drawable[names.length];
		for(int i = 0; i < flags.length; i++) {
            flags[i] = getResources().getDrawable(getResources().getIdentifier("flag_" + i, "drawable", getPackageName()));		
		}
		
	    CountryListAdapter adapter = new CountryListAdapter(this, names, flags);
	    setListAdapter(adapter);
	}
}
