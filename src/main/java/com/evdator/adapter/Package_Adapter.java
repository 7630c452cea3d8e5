/*
 * Adapts a list of packages to rows showing name, description and a session-length line, and lets
 * the screen narrow that list by level or by text. The list passed in is both the adapter's
 * backing list and the live `data` list, so every filter clears and refills it in place and then
 * calls notifyDataSetChanged. The level filters read from OC_Database and save their result in
 * `searchrData`, and the text filter searches only that saved set, so a level filter has to run
 * before a text search finds anything. When a filter yields no rows, the activity's static list
 * view is hidden and its no-result image shown.
 */
package com.evdator.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdator.entity.Entity_Level;
import com.evdator.entity.Entity_Package;
import com.evdator.online_coach.OC_Package_Activity;
import com.evdator.utils.OC_Database;
import com.lorrovik.onlinecoach.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Package_Adapter  extends  ArrayAdapter<Entity_Package>{

	private Context context;
	/**
	 * Set to the caller's list in the constructor, so clearing or adding here changes what the
	 * superclass displays.
	 */
	private List<Entity_Package> data=new ArrayList<Entity_Package>();
	private OC_Database database;
	
	/**
	 * Copy of the starting list, taken once; the level filters restore from it when asked for no
	 * level.
	 */
	private List<Entity_Package> filterData=new ArrayList<Entity_Package>();
	/**
	 * Pool for text search; stays empty until filterDataByLevelId or filterDataByListLevel has
	 * run.
	 */
	private List<Entity_Package> searchrData=new ArrayList<Entity_Package>();
	
	public Package_Adapter(Context context, List<Entity_Package> objects) {
		super(context, 0, objects);
		this.context=context;
		this.data=objects;
		
		filterData.addAll(objects);
		
		database=new OC_Database(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder=null;
		
		// A null convertView means no recycled row is available, so one is inflated and its views
		// are looked up once and kept in the tag.
		if(row==null)
		{
			row=((Activity)context).getLayoutInflater().inflate(R.layout.oc_package_item, parent,false);
			
			holder=new RecordHolder();
			holder.txtName=(TextView) row.findViewById(R.id.txtName);
			holder.txtDes=(TextView) row.findViewById(R.id.txtDescription);
			holder.txtTime=(TextView) row.findViewById(R.id.txtTime);
		
			row.setTag(holder);
		}
		else
		{
			holder=(RecordHolder) row.getTag();
		}
		
		holder.txtName.setText(data.get(position).getName());
		holder.txtDes.setText(data.get(position).getContent());
		// Shows the session value followed by a localized unit, for example "30" becomes "30 "
		// plus the R.string.minuten text.
		holder.txtTime.setText(data.get(position).getSession()+" "+context.getResources().getString(R.string.minuten));
		
		return row;
		
	}


	static class RecordHolder
	{
		TextView txtName;
		TextView txtDes;
		TextView txtTime;
		
	}
	
	public void filterData(String charText) {

		// Both the query and each name and description are lowercased with the same locale, so the
		// match ignores case.
		charText = charText.toLowerCase(Locale.getDefault());

		Entity_Package entity;
		String name;
		String des;
		
		// Clearing first means rows from an earlier query never carry over.
		data.clear();
		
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
			// An empty query brings back every row of the last level result.
			hideNoResult();
			data.addAll(searchrData);
		}
		
		notifyDataSetChanged();
	
	}
	
	public void filterDataByLevelId(int level_id) {

		data.clear();
		
		// A negative id means no level is selected; the branch below restores the starting list
		// instead of querying.
		if (level_id >=0) {
			
			List<Entity_Package> list = database.getPackageByLevelId(level_id);
		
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
		
		// Saves the new level result as the pool for later text searches.
		searchrData.clear();
		searchrData.addAll(data);
		
		notifyDataSetChanged();
	
	}
	
	public void filterDataByListLevel(List<Entity_Level> listFilter) {

		data.clear();
		
		int length_level =listFilter.size();
		
		// An empty level list is treated as "no filter" and restores the starting list.
		if (length_level!=0) {
			
			List<Entity_Package> list=database.getPackageByListLevel(listFilter);
			
			int length_exercise=list.size();
			
			for (int i=0;i<length_exercise;i++) {
				
						data.add(list.get(i));
			}
			
			if(data.size()==0)
				showNoResult();
			else if(data.size()>0)
				hideNoResult();
			
			searchrData.clear();
			searchrData.addAll(data);
			
		} else {
			
			hideNoResult();
			data.addAll(filterData);
			searchrData.clear();
			searchrData.addAll(data);
		}
		
		
		notifyDataSetChanged();
	
	}
	
	/**
	 * Hides the list and shows the no-result image; the isShown checks skip views already in the
	 * wanted state.
	 */
	private void showNoResult()
	{
		if(OC_Package_Activity.refreshListView.isShown())
		{
			OC_Package_Activity.refreshListView.setVisibility(View.GONE);
		}
		
		if(!OC_Package_Activity.imgNoResult.isShown())
		{
			OC_Package_Activity.imgNoResult.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reverse of showNoResult: shows the list and hides the image.
	 */
	private void hideNoResult()
	{
		if(!OC_Package_Activity.refreshListView.isShown())
		{
			OC_Package_Activity.refreshListView.setVisibility(View.VISIBLE);
		}
		
		if(OC_Package_Activity.imgNoResult.isShown())
		{
			OC_Package_Activity.imgNoResult.setVisibility(View.GONE);
		}
	}
}
