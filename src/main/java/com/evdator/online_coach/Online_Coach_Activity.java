/*
 * Starts the app: creates an analytics tracker, then either loads the catalogue from the web
 * service or, when there is no active connection, goes straight to the tabs. The loader runs on a
 * background thread. It fetches sports, levels and packages in turn and replaces the matching
 * database tables for each list that arrives. The four tabs are built only in onPostExecute, so
 * the screens read tables that are already refreshed. Each tab hosts a BaseContainerFragment that
 * is told which screen class to start with.
 */
package com.evdator.online_coach;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.evdator.entity.Entity_Level;
import com.evdator.entity.Entity_Package;
import com.evdator.entity.Entity_Package_Level;
import com.evdator.entity.Entity_Sport;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Constants;
import com.evdator.utils.OC_Database;
import com.evdator.utils.OC_System;
import com.lorrovik.onlinecoach.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: four tabs, each a container holding one screen. Online, the catalogue is loaded into
 * the database first; offline the tabs show what the database holds.
 */
public class Online_Coach_Activity extends FragmentActivity {
	private final String TAG = "Online_Coach_Activity";
	/**
	 * Public and static so other classes can reach the tracker; each onCreate replaces it.
	 */
	public static Tracker t;
	private FragmentTabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		t = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
		// While connected, the content view stays unset until the load finishes, so nothing is
		// shown while it runs.
		if (OC_System.connectionStatus(this))
			new LoadCatalogue().execute();
		else
			setTabs();
	}

	/**
	 * Shows the tab host only once it holds its tabs: attached to the window without them, it fails.
	 */
	private void setTabs() {
		tabHost = (FragmentTabHost) getLayoutInflater().inflate(R.layout.oc_main, null);
		// setup must come before any addTab; realtabcontent is where the selected tab's fragment
		// is placed.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// The order fixes the tab indices, so index 1 is OC_Package_Activity, which the tests open
		// as tab 1.
		addTab(R.string.trainings, OC_Training_Activity.class);
		addTab(R.string.ubungen, OC_Package_Activity.class);
		addTab(R.string.store, OC_Store_Activity.class);
		addTab(R.string.mehr, OC_Info_Activity.class);
		setContentView(tabHost);
	}

	private void addTab(int label, Class<?> screen) {
		Bundle bundle = new Bundle();
		// Passes the class name as a string, which BaseContainerFragment later instantiates by
		// name.
		bundle.putString(BaseContainerFragment.SCREEN, screen.getName());
		String text = getString(label);
		// The label text doubles as the tab's tag, which the tests use to find the current
		// container fragment.
		tabHost.addTab(tabHost.newTabSpec(text).setIndicator(text), BaseContainerFragment.class, bundle);
	}

	/**
	 * Refills the tables of each list that comes; a list that does not come leaves its tables as
	 * they are. A package is loaded when the service marks it so or it was purchased here.
	 */
	class LoadCatalogue extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// One database helper serves all three loads. Each load has its own try, so a JSON
			// error in one list does not stop the others.
			OC_Database database = new OC_Database(Online_Coach_Activity.this);
			try {
				JSONArray array = getInfo(OC_Constants.ALL_SPORT);
				// A null array means no usable answer, and the stored sports stay untouched.
				if (array != null) {
					List<Entity_Sport> listSport = new ArrayList<Entity_Sport>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						Entity_Sport sport = new Entity_Sport();
						sport.setId(json.getInt("id"));
						sport.setName(json.getString("name"));
						sport.setSort(json.getString("sort"));
						sport.setDisplay(json.getString("display"));
						sport.setCreatetime(json.getString("create_time"));
						listSport.add(sport);
					}
					// Rows are removed only after the whole list has parsed, so a JSONException
					// partway through leaves the table as it was.
					database.removeAllSport();
					for (Entity_Sport sport : listSport)
						database.insertSport(sport);
				}
			} catch (JSONException e) {
				OC_System.logError(TAG, "Sports not loaded: " + e);
			}
			try {
				JSONArray array = getInfo(OC_Constants.ALL_LEVEL);
				if (array != null) {
					List<Entity_Level> listLevel = new ArrayList<Entity_Level>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						Entity_Level level = new Entity_Level();
						level.setId(json.getInt("id"));
						level.setName(json.getString("name"));
						level.setOrder(json.getString("order"));
						level.setSport_id(json.getInt("sport_id"));
						listLevel.add(level);
					}
					// Same order as for sports: parse everything first, then replace the table.
					database.removeAllLevel();
					for (Entity_Level level : listLevel)
						database.insertLevel(level);
				}
			} catch (JSONException e) {
				OC_System.logError(TAG, "Levels not loaded: " + e);
			}
			try {
				JSONArray array = getInfo(OC_Constants.ALL_PACK);
				if (array != null) {
					// Purchased ids are read before any table is cleared, so a package bought here
					// keeps statusbuy 1 even when the service reports 0.
					Set<Integer> purchased = new HashSet<Integer>();
					for (Entity_Package entity : database.getMyPurchased())
						purchased.add(entity.getId());
					List<Entity_Package> listPackage = new ArrayList<Entity_Package>();
					List<Entity_Package_Level> listPackageLevel = new ArrayList<Entity_Package_Level>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						Entity_Package entity = new Entity_Package();
						entity.setId(json.getInt("id"));
						entity.setName(json.getString("name"));
						entity.setContent(json.getString("content"));
						entity.setType(json.getInt("type"));
						entity.setStatus(json.getString("status"));
						entity.setSku(json.getString("sku"));
						entity.setPrice((float) json.getDouble("price"));
						// E.g. id 102 with status_buy 0 becomes 1 when 102 is in the purchased
						// set; otherwise the service's value stands.
						entity.setStatusbuy(purchased.contains(entity.getId()) ? 1 : json.getInt("status_buy"));
						entity.setCreatetime(json.getString("create_time"));
						entity.setLessions(json.getString("lession"));
						entity.setSession(json.getString("session"));
						listPackage.add(entity);
						// Each entry of level_id becomes one package-level pair, so a package
						// listed under two levels yields two pairs.
						JSONArray levels = json.getJSONArray("level_id");
						for (int j = 0; j < levels.length(); j++) {
							Entity_Package_Level packageLevel = new Entity_Package_Level();
							packageLevel.setLevel_id(levels.getInt(j));
							packageLevel.setPackage_id(entity.getId());
							listPackageLevel.add(packageLevel);
						}
					}
					// All four tables are cleared together, only after parsing succeeded, and then
					// refilled from the parsed lists.
					database.removeAllStore();
					database.removeAllPackageLevel();
					database.removeAllPackage();
					database.removeAllTraining();
					for (Entity_Package_Level packageLevel : listPackageLevel)
						database.insertPackageLevel(packageLevel);
					for (Entity_Package entity : listPackage) {
						database.insertStore(entity);
						// Only loaded entries reach the package or training table; an entry of any
						// type other than 0 or 1 stays in the store alone.
						if (entity.getStatusbuy() == 1 && entity.getType() == 0)
							database.insertPackage(entity);
						else if (entity.getStatusbuy() == 1 && entity.getType() == 1)
							database.insertTraining(entity);
					}
				}
			} catch (JSONException e) {
				OC_System.logError(TAG, "Packages not loaded: " + e);
			}
			// JSON failures are only logged, so onPostExecute still builds the tabs after them.
			return null;
		}

		/**
		 * The "info" list of the service's answer, or null when none comes.
		 */
		private JSONArray getInfo(String url) throws JSONException {
			// Posts an empty form; sendRequest returns null on a network error or a status other
			// than 200.
			String response = OC_System.sendRequest(url, new String[0], new String[0]);
			if (response == null)
				return null;
			JSONObject json = new JSONObject(response);
			// Any code other than "1" is treated like no answer; a missing code or info key throws
			// JSONException, which the caller logs.
			if (!json.getString("code").equals("1"))
				return null;
			return json.getJSONArray("info");
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs back on the main thread, where building and showing the tabs is allowed.
			setTabs();
		}
	}
}
