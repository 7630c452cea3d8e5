/*
 * Shows a list of training packages that the user can narrow with a sport spinner, a level spinner
 * and a search box, and opens a detail screen for the tapped package. onCreateView loads sports,
 * levels and the user's own exercises from OC_Database. If the user has at least one exercise, a
 * synthetic package with id -1 summarising them is placed first, ahead of the database trainings.
 * The sportTouch and levelTouch flags tell a user's spinner choice apart from the selection a
 * spinner reports on its own; the latter restores positions saved in OC_Constants. Several static
 * fields expose this fragment's list view, empty-result image and exercise totals to other code.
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
import com.evdator.adapter.Sport_Adapter;
import com.evdator.adapter.Training_Adapter;
import com.evdator.entity.Entity_Exercise;
import com.evdator.entity.Entity_Level;
import com.evdator.entity.Entity_Package;
import com.evdator.entity.Entity_Sport;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Constants;
import com.evdator.utils.OC_Database;
import com.lorrovik.onlinecoach.R;

import java.util.ArrayList;
import java.util.List;

public class OC_Training_Activity extends Fragment implements AdapterView.OnItemClickListener
{
	private Context context;

	private EditText edtSeach;
	private Spinner spnLeft, spnRight;
	/**
	 * Static, so it holds the list view of the most recently created instance, not of one
	 * particular fragment.
	 */
	public static ListView refreshListView;

	private OC_Database database;

	private List<Entity_Sport>	 	listSport;
	private List<Entity_Level>	    listLevel;
	private List<Entity_Package> 	listPackage;
	private List<Entity_Exercise>   listMyExercise;

	/**
	 * Set by the touch listeners before the selection callback runs; while false, a selection
	 * event is treated as a restore rather than a user choice.
	 */
	private boolean sportTouch;
	private boolean levelTouch;

	private Sport_Adapter    sportAdapter;
	private Level_Adapter    levelAdapter;
	private Training_Adapter trainingAdapter;

	public static ImageView imgNoResult;
	/**
	 * Recomputed on every onCreateView from the stored exercises.
	 */
	public static int lengthMyExercise = 0, minuteMyExercise = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.oc_layout_common, container, false);

		// context must be set before init, since init reads this.context for the header text.
		context = view.getContext();
		// init must run before the adapter setters, which attach adapters to the spinners and list
		// view it looks up.
		init(view);

		database  	 = new OC_Database(this.context);
		listSport 	 = database.getAllSport();
		listLevel    = database.getAllLevel();
		// Starts empty so that the synthetic row added by setMainTraining ends up at position 0,
		// ahead of the trainings added below.
		listPackage  = new ArrayList<Entity_Package>();
		listMyExercise = database.getMyExercise();

		lengthMyExercise = listMyExercise.size();
		minuteMyExercise = 0;

		// Each time must be an integer string, or Integer.parseInt throws. For example, times "10"
		// and "15" give 25 minutes for 2 exercises.
		if (lengthMyExercise > 0)
		{
			for (int index = 0; index < lengthMyExercise; index++)
			{
				String myTime = listMyExercise.get(index).getTime();
				minuteMyExercise += Integer.parseInt(myTime);
			}

			setMainTraining(lengthMyExercise, minuteMyExercise);
		}

		listPackage.addAll(database.getAllTraining());

		setSportAdapter();
		setLevelAdapter();
		setPackageAdapter();

		Online_Coach_Activity.t.setScreenName(this.getResources().getString(R.string.trainings));
		Online_Coach_Activity.t.send(new HitBuilders.AppViewBuilder().build());

		return view;
	}


	@Override
	public void onResume()
	{
		super.onResume();

		// Cleared so that the selection callbacks fired after resuming reapply the saved positions
		// instead of acting as fresh user picks.
		this.sportTouch = false;
		this.levelTouch = false;
	}


	/**
	 * Builds the "my training" row with id -1, which onItemClick recognises. Session holds total
	 * minutes and lessions holds the exercise count; two exercises of 10 and 15 minutes give
	 * session "25" and lessions "2".
	 */
	private void setMainTraining(int exercise, int time)
	{
		Entity_Package packageModel = new Entity_Package();

		packageModel.setId(-1);
		packageModel.setName(context.getString(R.string.mein_training));
		packageModel.setContent(context.getString(R.string.dein_aktuelles_training));
		packageModel.setSession(String.valueOf(time));
		packageModel.setLessions(String.valueOf(exercise));

		listPackage.add(packageModel);
	}


	private void init(View view)
	{
		Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
		btnLeft.setVisibility(View.INVISIBLE);

		Button btnRight = (Button) view.findViewById(R.id.btnRight);
		btnRight.setVisibility(View.INVISIBLE);

		TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
		txtHeader.setText(this.context.getResources().getString(R.string.trainings));

		imgNoResult      = (ImageView) view.findViewById(R.id.imgNoResult);
		spnLeft  		 = (Spinner)  view.findViewById(R.id.spnLeft);
		spnRight 		 = (Spinner)  view.findViewById(R.id.spnRight);

		edtSeach 		 = (EditText) view.findViewById(R.id.edtSearch);
		refreshListView  = (ListView) view.findViewById(R.id.refreshListView);

		refreshListView.setOnItemClickListener(this);
		edtSeach.addTextChangedListener(watcherSearch);

		// The level spinner stays disabled until a sport that has levels is chosen.
		spnRight.setEnabled(false);
		spnRight.setOnItemSelectedListener(spnRightListener);
		spnRight.setOnTouchListener(spnRightTouch);
		spnLeft.setOnItemSelectedListener(spnLeftListener);
		spnLeft.setOnTouchListener(spnLeftTouch);
	}

	TextWatcher watcherSearch = new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void afterTextChanged(Editable s)
		{
			// Guards against text changes arriving before setPackageAdapter has created the
			// adapter.
			if (trainingAdapter != null)
				trainingAdapter.filterData(edtSeach.getText().toString());
		}
	};

	AdapterView.OnItemSelectedListener spnLeftListener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parentView, View view, int position, long rowId)
		{
			// A selection without a preceding touch, such as the one reported after the adapter is
			// attached, restores the saved sport instead.
			if (!sportTouch)
				trackingSportPosition();

			else
			{
				// The position indexes listSport directly, so the spinner must show sports in
				// listSport order.
				int sportId = listSport.get(position).getId();

				listLevel = database.getLevelBySportId(sportId);

				if (listLevel != null && listLevel.size() > 0)
					spnRight.setEnabled(true);

				else
					spnRight.setEnabled(false);

				if (levelAdapter != null)
					levelAdapter.filterData(sportId);

				// Narrows the trainings to those belonging to any level of the chosen sport.
				if (trainingAdapter != null)
					trainingAdapter.filterDataByListLevel(listLevel);

				// Marks the following setSelection(0) as a real choice, so the level listener
				// applies the level filter rather than restoring the saved level.
				levelTouch = true;
				spnRight.setSelection(0);

				// The search text is applied after the sport and level filters, so a typed query
				// still narrows the new result.
				if (edtSeach.getText().length() > 0)
					trainingAdapter.filterData(edtSeach.getText().toString());

				// Saved so trackingSportPosition can restore this sport when the fragment is
				// created again.
				OC_Constants.SPORT_POSITION = position;
			}
		}

		public void onNothingSelected(AdapterView<?> parentView){}
	};

	View.OnTouchListener spnLeftTouch = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			sportTouch = true;
			return false;
		}
	};

	AdapterView.OnItemSelectedListener spnRightListener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parentView, View view, int position, long rowId)
		{
			if (!levelTouch)
				trackingLevelPosition();

			else
			{
				int levelId = levelAdapter.getItem(position).getId();

				if (trainingAdapter != null)
				{
					// An id of -1 stands for all levels of the current sport, so it falls back to
					// the sport's whole level list.
					if (levelId != -1)
						trainingAdapter.filterDataByLevelId(levelId);

					else
						trainingAdapter.filterDataByListLevel(listLevel);
				}

				if (edtSeach.getText().length() > 0)
					trainingAdapter.filterData(edtSeach.getText().toString());

				OC_Constants.LEVEL_POSITION = position;
			}
		}

		public void onNothingSelected(AdapterView<?> parentView){}
	};

	View.OnTouchListener spnRightTouch = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			levelTouch = true;
			return false;
		}
	};

	/**
	 * Reapplies the sport filter for OC_Constants.SPORT_POSITION and then moves the spinner there.
	 * For example, a saved 2 filters by listSport.get(2)'s id. Because sportTouch is still false,
	 * any callback the move causes comes back here.
	 */
	private void trackingSportPosition()
	{
		int sportPosition = OC_Constants.SPORT_POSITION;
		int sportId 	  = listSport.get(sportPosition).getId();

		listLevel = database.getLevelBySportId(sportId);

		if (listLevel != null && listLevel.size() > 0)
			spnRight.setEnabled(true);

		else
			spnRight.setEnabled(false);

		if (levelAdapter    != null)
			levelAdapter.filterData(sportId);

		if (trainingAdapter != null)
			trainingAdapter.filterDataByListLevel(listLevel);

		spnLeft.setSelection(sportPosition);
	}

	/**
	 * The level counterpart of trackingSportPosition: it filters by the level at
	 * OC_Constants.LEVEL_POSITION, or by the sport's whole level list for id -1, then moves the
	 * spinner there.
	 */
	private void trackingLevelPosition()
	{
		int levelPosition = OC_Constants.LEVEL_POSITION;
		int levelId		  = levelAdapter.getItem(levelPosition).getId();

		if (trainingAdapter != null)
		{
			if (levelId != -1)
				trainingAdapter.filterDataByLevelId(levelId);

			else
				trainingAdapter.filterDataByListLevel(listLevel);
		}

		spnRight.setSelection(levelPosition);
	}


	private void setPackageAdapter()
	{
		if (listPackage != null)
		{
			// Anonymous subclass that wires the exercise label of each row. The listener is set on
			// every getView because rows are recycled.
			trainingAdapter = new Training_Adapter(this.context, listPackage)
			{
				public View getView(int position, View convertView, ViewGroup parent)
				{
					View rowView = super.getView(position, convertView, parent);
					TextView txtExercise = (TextView) rowView.findViewById(R.id.txtExercise);

					txtExercise.setOnClickListener(exerciseClick);

					return rowView;
				}
			};

			refreshListView.setAdapter(trainingAdapter);
		}
	}


	private void setSportAdapter()
	{
		if (listSport != null)
		{
			sportAdapter = new Sport_Adapter(this.context, listSport);
			spnLeft.setAdapter(sportAdapter);
		}
	}


	private void setLevelAdapter()
	{
		if (listLevel != null)
		{
			levelAdapter = new Level_Adapter(this.context, listLevel);
			spnRight.setAdapter(levelAdapter);
		}
	}


	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int packageId = listPackage.get(position).getId();

		// -1 is the synthetic row from setMainTraining, which opens the user's own exercise
		// screen.
		if (packageId == -1)
		{
			OC_My_Exercise_Activity fragment = new OC_My_Exercise_Activity();
			((BaseContainerFragment) getParentFragment()).replaceFragment(fragment, true);
		}

		else
		{
			Bundle bundle = new Bundle();
			// The id is passed as a string under "package_id" to the exercise screen.
			bundle.putString("package_id", packageId + "");

			OC_Exercise_Activity fragment = new OC_Exercise_Activity();
			fragment.setArguments(bundle);
			((BaseContainerFragment) getParentFragment()).replaceFragment(fragment, true);
		}
	}

	View.OnClickListener exerciseClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Tapping the exercise label in any row opens the sorting screen, not that row's
			// package.
			OC_Sort_Exercise_Activity fragment = new OC_Sort_Exercise_Activity();
			((BaseContainerFragment) getParentFragment()).replaceFragment(fragment, true);
		}
	};
}
