/*
 * Lets the user reorder their saved exercises by dragging, delete all of them, or go back. The
 * exercises are loaded from OC_Database when the view is created and shown through
 * Sort_Exercise_Adapter in a DragSortListView, and each drop moves an item within the adapter. The
 * stored exercises are rewritten from listExercise only when the fragment pauses.
 */
package com.evdator.online_coach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evdator.adapter.Sort_Exercise_Adapter;
import com.evdator.entity.Entity_Exercise;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Database;
import com.mobeta.android.dslv.DragSortListView;
import com.lorrovik.onlinecoach.R;

import java.util.List;

public class OC_Sort_Exercise_Activity extends Fragment implements
		View.OnClickListener {
	private Context context;
	private OC_Database database;
	private Sort_Exercise_Adapter exerciseAdapter;
	private List<Entity_Exercise> listExercise;
	private DragSortListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.oc_sort_exercise, container,
				false);
		context = view.getContext();
		init(view);
		database = new OC_Database(context);
		listExercise = database.getMyExercise();
		setAdapter();
		return view;
	}

	private void init(View view) {
		Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
		((Button) view.findViewById(R.id.btnRight)).setVisibility(Button.GONE);
		listview = (DragSortListView) view.findViewById(R.id.list);
		listview.setDropListener(onDrop);
		btnLeft.setOnClickListener(this);
		((Button) view.findViewById(R.id.btnAllDelete))
				.setOnClickListener(this);
	}

	/**
	 * Moves the item by removing it and inserting it at the target; for example, dropping from 0
	 * to 2 in [A,B,C] gives [B,C] after the removal and [B,C,A] after the insert. A drop where
	 * from equals to is ignored.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				Entity_Exercise item = exerciseAdapter.getItem(from);
				exerciseAdapter.notifyDataSetChanged();
				exerciseAdapter.remove(item);
				exerciseAdapter.insert(item, to);
			}
		}
	};

	private void setAdapter() {
		exerciseAdapter = new Sort_Exercise_Adapter(context, listExercise);
		listview.setAdapter(exerciseAdapter);
	}

	@Override
	public void onPause() {
		// Saving happens before super.onPause, on every pause, including when the user goes back
		// with btnLeft.
		saveData();
		super.onPause();
	}

	// Ask before deleting all exercises
	private void showAlert(Context context) {
		// The positive button carries the "no" label and only closes the dialog; the negative
		// button carries "yes" and does the deletion.
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.achtung))
				.setMessage(
						context.getResources().getString(
								R.string.willst_du_alle_ubungen))
				.setPositiveButton(
						context.getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})
				.setNegativeButton(
						context.getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears both the shown list and every stored exercise row.
								exerciseAdapter.clear();
								exerciseAdapter.notifyDataSetChanged();
								database.removeAllExercise();
							}
						}).create().show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			((BaseContainerFragment)getParentFragment()).popFragment();
			break;
		case R.id.btnAllDelete:
			// The dialog only appears when there is something to delete.
			int length = listExercise.size();
			if (length > 0) {
				showAlert(context);
			}
			break;
		}
	}

	/**
	 * Rewrites the stored exercises in the list's order by removing them all and then inserting
	 * each one. An empty list writes nothing and removes nothing, so clearing all exercises relies
	 * on the dialog having already called removeAllExercise.
	 */
	private void saveData() {
		int length = listExercise.size();
		if (length > 0) {
			database.removeAllExercise();
			for (int i = 0; i < length; i++) {
				database.insertExercise(listExercise.get(i));
			}
		}
	}
}
