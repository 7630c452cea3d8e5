/*
 * Tests tab 2, the store: loaded rows show "bereits geladen" without a price and open their
 * exercises, the rest show a price. The purchase text opens a dialog to buy, restore or cancel
 * through the IabHelper under stubs, which pays only SKUs a test marked with markPaid; a paid
 * choice must mark the row loaded and list the package on tab 0 or 1, an unpaid one must change
 * nothing in the database.
 */
package com.evdator.online_coach;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdator.entity.Entity_Package;
import com.evdator.utils.IabHelper;
import com.evdator.utils.OC_Database;
import com.lorrovik.onlinecoach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The store: prices, loaded rows, and buying or restoring through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestBase {

	/**
	 * getChildAt counts only the rows now laid out, so position is a place on screen, not an
	 * adapter position.
	 */
	private TextView rowText(int position, int id) {
		ListView list = find(R.id.refreshListView);
		return (TextView) list.getChildAt(position).findViewById(id);
	}

	/** Taps the row's purchase text and picks the dialog's entry: 0 buy, 1 restore, 2 cancel. */
	private void purchase(int position, int choice) {
		rowText(position, R.id.txtPurchase1).performClick();
		idle();
		// Checks that the dialog is the purchase one before clicking, so a missing or different
		// dialog fails here instead of taking a blind click.
		assertEquals("Wiederherstellen", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		idle();
	}

	@Test
	public void rowsShowPriceOrLoadedAndALoadedRowOpensItsExercises() {
		launch();
		openTab(2);
		assertEquals(asList("Lauf-ABC", "Intervalle", "5-km-Plan"), names());
		assertEquals("bereits geladen", rowText(0, R.id.txtPurchase1).getText().toString());
		assertEquals(View.GONE, rowText(0, R.id.txtPrice).getVisibility());
		assertEquals(" 2.99", rowText(1, R.id.txtPrice).getText().toString());
		assertEquals(View.VISIBLE, rowText(1, R.id.txtPurchase2).getVisibility());

		rowText(0, R.id.txtPurchase1).performClick();
		idle();
		assertTrue(screen() instanceof OC_Exercise_Activity);
		assertEquals("1/3", ((TextView) find(R.id.txtHeader)).getText().toString());
	}

	@Test
	public void unpaidBuyOrRestoreLoadsNothing() {
		launch();
		openTab(2);
		// Buy, restore and cancel in turn on an unpaid row; the stubbed IabHelper neither pays nor
		// lists an unmarked SKU.
		purchase(1, 0);
		purchase(1, 1);
		purchase(1, 2);
		OC_Database database = new OC_Database(activity);
		assertEquals(asList(101, 105, 106), ids(database.getAllPackage()));
		assertEquals(0, database.getMyPurchased().size());
		assertEquals(" 2.99", rowText(1, R.id.txtPrice).getText().toString());
	}

	@Test
	public void paidBuyLoadsATrainingIntoTrainings() {
		// Must come before launch so the stubbed IabHelper pays this SKU when row 0 of sport 1 is
		// bought below.
		IabHelper.markPaid("com.lorrovik.onlinecoach.ganzkoerper");
		launch();
		openTab(2);
		choose(R.id.spnLeft, 1);
		assertEquals(asList("Ganzkörper Profi", "Rumpf", "Grundkraft"), names());
		purchase(0, 0);
		assertEquals("bereits geladen", rowText(0, R.id.txtPurchase1).getText().toString());
		assertEquals(View.GONE, rowText(0, R.id.txtPrice).getVisibility());
		OC_Database database = new OC_Database(activity);
		assertEquals(asList(104), ids(database.getMyPurchased()));
		assertEquals(1, database.getStoreByLevelId(22).get(0).getStatusbuy());

		openTab(0);
		assertEquals(asList("Ganzkörper Profi", "Grundkraft"), names());
	}

	@Test
	public void paidRestoreLoadsAPackageIntoUbungen() {
		IabHelper.markPaid("com.lorrovik.onlinecoach.yogaflow");
		launch();
		openTab(2);
		choose(R.id.spnLeft, 2);
		assertEquals(asList("Sonnengruß", "Yoga Flow"), names());
		purchase(1, 1);
		assertEquals("bereits geladen", rowText(1, R.id.txtPurchase1).getText().toString());

		openTab(1);
		assertEquals(asList("Sonnengruß", "Yoga Flow"), names());
	}

	@Test
	public void aStoredPackageKeepsItsLevel() {
		// Needs no launch: writes one store row through the database and reads it back to check
		// that level_id survives the round trip.
		Entity_Package entity = new Entity_Package();
		entity.setId(201);
		entity.setLevel_id(22);
		OC_Database database = new OC_Database(RuntimeEnvironment.getApplication());
		database.insertStore(entity);
		assertEquals(22, database.getAllStore().get(0).getLevel_id());
	}
}
