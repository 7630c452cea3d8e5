/*
 * Shows a list of packages that can be narrowed by a sport spinner, by a level spinner that
 * depends on the chosen sport, and by free-text search, and opens an exercise screen for a tapped
 * package. Sports, levels and packages are loaded from OC_Database once when the view is created
 * and handed to their adapters. Each spinner's touch listener raises a flag before the selection
 * arrives. While that flag is false, a selection callback restores the position stored in
 * OC_Constants instead of taking the new one, so the last choice comes back when the fragment is
 * shown again.
 */
package com.evdator.online_coach;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.evdator.adapter.Level_Adapter;
import com.evdator.adapter.Package_Adapter;
import com.evdator.adapter.Sport_Adapter;
import com.evdator.entity.Entity_Level;
import com.evdator.entity.Entity_Package;
import com.evdator.entity.Entity_Sport;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Constants;
import com.evdator.utils.OC_Database;
import com.lorrovik.onlinecoach.R;

import java.util.List;

public class OC_Package_Activity extends Fragment implements
		AdapterView.OnItemClickListener {
	private Context context;
	private Spinner spnLeft, spnRight;
	private EditText edtSeach;
	/**
	 * Public and static, so other code can reach the list without a reference to this fragment;
	 * each init call replaces it with the newest view's list.
	 */
	public static ListView refreshListView;

	private Sport_Adapter sportAdapter;
	private Level_Adapter levelAdapter;
	private Package_Adapter packageAdapter;
	private OC_Database database;
	private List<Entity_Sport> listSport;
	/**
	 * Starts as all levels and is replaced by the current sport's levels whenever a sport is
	 * chosen or restored; the level entry with id -1 filters packages by this list.
	 */
	private List<Entity_Level> listLevel;
	private List<Entity_Package> listPackage;
	public static ImageView imgNoResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.oc_layout_common, container,
				false);
		// The context must be set before init, because init reads the header string through it.
		context = view.getContext();
		init(view);
		database = new OC_Database(context);
		listSport = database.getAllSport();
		listLevel = database.getAllLevel();
		listPackage = database.getAllPackage();
		// A null list leaves its adapter null, which the listeners check before filtering.
		setSportAdapter();
		setLevelAdapter();
		setPackageAdapter();
		Online_Coach_Activity.t.setScreenName(getResources().getString(
				R.string.ubungen));
		Online_Coach_Activity.t.send(new HitBuilders.AppViewBuilder().build());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing both flags makes the next selection callbacks, which the spinners fire
		// themselves rather than the user, restore the saved positions.
		sportTouch = false;
		levelTouch = false;
	}

	private void init(View view) {
		((Button) view.findViewById(R.id.btnLeft)).setVisibility(Button.INVISIBLE);
		((Button) view.findViewById(R.id.btnRight)).setVisibility(Button.INVISIBLE);
		((TextView) view.findViewById(R.id.txtHeader)).setText(context
				.getResources().getString(R.string.ubungen));
		imgNoResult = (ImageView) view.findViewById(R.id.imgNoResult);
		spnLeft = (Spinner) view.findViewById(R.id.spnLeft);
		spnRight = (Spinner) view.findViewById(R.id.spnRight);
		edtSeach = (EditText) view.findViewById(R.id.edtSearch);
		refreshListView = (ListView) view.findViewById(R.id.refreshListView);
		refreshListView.setOnItemClickListener(this);
		edtSeach.addTextChangedListener(watcherSearch);
		// Stays disabled until a sport with at least one level is chosen or restored.
		spnRight.setEnabled(false);
		spnRight.setOnItemSelectedListener(spnRightListener);
		spnLeft.setOnItemSelectedListener(spnLeftListener);
		spnRight.setOnTouchListener(spnRightTouch);
		spnLeft.setOnTouchListener(spnLeftTouch);
	}

	TextWatcher watcherSearch = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, so the text filter always matches the full current text.
			if (packageAdapter != null)
				packageAdapter.filterData(edtSeach.getText().toString());
		}
	};
	private void setPackageAdapter() {
		if (listPackage != null) {
			packageAdapter = new Package_Adapter(context, listPackage);
			refreshListView.setAdapter(packageAdapter);

		}
	}

	/**
	 * True once the user has touched the sport spinner since the last resume; it decides between
	 * taking a selection and restoring the stored one.
	 */
	private boolean sportTouch;
	// Event On Sport
	AdapterView.OnItemSelectedListener spnLeftListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			// Example: with SPORT_POSITION at 2, a callback for position 0 that arrives with
			// sportTouch false runs trackingSportPosition, which selects sport 2 again.
			if (!sportTouch) {
				trackingSportPosition();
			} else {
				int sportId = listSport.get(position).getId();
				// Reloads the chosen sport's levels; the level spinner is enabled only when that
				// list is not empty.
				listLevel = database.getLevelBySportId(sportId);
				if (listLevel != null && listLevel.size() > 0)
					spnRight.setEnabled(true);
				else
					spnRight.setEnabled(false);
				// filter level
				if (levelAdapter != null)
					levelAdapter.filterData(sportId);
				// Packages are narrowed to the sport's levels first, and any search text is
				// applied on top of that below.
				if (packageAdapter != null)
					packageAdapter.filterDataByListLevel(listLevel);
				// Marks the level spinner as touched so the callback from resetting it to position
				// 0 counts as a choice instead of restoring a LEVEL_POSITION that belonged to the
				// previous sport.
				levelTouch = true;

				spnRight.setSelection(0);
				if (edtSeach.getText().length() > 0) {
					packageAdapter.filterData(edtSeach.getText().toString());
				}
				// Only selections made after a touch are stored here; trackingSportPosition reads
				// the value back.
				OC_Constants.SPORT_POSITION = position;
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}

	};

	// add touch event for spinners
	View.OnTouchListener spnLeftTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			sportTouch = true;
			// Returning false leaves the event to the spinner, so it still opens its dropdown.
			return false;
		}
	};

	/**
	 * Khoi tao level_adapter
	 */
	private void setLevelAdapter() {
		if (listLevel != null) {
			levelAdapter = new Level_Adapter(context, listLevel);
			spnRight.setAdapter(levelAdapter);
		}
	}

	/**
	 * Khoi tao sport_adapter
	 */
	private void setSportAdapter() {
		if (listSport != null) {
			sportAdapter = new Sport_Adapter(context, listSport);
			spnLeft.setAdapter(sportAdapter);
		}
	}

	/**
	 * Repeats the sport filtering for the stored position, without reapplying the search text, and
	 * then moves the spinner there; listSport must be loaded and must hold index pos.
	 */
	private void trackingSportPosition() {
		int pos = OC_Constants.SPORT_POSITION;
		// get list level
		int sportId = listSport.get(pos).getId();
		listLevel = database.getLevelBySportId(sportId);
		if (listLevel != null && listLevel.size() > 0)
			spnRight.setEnabled(true);
		else
			spnRight.setEnabled(false);
		// filter level
		if (levelAdapter != null)
			levelAdapter.filterData(sportId);
		// filter packages
		if (packageAdapter != null)
			packageAdapter.filterDataByListLevel(listLevel);
		spnLeft.setSelection(pos);
	}

	/**
	 * The level spinner's counterpart to sportTouch, with the same effect.
	 */
	private boolean levelTouch;
	AdapterView.OnItemSelectedListener spnRightListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			if (!levelTouch) {
				trackingLevelPosition();
			} else {
				int levelId = levelAdapter.getItem(position).getId();
				if (packageAdapter != null) {
					// Id -1 selects every level of the current sport; any other id selects a
					// single level.
					if (levelId != -1)
						packageAdapter.filterDataByLevelId(levelId);
					else
						packageAdapter.filterDataByListLevel(listLevel);
				}
				// Filter by search
				if (edtSeach.getText().length() > 0) {
					packageAdapter.filterData(edtSeach.getText().toString());
				}
				// Saved for trackingLevelPosition to restore.
				OC_Constants.LEVEL_POSITION = position;
			}

		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}

	};

	// add touch event for spinners
	View.OnTouchListener spnRightTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			levelTouch = true;
			return false;
		}
	};

	/**
	 * Tracking Level position
	 */
	private void trackingLevelPosition() {
		int pos = OC_Constants.LEVEL_POSITION;
		// The stored position is read through the level adapter, so it has to be valid for that
		// adapter's current items.
		int levelId = levelAdapter.getItem(pos).getId();
		// filter packages
		if (packageAdapter != null) {
			if (levelId != -1)
				packageAdapter.filterDataByLevelId(levelId);
			else
				packageAdapter.filterDataByListLevel(listLevel);
		}
		spnRight.setSelection(pos);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is passed as a string under the key "package_id" in the new fragment's arguments.
		String packageId = listPackage.get(position).getId() + "";
		OC_Exercise_Activity exerciseAtivity = new OC_Exercise_Activity();
		
		Bundle bundle = new Bundle();  
		bundle.putString("package_id", packageId); 
		// The parent fragment must be a BaseContainerFragment, or the cast below fails; true is
		// passed along with the replacement.
		exerciseAtivity.setArguments(bundle);
		
		 ((BaseContainerFragment)getParentFragment())
	        .replaceFragment(exerciseAtivity, true);
	}
}
