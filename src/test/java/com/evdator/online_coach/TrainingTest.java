/*
 * Seeds saved exercises into the database before launch and checks the Trainings tab: a "Mein
 * Training" row leads the list only while something is saved, shows the count and summed minutes,
 * and opens a pager over the saved exercises. Its sort screen must store a dragged order only once
 * it is left, and delete all must ask first, empty list and table only on the negative button, and
 * ask nothing once the list is empty.
 */
package com.evdator.online_coach;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdator.entity.Entity_Exercise;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Database;
import com.lorrovik.onlinecoach.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Trainings with "Mein Training", the saved exercises, and their sort screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest extends AppTestBase {

	/**
	 * Writes one exercise straight through the app's database; time is the minutes figure the Mein
	 * Training row adds up.
	 */
	private void save(String id, String name, String time) {
		Entity_Exercise exercise = new Entity_Exercise();
		exercise.setId(id);
		exercise.setName(name);
		exercise.setContent(name);
		exercise.setTime(time);
		exercise.setYoutube_url("");
		exercise.setImg("");
		new OC_Database(RuntimeEnvironment.getApplication()).insertExercise(exercise);
	}

	private List<String> saved() {
		List<String> ids = new ArrayList<String>();
		for (Entity_Exercise exercise : new OC_Database(activity).getMyExercise())
			ids.add(exercise.getId());
		return ids;
	}

	private View row(int position) {
		ListView list = find(R.id.refreshListView);
		return list.getChildAt(position);
	}

	@Test
	public void meinTrainingShowsTheSavedExercisesAndOpensThem() {
		save("1", "Liegestütz", "5");
		save("2", "Kniebeuge", "15");
		launch();
		assertEquals(asList("Mein Training", "5-km-Plan"), names());
		// Times 5 and 15 of the two saved exercises sum to the "20 Minuten" checked below.
		assertEquals("2 Übungen", ((TextView) row(0).findViewById(R.id.txtLession)).getText().toString());
		assertEquals("20 Minuten", ((TextView) row(0).findViewById(R.id.txtSession)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.rlCellfooter).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.rlCellfooter).getVisibility());

		clickRow(find(R.id.refreshListView), 0);
		assertTrue(screen() instanceof OC_My_Exercise_Activity);
		assertEquals("1/2", ((TextView) find(R.id.txtHeader)).getText().toString());
		click(R.id.btnRightMove);
		assertEquals("2/2", ((TextView) find(R.id.txtHeader)).getText().toString());
		click(R.id.btnLeft);
		assertTrue(screen() instanceof OC_Training_Activity);
	}

	@Test
	public void withNothingSavedThereIsNoMeinTraining() {
		launch();
		assertEquals(asList("5-km-Plan"), names());
		((BaseContainerFragment) screen().getParentFragment()).replaceFragment(new OC_My_Exercise_Activity(), true);
		idle();
		assertEquals(null, ((ViewPager) find(R.id.viewPager)).getAdapter());
	}

	@Test
	public void sortScreenStoresTheDroppedOrderOnPause() {
		save("1", "Liegestütz", "5");
		save("2", "Kniebeuge", "15");
		save("3", "Burpees", "10");
		launch();
		row(0).findViewById(R.id.txtExercise).performClick();
		idle();
		assertTrue(screen() instanceof OC_Sort_Exercise_Activity);
		DragSortListView list = find(R.id.list);
		// Moving item 0 to position 2 turns 1, 2, 3 into 2, 3, 1 on screen; the table keeps the
		// old order until the screen is left.
		list.moveItem(0, 2);
		assertEquals(asList("1", "2", "3"), saved());
		click(R.id.btnLeft);
		assertEquals(asList("2", "3", "1"), saved());
	}

	@Test
	public void deleteAllAsksThenEmptiesListAndTable() {
		save("1", "Liegestütz", "5");
		launch();
		row(0).findViewById(R.id.txtExercise).performClick();
		idle();
		click(R.id.btnAllDelete);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The positive button keeps the exercise, as the next check shows; only the negative one
		// deletes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(asList("1"), saved());
		click(R.id.btnAllDelete);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(0, ((DragSortListView) find(R.id.list)).getAdapter().getCount());
		assertEquals(asList(), saved());

		// Clears the recorded dialog so that a null below can only mean the click on the empty
		// list opened none.
		ShadowAlertDialog.reset();
		click(R.id.btnAllDelete);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		click(R.id.btnLeft);
		assertEquals(asList("5-km-Plan"), names());
	}
}
