/*
 * Checks the start-up load against the server's data and two fallbacks. With the service up,
 * packages split into the package, training and store tables by type and statusbuy, and a locally
 * purchased id is forced to loaded. With the proxy pointed at a closed port, or with no active
 * network, the seeded sport and training survive and the trainings tab shows them.
 */
package com.evdator.online_coach;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evdator.entity.Entity_Package;
import com.evdator.entity.Entity_Sport;
import com.evdator.utils.OC_Database;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The catalogue load at the start, and what the start shows when it can't load.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppTestBase {

	private final OC_Database database = new OC_Database(RuntimeEnvironment.getApplication());

	/**
	 * Seeds rows that a later launch must either keep or replace; the training appears in the
	 * trainings tab's list.
	 */
	private void keepOneSportAndTraining() {
		Entity_Sport sport = new Entity_Sport();
		sport.setId(9);
		sport.setName("Schwimmen");
		database.insertSport(sport);
		Entity_Package training = new Entity_Package();
		training.setId(900);
		training.setName("Kraul");
		training.setContent("Technik");
		training.setLessions("4");
		database.insertTraining(training);
	}

	@Test
	public void loadedPackagesGoByTypeAndAllIntoTheStore() {
		launch();
		assertEquals(asList(101, 105, 106), ids(database.getAllPackage()));
		assertEquals(asList(103, 108), ids(database.getAllTraining()));
		assertEquals(asList(101, 102, 103, 104, 105, 106, 107, 108), ids(database.getAllStore()));
		// The store is ordered by id, so index 1 is 102, not loaded, and index 2 is 103, loaded.
		assertEquals(0, database.getAllStore().get(1).getStatusbuy());
		assertEquals(1, database.getAllStore().get(2).getStatusbuy());
		assertEquals(asList(104, 106), ids(database.getStoreByLevelId(22)));
		assertEquals(5, database.getAllLevel().size());
	}

	@Test
	public void aPurchasedPackageComesLoaded() {
		Entity_Package bought = new Entity_Package();
		bought.setId(102);
		bought.setName("Intervalle");
		// Only the purchased table lists 102; the loader's forced statusbuy also puts it into the
		// packages.
		database.insertPurchased(bought);
		launch();
		assertEquals(asList(101, 102, 105, 106), ids(database.getAllPackage()));
		assertEquals(1, database.getAllStore().get(1).getStatusbuy());
	}

	@Test
	public void withoutTheServiceTheTablesStayAsTheyAre() throws Exception {
		keepOneSportAndTraining();
		String port = System.getProperty("http.proxyPort");
		// Binding a socket and closing it at once yields a port with nothing listening, so the
		// requests fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			launch();
		} finally {
			// Restored in finally so a failing launch does not break the proxy for later tests.
			System.setProperty("http.proxyPort", port);
		}
		// The failed requests left the seeded single sport and the training in place.
		assertEquals(1, database.getAllSport().size());
		assertEquals(asList("Kraul"), names());
	}

	@Test
	public void offlineTheTabsShowWhatTheDatabaseHolds() {
		keepOneSportAndTraining();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, connectionStatus is false, so no load starts and the store table
		// stays empty.
		shadowOf(manager).setActiveNetworkInfo(null);
		launch();
		assertEquals(4, tabHost().getTabWidget().getTabCount());
		assertEquals(asList("Kraul"), names());
		assertEquals(0, database.getAllStore().size());
	}
}
