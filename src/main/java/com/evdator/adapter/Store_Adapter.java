/*
 * Holds store packages for a list and narrows them by level or by text. The caller's list is kept
 * as `data` and also backs the adapter, so each filter clears and refills it, then calls
 * notifyDataSetChanged. Level queries go through OC_Database, and their result is stored in
 * `searchrData`. The text filter searches only that stored result. Empty results switch
 * OC_Store_Activity's static list view off and its no-result image on.
 */
package com.evdator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.evdator.entity.Entity_Level;
import com.evdator.entity.Entity_Package;
import com.evdator.online_coach.OC_Store_Activity;
import com.evdator.utils.OC_Database;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewHolder")
public class Store_Adapter extends  ArrayAdapter<Entity_Package>{

	@SuppressWarnings("unused")
	private Context context;
	/**
	 * Same object as the superclass's list, so changes here are what the view shows.
	 */
	private List<Entity_Package> data=new ArrayList<Entity_Package>();
	private List<Entity_Package> listMyPurchase=new ArrayList<Entity_Package>();
	private OC_Database database;
	
	private List<Entity_Package> filterData=new ArrayList<Entity_Package>();
	private List<Entity_Package> searchrData=new ArrayList<Entity_Package>();
	
	public Store_Adapter(Context context, List<Entity_Package> objects) {
		super(context, 0, objects);
		this.context=context;
		this.data=objects;
		
		filterData.addAll(objects);
		database=new OC_Database(context);
		
		// Read from the database once, when the adapter is built.
		listMyPurchase=database.getMyPurchased();
	}
	
	/**
	 * Searches only `searchrData`, which a level filter must have filled; before that a non-empty
	 * query matches nothing and shows the no-result image.
	 */
	public void filterData(String charText) {

		charText = charText.toLowerCase(Locale.getDefault());

		Entity_Package entity;
		String name;
		String des;
		
		data.clear();
		
		if (charText.length() != 0) {
			for (int i=0;i<searchrData.size();i++) {
				
				entity  = searchrData.get(i);
				
				name = entity.getName().toLowerCase(Locale.getDefault());
				des = entity.getContent().toLowerCase(Locale.getDefault());
				
				if (name.contains(charText)
						||des.contains(charText)) 
				{
						data.add(entity);
				}
			}
			
			if(data.size()==0)
				showNoResult();
			else if(data.size()>0)
				hideNoResult();
		} else {
			hideNoResult();
			data.addAll(searchrData);
		}
		
		notifyDataSetChanged();
	
	}
	
	/**
	 * A level id of 0 or more queries the store for that level, and a negative id restores the
	 * starting copy in `filterData`.
	 */
	public void filterDataByLevelId(int level_id) {

		data.clear();
		
		if (level_id >=0) {
			
			List<Entity_Package> list = database.getStoreByLevelId(level_id);
		
			int length_level = list.size();
			
			for (int i=0;i<length_level;i++) {
				
						data.add(list.get(i));
			}
			if(data.size()==0)
				showNoResult();
			else if(data.size()>0)
				hideNoResult();
			
		} else {
			
			hideNoResult();
			
			data.addAll(filterData);
			
		}
		
		searchrData.clear();
		searchrData.addAll(data);
		
		notifyDataSetChanged();
	
	}
	
	/**
	 * An empty level list restores the starting copy; otherwise the rows come from a database
	 * query for all the listed levels.
	 */
	public void filterDataByListLevel(List<Entity_Level> listFilter) {

		data.clear();
		
		int length_level =listFilter.size();
		
		if (length_level!=0) {
			
			List<Entity_Package> list=database.getStoreByListLevel(listFilter);
			int length_exercise=list.size();
			
			for (int i=0;i<length_exercise;i++) {
				
						data.add(list.get(i));
			}
			if(data.size()==0)
				showNoResult();
			else if(data.size()>0)
				hideNoResult();
			
		} else {
			
			hideNoResult();
			data.addAll(filterData);
		}
		
		// Runs on both branches so text search always works on the current level result.
		searchrData.clear();
		searchrData.addAll(data);
		
		notifyDataSetChanged();
	
	}
	
	/**
	 * Each visibility change is guarded by isShown, so a call only acts when the state differs.
	 */
	private void showNoResult()
	{
		if(OC_Store_Activity.refreshListView.isShown())
		{
			OC_Store_Activity.refreshListView.setVisibility(View.GONE);
		}
		
		if(!OC_Store_Activity.imgNoResult.isShown())
		{
			OC_Store_Activity.imgNoResult.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideNoResult()
	{
		if(!OC_Store_Activity.refreshListView.isShown())
		{
			OC_Store_Activity.refreshListView.setVisibility(View.VISIBLE);
		}
		
		if(OC_Store_Activity.imgNoResult.isShown())
		{
			OC_Store_Activity.imgNoResult.setVisibility(View.GONE);
		}
	}
}
