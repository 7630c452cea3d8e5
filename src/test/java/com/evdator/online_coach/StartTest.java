/*
 * Builds the main activity with every AsyncTask it submits captured in loads, then hands them to
 * the thread pool and polls until the tab host exists, so the data lands after the first frame.
 * Only then are the four tabs, the current Trainings tab and its first row checked and the window
 * drawn to a PNG.
 */
package com.evdator.online_coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdator.entity.Entity_Package;
import com.lorrovik.onlinecoach.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: launches the app against the web service stand-in, with the catalogue load on
 * AsyncTask's own background thread as on a device, and writes what it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

	private final List<Runnable> loads = new ArrayList<Runnable>();

	/** As on a device, the catalogue load answers only after the activity shows. */
	@Before
	public void loadOnItsOwnThread() {
		// Must run before the activity is built, so its tasks land in loads instead of running
		// during setup.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
	}

	@Test
	public void startShowsFourTabsWithTrainingsLoadedFromTheService() throws Exception {
		activity = Robolectric.buildActivity(Online_Coach_Activity.class).setup().get();
		for (Runnable load : loads)
			AsyncTask.THREAD_POOL_EXECUTOR.execute(load);
		// Polls for up to 20 seconds with idle() between tries; if the tabs never come, tabHost()
		// stays null and the next line throws.
		long deadline = System.currentTimeMillis() + 20000;
		while (tabHost() == null && System.currentTimeMillis() < deadline) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(4, tabHost().getTabWidget().getTabCount());
		assertEquals("Trainings", tabHost().getCurrentTabTag());
		assertTrue(screen() instanceof OC_Training_Activity);
		assertEquals("Trainings", ((TextView) find(R.id.txtHeader)).getText().toString());
		ListView list = find(R.id.refreshListView);
		assertEquals("5-km-Plan", ((Entity_Package) list.getAdapter().getItem(0)).getName());

		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this needs the window laid out; the
		// NATIVE graphics mode on the class makes draw give real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
