/*
 * Lists sports in a spinner, using the platform's simple spinner layouts for the closed view and
 * for the drop-down. Both getView and getDropDownView take the row the superclass inflates or
 * recycles, a TextView in those layouts, and replace its toString text with the sport's name.
 */
package com.evdator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdator.entity.Entity_Sport;

import java.util.List;

/**
 * Spinner adapter showing the name of each sport.
 */
public class Sport_Adapter extends ArrayAdapter<Entity_Sport> {

	public Sport_Adapter(Context context, List<Entity_Sport> objects) {
		super(context, android.R.layout.simple_spinner_item, objects);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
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
