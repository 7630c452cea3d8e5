/*
 * Feeds a spinner with level names from a list it both shows and rewrites. The constructor keeps a
 * private copy of every level it is given, so filterData can rebuild the shown list from that copy
 * for any sport. Because data is the same list object the ArrayAdapter shows, clearing and
 * refilling it changes the rows, and notifyDataSetChanged redraws them.
 */
package com.evdator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdator.entity.Entity_Level;
import com.lorrovik.onlinecoach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter showing level names. filterData narrows it to one sport, led by an "all levels"
 * entry with id -1.
 */
public class Level_Adapter extends ArrayAdapter<Entity_Level> {

	private Context context;
	private List<Entity_Level> data;
	private List<Entity_Level> allData = new ArrayList<Entity_Level>();

	public Level_Adapter(Context context, List<Entity_Level> objects) {
		super(context, android.R.layout.simple_spinner_item, objects);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.context = context;
		this.data = objects;
		// The copy is taken before any filtering, so each later filter starts from the full set,
		// not from the last narrowed list.
		allData.addAll(objects);
	}

	public void filterData(int sportId) {
		// This also clears the caller's list, which the adapter holds by reference. E.g. sportId 2
		// with levels of sports 1 and 2 yields the all-levels entry followed by only the sport-2
		// levels in their original order; a sport with no levels leaves just that entry.
		data.clear();
		Entity_Level all = new Entity_Level();
		all.setId(-1);
		all.setName(context.getString(R.string.alle_level));
		data.add(all);
		for (Entity_Level level : allData) {
			if (level.getSport_id() == sportId)
				data.add(level);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		// Replaces the text ArrayAdapter would take from toString with the level's name.
		row.setText(getItem(position).getName());
		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getDropDownView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}
}
