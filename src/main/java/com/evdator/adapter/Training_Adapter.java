/*
 * Lists training packages and can put a "my training" entry, with id -1, at the top when the
 * activity reports a current exercise set. The caller's list is both the backing list and `data`,
 * so the filters clear and refill it in place and then call notifyDataSetChanged. The level
 * filters query OC_Database, may call setMainTraining before adding the query rows, and copy the
 * result into `searchrData`, the only pool the text filter searches. getView builds a fresh row
 * each time and shows the footer with the session line only for the id -1 entry.
 * OC_Training_Activity's static views are toggled to show the list or a no-result image.
 */
package com.evdator.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdator.entity.Entity_Level;
import com.evdator.entity.Entity_Package;
import com.evdator.online_coach.OC_Training_Activity;
import com.evdator.utils.OC_Database;
import com.evdator.utils.OC_System;
import com.lorrovik.onlinecoach.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewHolder")
public class Training_Adapter extends  ArrayAdapter<Entity_Package>{

	private Context context;
	private List<Entity_Package> data=new ArrayList<Entity_Package>();
	private OC_Database database;
	
	private List<Entity_Package> filterData=new ArrayList<Entity_Package>();
	private List<Entity_Package> searchrData=new ArrayList<Entity_Package>();
	
	public Training_Adapter(Context context, List<Entity_Package> objects) {
		super(context, 0, objects);
		this.context=context;
		// Shared with the superclass, so changing this list changes what the view displays.
		this.data=objects;
		
		filterData.addAll(objects);
		
		database=new OC_Database(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row without using convertView, so no visibility or text from
		// an earlier row can leak into this one.
		View row=((Activity)context).getLayoutInflater().inflate(R.layout.oc_training_item, parent,false);
		
		RecordHolder holder=new RecordHolder(); 
		
		holder.txtName=(TextView) row.findViewById(R.id.txtName);
		holder.txtDes=(TextView) row.findViewById(R.id.txtDescription);
		holder.txtSession = (TextView) row.findViewById(R.id.txtSession);
		holder.txtLession =(TextView) row.findViewById(R.id.txtLession);
		
		holder.rlCellfooter = (RelativeLayout) row.findViewById(R.id.rlCellfooter);
		holder.imgCellfooter =(ImageView) row.findViewById(R.id.imgCellfooter);
		holder.txtExercies = (TextView) row.findViewById(R.id.txtExercise);
		
		row.setTag(holder);
		
		// Only the synthetic entry from setMainTraining has id -1; other rows leave the footer and
		// session text as the layout defines them.
		if(data.get(position).getId()==-1)
		{
			holder.rlCellfooter.setVisibility(View.VISIBLE);
			holder.txtSession.setText(data.get(position).getSession()+" "+context.getResources().getString(R.string.minuten));
			
			// The bitmap is decoded and rounded again on each call for this row.
			Bitmap bitmap = OC_System.getRoundCornerBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cellfooter),6);
			holder.imgCellfooter.setImageBitmap(bitmap);
		}
		
		holder.txtName.setText(data.get(position).getName());
		holder.txtDes.setText(data.get(position).getContent());
		// For example a lessons value of "5" becomes "5 " plus the R.string.ubungen text.
		holder.txtLession.setText(data.get(position).getLessions()+" "+context.getResources().getString(R.string.ubungen));
		
		return row;
		
	}
	
	static class RecordHolder
	{
		TextView txtExercies;
		TextView txtName;
		TextView txtDes;
		TextView txtSession;
		TextView txtLession;
		ImageView imgCellfooter;
		RelativeLayout rlCellfooter;
	}
	
	/**
	 * Matches the lowercased query against the name or content of each entry in `searchrData`, so
	 * the "my training" entry can match too when it is present.
	 */
	public void filterData(String charText) {

		charText = charText.toLowerCase(Locale.getDefault());

		Entity_Package entity;
		String name;
		String des;
		
		data.clear();
		
		// An empty query restores the whole last level result.
		if (charText.length() != 0) {
			for (int i=0;i<searchrData.size();i++) {
				
				entity  = searchrData.get(i);
				
				name = entity.getName().toLowerCase(Locale.getDefault());
				des = entity.getContent().toLowerCase(Locale.getDefault());
				
				if (name.contains(charText)||des.contains(charText)) {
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
	
	public void filterDataByLevelId(int level_id) {

		data.clear();
		
		if (level_id >=0) {
			
			List<Entity_Package> list = database.getTrainingByLevelId(level_id);
		
			int length_level = list.size();
			
			// Read from static fields of the activity; their values at the time of this call
			// decide whether the entry is added.
			int lengthMyExercise = OC_Training_Activity.lengthMyExercise;
			int minuteMyExercise = OC_Training_Activity.minuteMyExercise;
			
			// For example 0 exercises and 15 minutes adds the entry, while any minute value of 0
			// or less skips it.
			if(lengthMyExercise>=0&&minuteMyExercise>0)
			{
				setMainTraining(lengthMyExercise, minuteMyExercise);
			}
			
			// The query rows are added after the synthetic entry, so that entry comes first; with
			// it present the list is never empty and the no-result image stays hidden.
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
	
	public void filterDataByListLevel(List<Entity_Level> listFilter) {

		data.clear();
		
		int length_level =listFilter.size();
		
		if (length_level!=0) {
			
			// Same rules as filterDataByLevelId, but the query covers every level in the list; an
			// empty list restores `filterData` with no synthetic entry.
			List<Entity_Package> list=database.getTrainingByListLevel(listFilter);
			int length_exercise=list.size();
			
			int lengthMyExercise = OC_Training_Activity.lengthMyExercise;
			int minuteMyExercise = OC_Training_Activity.minuteMyExercise;
			
			if(lengthMyExercise>=0&&minuteMyExercise>0)
			{
				setMainTraining(lengthMyExercise, minuteMyExercise);
			}
			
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
		
		// Keeps the synthetic entry, if added, in the search pool as well.
		searchrData.clear();
		searchrData.addAll(data);
		
		notifyDataSetChanged();
	
	}
	
	/**
	 * Builds the "my training" entry from localized strings and the given numbers, turned into
	 * text, and appends it to `data`; the callers run it right after clearing `data` so it lands
	 * first.
	 */
	private void setMainTraining(int length,int minute)
	{
		Entity_Package myExercises = new Entity_Package();
		myExercises.setId(-1);
		myExercises.setName(context.getString(R.string.mein_training));
		myExercises.setContent(context.getString(R.string.dein_aktuelles_training));
		myExercises.setSession(""+minute);
		myExercises.setLessions(""+length);
		
		data.add(myExercises);
	}
	
	/**
	 * Hides the list and shows the image, skipping views already in that state.
	 */
	private void showNoResult()
	{
		if(OC_Training_Activity.refreshListView.isShown())
		{
			OC_Training_Activity.refreshListView.setVisibility(View.GONE);
		}
		
		if(!OC_Training_Activity.imgNoResult.isShown())
		{
			OC_Training_Activity.imgNoResult.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideNoResult()
	{
		if(!OC_Training_Activity.refreshListView.isShown())
		{
			OC_Training_Activity.refreshListView.setVisibility(View.VISIBLE);
		}
		
		if(OC_Training_Activity.imgNoResult.isShown())
		{
			OC_Training_Activity.imgNoResult.setVisibility(View.GONE);
		}
	}
}
