/*
 * Shared setup for Robolectric tests that drive the real activity. Before each test it makes sure
 * the server runs, makes AsyncTasks run on the calling thread, and resets the static spinner
 * positions. Subclasses call launch, then navigate with openTab, click, choose and clickRow; each
 * of these drains the main looper, so results are visible on return. screen and find reach through
 * the current tab's container to the screen it shows.
 */
package com.evdator.online_coach;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.evdator.entity.Entity_Package;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Constants;
import com.lorrovik.onlinecoach.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/**
 * Starts the web service stand-in once, points the JVM's HTTP proxy at it, runs AsyncTasks in
 * line, and launches the app as a user would.
 */
public abstract class AppTestBase {
	/**
	 * Static so the null check in startService starts the server once rather than for each test
	 * instance.
	 */
	private static ServerSocket server;
	protected Online_Coach_Activity activity;

	@Before
	public void startService() throws Exception {
		if (server == null) {
			// The proxy properties route the app's plain HTTP requests to this server's port,
			// whatever host the URLs name.
			server = WebService.start(0, "stubs/webservice/data");
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		}
		// doInBackground now runs inline on execute; onPostExecute is still posted to the main
		// looper, which idle drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Without this reset, a spinner choice from one test would carry into the next.
		OC_Constants.SPORT_POSITION = 0;
		OC_Constants.LEVEL_POSITION = 0;
	}

	protected Online_Coach_Activity launch() {
		// setup drives the activity through create, start and resume; idle then runs posted work,
		// such as the loader's onPostExecute that builds the tabs.
		activity = Robolectric.buildActivity(Online_Coach_Activity.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected FragmentTabHost tabHost() {
		return (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
	}

	/** Taps the tab's indicator. */
	protected void openTab(int index) {
		tabHost().getTabWidget().getChildTabViewAt(index).performClick();
		idle();
	}

	/** The screen the current tab shows. */
	protected Fragment screen() {
		// The container is found by the current tab's tag, which is its label text.
		BaseContainerFragment container = (BaseContainerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(tabHost().getCurrentTabTag());
		return container.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
	}

	protected <T extends View> T find(int id) {
		// Unchecked cast: the caller's expected type decides T, and a wrong type fails where the
		// view is used.
		return (T) screen().getView().findViewById(id);
	}

	protected void click(int id) {
		find(id).performClick();
		idle();
	}

	/** Picks a spinner entry as a user does: a touch, then the choice. */
	protected void choose(int spinnerId, int position) {
		Spinner spinner = find(spinnerId);
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		spinner.setSelection(position);
		idle();
	}

	/** The names the list shows. */
	protected List<String> names() {
		ListView list = find(R.id.refreshListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((Entity_Package) list.getAdapter().getItem(i)).getName());
		return names;
	}

	protected static List<Integer> ids(List<Entity_Package> packages) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Entity_Package entity : packages)
			ids.add(entity.getId());
		return ids;
	}

	/** Taps the row at the position. */
	protected void clickRow(ListView list, int position) {
		// A fresh row view is built from the adapter, and the position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}
}
