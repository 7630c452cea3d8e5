/*
 * Drives the package screen into its exercises and checks the paging screen built on
 * Exercise_Adapter. Each test launches the app, opens tab 1 and taps a package row. The header
 * shows position over count, the arrow buttons move one page without wrapping, the video button
 * appears only for exercises with an address, and saving asks for confirmation before storing.
 */
package com.evdator.online_coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evdator.utils.OC_Database;
import com.lorrovik.onlinecoach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The exercises of a package, paged from the web service.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest extends AppTestBase {

	/**
	 * Row 0 of tab 1, under the reset spinner positions, is the package whose exercises these
	 * tests page through.
	 */
	private void openLaufAbc() {
		launch();
		openTab(1);
		clickRow(find(R.id.refreshListView), 0);
	}

	private String header() {
		return ((TextView) find(R.id.txtHeader)).getText().toString();
	}

	@Test
	public void pagesTheExercisesAndStopsAtBothEnds() {
		openLaufAbc();
		assertEquals("1/3", header());
		ViewPager pager = find(R.id.viewPager);
		assertEquals("Kniehebelauf", ((TextView) pager.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
		assertEquals("5 Minuten", ((TextView) pager.getChildAt(0).findViewById(R.id.txtTime)).getText().toString());
		// Moving left on the first page keeps 1/3, so paging does not wrap.
		click(R.id.btnLeftMove);
		assertEquals("1/3", header());
		click(R.id.btnRightMove);
		assertEquals("2/3", header());
		assertEquals("Anfersen", ((TextView) ((ViewPager) find(R.id.viewPager)).getChildAt(0).findViewById(R.id.txtName)).getText().toString());
		click(R.id.btnRightMove);
		// Two moves from page 2 stop at 3/3, so moving right on the last page stays there.
		click(R.id.btnRightMove);
		assertEquals("3/3", header());
		click(R.id.btnLeftMove);
		assertEquals("2/3", header());
	}

	@Test
	public void videoButtonShowsOnlyForAnAddressAndOpensIt() {
		openLaufAbc();
		assertEquals(View.VISIBLE, find(R.id.btnPlayVideo).getVisibility());
		click(R.id.btnPlayVideo);
		// Robolectric records started intents instead of launching them, so the next one can be
		// inspected.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.youtube.com/watch?v=knie", intent.getDataString());
		click(R.id.btnRightMove);
		// The second exercise has no video address, so the button hides but keeps its layout
		// space.
		assertEquals(View.INVISIBLE, find(R.id.btnPlayVideo).getVisibility());
	}

	@Test
	public void saveAsksThenStoresTheExerciseAndHides() {
		openLaufAbc();
		click(R.id.btnRight);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The positive button reads "Nein" and declines, so nothing is stored and the save button
		// stays visible.
		assertEquals("Nein", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, new OC_Database(activity).getMyExercise().size());
		assertEquals(View.VISIBLE, find(R.id.btnRight).getVisibility());

		// Here the negative button confirms; the stored exercise id comes back as a string.
		click(R.id.btnRight);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("1011", new OC_Database(activity).getMyExercise().get(0).getId());
		assertEquals(View.INVISIBLE, find(R.id.btnRight).getVisibility());

		// The left header button returns to the package list within the same tab.
		click(R.id.btnLeft);
		assertTrue(screen() instanceof OC_Package_Activity);
	}

	@Test
	public void aPackageWithoutExercisesShowsNone() {
		launch();
		openTab(1);
		// Spinner entry 2 picks a level whose first package has no exercises.
		choose(R.id.spnLeft, 2);
		assertEquals("Sonnengruß", names().get(0));
		clickRow(find(R.id.refreshListView), 0);
		assertTrue(screen() instanceof OC_Exercise_Activity);
		// With no exercises the header stays empty and the pager gets no adapter.
		assertEquals("", header());
		assertEquals(null, ((ViewPager) find(R.id.viewPager)).getAdapter());
	}
}
