/*
 * Tests tab 1, the package list: spnLeft picks the sport and spnRight the level, the search box
 * narrows by name or description without regard to case, an empty result shows imgNoResult, and a
 * row tap opens that package's exercises.
 */
package com.evdator.online_coach;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrovik.onlinecoach.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Übungen: the loaded packages, narrowed by sport, level and search text.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageTest extends AppTestBase {

	@Before
	public void openUbungen() {
		launch();
		openTab(1);
	}

	@Test
	public void listsTheFirstSportsPackagesAndATapOpensItsExercises() {
		assertTrue(screen() instanceof OC_Package_Activity);
		assertEquals(asList("Lauf-ABC"), names());
		clickRow(find(R.id.refreshListView), 0);
		assertTrue(screen() instanceof OC_Exercise_Activity);
		// The header reads position/total, so "1/3" is the first of the package's three exercises.
		assertEquals("1/3", ((TextView) find(R.id.txtHeader)).getText().toString());
	}

	@Test
	public void sportAndLevelSpinnersNarrowTheList() {
		choose(R.id.spnLeft, 1);
		assertEquals(asList("Rumpf"), names());
		assertEquals(3, ((android.widget.Spinner) find(R.id.spnRight)).getCount());

		choose(R.id.spnLeft, 0);
		choose(R.id.spnRight, 2);
		// Sport 0 at level 2 has no package, the case that must show the no-result image; back at
		// level 0 the image must be hidden again.
		assertEquals(asList(), names());
		assertEquals(View.VISIBLE, find(R.id.imgNoResult).getVisibility());

		choose(R.id.spnRight, 0);
		assertEquals(asList("Lauf-ABC"), names());
		assertEquals(View.GONE, find(R.id.imgNoResult).getVisibility());
	}

	@Test
	public void searchMatchesNameOrDescriptionAndShowsNoResult() {
		choose(R.id.spnLeft, 1);
		EditText search = find(R.id.edtSearch);
		search.setText("rücken");
		assertEquals(asList("Rumpf"), names());
		search.setText("RUMPF");
		assertEquals(asList("Rumpf"), names());
		search.setText("Yoga");
		assertEquals(asList(), names());
		assertEquals(View.VISIBLE, find(R.id.imgNoResult).getVisibility());
		search.setText("");
		assertEquals(asList("Rumpf"), names());
	}
}
