/*
 * Shows one row per country from the listview_item layout: ArrayAdapter puts the name at each
 * position into listViewText, and getView then sets the flag at the same position. So names and
 * flags must be parallel arrays of equal length.
 */
package ru.rallevel.vincent.quiz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * One listview_item row per country: the name in listViewText, its flag in listViewImage.
 */
public class CountryListAdapter extends ArrayAdapter<String> {

	private final Drawable[] flags;

	public CountryListAdapter(Context context, String[] names, Drawable[] flags) {
		super(context, R.layout.listview_item, R.id.listViewText, names);
		this.flags = flags;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((ImageView) view.findViewById(R.id.listViewImage)).setImageDrawable(flags[position]);
		return view;
	}
}
