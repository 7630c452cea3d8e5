/*
 * Shows saved exercises as rows of the oc_sort_item layout, whose root must be a TextView because
 * getView casts the row the superclass builds and overwrites its text with the exercise name
 * instead of toString.
 */
package com.evdator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdator.entity.Entity_Exercise;
import com.lorrovik.onlinecoach.R;

import java.util.List;

/**
 * Rows of the saved exercises; remove, insert and clear change the given list itself.
 */
public class Sort_Exercise_Adapter extends ArrayAdapter<Entity_Exercise> {

	public Sort_Exercise_Adapter(Context context, List<Entity_Exercise> objects) {
		super(context, R.layout.oc_sort_item, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}
}
