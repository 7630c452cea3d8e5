/*
 * Shows a store of packages that can be narrowed by a sport spinner, a level spinner and a search
 * box, and sells unbought packages through in-app billing. Sport, level and package lists come
 * from OC_Database into three adapters: a sport choice narrows the levels and the store list, a
 * level choice narrows the store list further, and search text filters last. Selected positions
 * live in static OC_Constants fields, so selection events that arrive without a preceding touch
 * restore the saved filters. Tapping the purchase text of an unbought row records that package,
 * then a dialog either buys it or checks the inventory, and either callback stores it and redraws
 * the row as bought.
 */
package com.evdator.online_coach;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.evdator.adapter.Store_Adapter;
import com.evdator.entity.Entity_Level;
import com.evdator.entity.Entity_Package;
import com.evdator.entity.Entity_Sport;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.IabHelper;
import com.evdator.utils.IabResult;
import com.evdator.utils.Inventory;
import com.evdator.utils.OC_Constants;
import com.evdator.utils.OC_Database;
import com.evdator.utils.OC_System;
import com.evdator.utils.Purchase;
import com.lorrovik.onlinecoach.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OC_Store_Activity extends Fragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Log tag passed to OC_System.logError.
	 */
	private final String TAG = "OC_Store_Activity";
	private Context context;
	private Spinner spnLeft, spnRight;
	/**
	 * Row index of the package being bought; the purchase callbacks use it to mark that package
	 * bought in listPackage.
	 */
	private int mPosition;
	private EditText edtSeach;
	private Sport_Adapter sportAdapter;
	private OC_Database database;
	private Level_Adapter levelAdapter;
	private Store_Adapter storeAdapter;
	/**
	 * Holds the widgets of the row being bought, always in this order: first purchase text, second
	 * purchase text, price. The callbacks rely on indexes 0, 1 and 2.
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	/**
	 * Static, so it points at the list of whichever instance created its view last.
	 */
	public static ListView refreshListView;
	public static ImageView imgNoResult;
	/**
	 * Static and shared by all instances; setEntityPurchased overwrites it with the tapped
	 * package's SKU before the dialog is shown.
	 */
	private static String ITEM_SKU = "android.test.purchased";
	private IabHelper mHelper;
	/**
	 * Set by the spinner touch listeners and cleared in onResume, so a selection event can tell a
	 * user choice from one raised by the spinner itself.
	 */
	private boolean sportTouch, levelTouch;
	/**
	 * Package last tapped for purchase; both billing callbacks read its type and id.
	 */
	private Entity_Package entityPurchased;
	private List<Entity_Sport> listSport;
	private List<Entity_Level> listLevel;
	private List<Entity_Package> listPackage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.oc_layout_common, container,false);
		context = view.getContext();
		// Must run after context is set and before the adapters are built, because it looks up the
		// spinners and list view they attach to.
		init(view);
		database = new OC_Database(context);
		listSport = database.getAllSport();
		listLevel = database.getAllLevel();
		listPackage = database.getAllStore();
		setSportAdapter();
		setLevelAdapter();
		setStoreAdapter();
		// The helper is built from the key in resources; setup then runs asynchronously and its
		// result is only logged.
		String base64EncodedPublicKey = context.getResources().getString(R.string.base64_encoded);
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		startupBilling();
		// Send screen view to analytics
		Online_Coach_Activity.t.setScreenName(getResources().getString(R.string.store));
		Online_Coach_Activity.t.send(new HitBuilders.AppViewBuilder().build());
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing both flags sends the next selection events through the tracking methods, which
		// reapply the saved positions.
		sportTouch = false;
		levelTouch = false;
	}
	
	private void startupBilling(){
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					OC_System.logError(TAG, "In-app Billing setup failed: " + result);
				} else {
					OC_System.logError(TAG, "In-app Billing is set up OK");
				}
			}
		});
	}
	
	private void init(View view) {
		// Hide buttons
		Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
		btnLeft.setVisibility(View.INVISIBLE);
		Button btnRight = (Button) view.findViewById(R.id.btnRight);
		btnRight.setVisibility(View.INVISIBLE);
		imgNoResult = (ImageView)view.findViewById(R.id.imgNoResult);
		TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
		txtHeader.setText(context.getResources().getString(R.string.store));
		// Get Ids
		spnLeft = (Spinner) view.findViewById(R.id.spnLeft);
		spnRight = (Spinner) view.findViewById(R.id.spnRight);
		edtSeach = (EditText) view.findViewById(R.id.edtSearch);
		refreshListView = (ListView)view.findViewById(R.id.refreshListView);
		refreshListView.setOnItemClickListener(this);
		// Add listener to Widget
		edtSeach.addTextChangedListener(watcherSearch);
		// The level spinner stays disabled until a sport with at least one level is chosen.
		spnRight.setEnabled(false);
		spnRight.setOnItemSelectedListener(spnRightListener);
		spnLeft.setOnItemSelectedListener(spnLeftListener);
		spnRight.setOnTouchListener(spnRightTouch);
		spnLeft.setOnTouchListener(spnLeftTouch);
	}
	
	/**
	 * Consume product
	 */
	private void consumeProduct(){
		Purchase pp = null;
		try {
			pp = new Purchase("inapp",
					"{\"packageName\":\"com.thomas.onlinecoach\",\"orderId\":\"transactionId.android.test.purchased\",\"productId\":\"android.test.purchased\",\"developerPayload\":\"\",\"purchaseTime\":0,\"purchaseState\":0,\"purchaseToken\":\"inapp:com.thomas.onlinecoach:android.test.purchased\"}",
					"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A toast appears only on success; a failed consume gives no feedback.
		mHelper.consumeAsync(pp, new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (result.isSuccess()) {
					OC_System.showToast(context, "Purchase consumed!");
				}
			}
		});
	}
	
	AdapterView.OnItemSelectedListener spnLeftListener = new AdapterView.OnItemSelectedListener() {
	    @Override
	    public void onItemSelected(AdapterView<?> parentView, View view, int position, long rowId) {
	    	// Without a touch, the reported position is ignored and the saved sport position is
	    	// restored instead.
	    	if(!sportTouch){
	    		trackingSportPosition();
	    	} else{
	    		int sportId = listSport.get(position).getId();
	    		// Replaces listLevel with the chosen sport's levels; an empty or null result
	    		// disables the level spinner.
	    		listLevel = database.getLevelBySportId(sportId);
	    		if(listLevel != null && listLevel.size() > 0){
	    			spnRight.setEnabled(true);
	    		} else{
	    			spnRight.setEnabled(false);
	    		}
	    		if(levelAdapter != null){
	    			levelAdapter.filterData(sportId);
	    		}
	    		
	    		if(storeAdapter != null){
	    			// Narrows the store list to packages under any of the sport's levels.
	    			storeAdapter.filterDataByListLevel(listLevel);
	    		}
	    		
	    		// Marks the next level event as user-driven, so the selection raised by
	    		// setSelection(0) filters by the first level entry instead of restoring the saved
	    		// level position.
	    		levelTouch = true;
	    		
	    		spnRight.setSelection(0);
	    		
	    		// The search text is reapplied after the list filters so it still narrows the
	    		// newly filtered packages.
	    		if(edtSeach.getText().length()>0){
    				storeAdapter.filterData(edtSeach.getText().toString());
    			}
	    		
	    		// Save selected position
	    		OC_Constants.SPORT_POSITION = position;
	    	}
	    }
	    @Override
	    public void onNothingSelected(AdapterView<?> parentView) {

	    }
	};
	
	AdapterView.OnItemSelectedListener spnRightListener = new AdapterView.OnItemSelectedListener() {
	    @Override
	    public void onItemSelected(AdapterView<?> parentView, View view, int position, long rowId) {
	    	if(!levelTouch){
	    		trackingLevelPosition();
	    	} else{
		    	// An id of -1 is treated as "every level": the store list then shows packages of
		    	// all levels in listLevel rather than one level.
		    	int levelId = levelAdapter.getItem(position).getId();
		    	if(storeAdapter != null){
		    		if(levelId != -1){
		    			storeAdapter.filterDataByLevelId(levelId);
		    		} else{
		    			storeAdapter.filterDataByListLevel(listLevel);
		    		}
		    	}
		    	if(edtSeach.getText().length()>0){
		    		storeAdapter.filterData(edtSeach.getText().toString());
		    	}
		    	// Save selected position
		    	OC_Constants.LEVEL_POSITION = position;
	    	}
	    }
	    @Override
	    public void onNothingSelected(AdapterView<?> parentView) {
	    }
	};
	
	View.OnTouchListener spnLeftTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	sportTouch = true;
        	// Returning false lets the spinner still handle the touch and open its dropdown.
        	return false;
        }
    };
    
    View.OnTouchListener spnRightTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	levelTouch = true;
            return false;
        }
    };
    
    /**
	 * Filter the store list after the search text changes
	 */
	TextWatcher watcherSearch = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Runs on every edit, including when the text becomes empty.
		@Override
		public void afterTextChanged(Editable s) {
			// Adapter is not null
			if(storeAdapter != null){
				// Filter data
				storeAdapter.filterData(edtSeach.getText().toString());
			}
		}
	};
	
	/**
	 * Repeats the sport filtering for the saved position, then moves the spinner there. Example: a
	 * saved position of 2 takes listSport.get(2)'s id, loads its levels and selects item 2.
	 */
	private void trackingSportPosition(){
		int sportPosition = OC_Constants.SPORT_POSITION;
		int sportId = listSport.get(sportPosition).getId();
		listLevel = database.getLevelBySportId(sportId);
		if(listLevel != null && listLevel.size() > 0){
			spnRight.setEnabled(true);
		} else{
			spnRight.setEnabled(false);
		}
		if(levelAdapter != null){
			levelAdapter.filterData(sportId);
		}

		if(storeAdapter != null){
			storeAdapter.filterDataByListLevel(listLevel);
		}
		spnLeft.setSelection(sportPosition);
	}
	
	private void trackingLevelPosition(){
		int levelPosition = OC_Constants.LEVEL_POSITION;
		// The saved position indexes the level adapter's current items, which follow the last
		// sport filter.
		int levelId = levelAdapter.getItem(levelPosition).getId();
		if(storeAdapter != null){
			if(levelId != -1){
				storeAdapter.filterDataByLevelId(levelId);
	    	} else{
	    		storeAdapter.filterDataByListLevel(listLevel);
	    	}
		}
		spnRight.setSelection(levelPosition);
	}
	
	private void setStoreAdapter(){
		if(listPackage != null){
			storeAdapter = new Store_Adapter(context, listPackage){
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					LayoutInflater inflater = ((Activity) context).getLayoutInflater();
					// A new row is inflated on every call; convertView is not reused.
					View view = inflater.inflate(R.layout.oc_store_item, parent,false);
					// Captured as final so both click handlers act on the status the row had when
					// drawn.
					final int status_buy = listPackage.get(position).getStatusbuy();
					String already_loaded = context.getResources().getString(R.string.bereits_geladen);
					TextView txtName = (TextView) view.findViewById(R.id.txtName);
					TextView txtDes = (TextView) view.findViewById(R.id.txtDescription);
					TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
					final TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
					final TextView txtPurchase1 = (TextView) view.findViewById(R.id.txtPurchase1);
					final TextView txtPurchase2 = (TextView) view.findViewById(R.id.txtPurchase2);
					txtName.setText(listPackage.get(position).getName());
					txtDes.setText(listPackage.get(position).getContent());
					txtTime.setText(listPackage.get(position).getLessions() + " " + context.getResources().getString(R.string.ubungen));
					// Formats with two decimals, so a price of 1.5 shows as " 1.50".
					txtPrice.setText(" " + String.format("%.2f", listPackage.get(position).getPrice()));
					// Bought rows hide the price and second purchase text, and the first text
					// shows the already-loaded label.
					if(status_buy == 1){
						txtPurchase2.setVisibility(View.GONE);
						txtPrice.setVisibility(View.GONE);
						txtPurchase1.setText(already_loaded);
					}
					ImageView imgCellfooter = (ImageView) view.findViewById(R.id.imgCellfooter);
					// Footer image is drawn with corners rounded by 6.
					Bitmap bitmap = OC_System.getRoundCornerBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.cellfooter), 6);
					imgCellfooter.setImageBitmap(bitmap);
					txtPurchase1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(status_buy == 1){
								exerciseDetail(position);
							} else{
								// Position, package, SKU and the row's widgets are recorded before
								// the dialog, because the billing callbacks use them later to
								// update this row.
								mPosition = position;
								setEntityPurchased(position);
								listTextView.clear();
								listTextView.add(txtPurchase1);
								listTextView.add(txtPurchase2);
								listTextView.add(txtPrice);
								showAlert();
							}
						}
					});
					txtPurchase2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(status_buy == 1){
								exerciseDetail(position);
							} else{
								mPosition = position;
								setEntityPurchased(position);
								listTextView.clear();
								listTextView.add(txtPurchase1);
								listTextView.add(txtPurchase2);
								listTextView.add(txtPrice);
								showAlert();
							}
						}
					});
					return view;
				}
			};
			refreshListView.setAdapter(storeAdapter);
		}
	}
	
	private void showAlert(){
		String[] items = context.getResources().getStringArray(R.array.purchase_array);
		String title = context.getResources().getString(R.string.bitte_wahlen_no);
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
		builderSingle.setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				// Choice 0 starts the purchase flow for ITEM_SKU with request code 10001, choice 1
				// checks the inventory for an earlier purchase, and choice 2 closes the dialog.
				switch (position) {
				case 0:
					mHelper.launchPurchaseFlow(getActivity(), ITEM_SKU, 10001,mPurchaseFinishedListener, "mypurchasetoken");
					break;
				case 1:
					mHelper.queryInventoryAsync(mReceivedInventoryListener);
					break;
				case 2:
					dialog.cancel();
					break;
				}
			}
		});
		builderSingle.show();
	}
	
	private void setEntityPurchased(int position){
		// Overwrites the shared SKU, so every later billing call and callback compares against
		// this package.
		ITEM_SKU = listPackage.get(position).getSku();
		entityPurchased = listPackage.get(position);
	}
	
	private void setSportAdapter(){
		// With a null list the sport spinner gets no adapter.
		if(listSport != null){
			sportAdapter = new Sport_Adapter(context, listSport);
			spnLeft.setAdapter(sportAdapter);
		}
	}
	
	private void setLevelAdapter(){
		// With a null list levelAdapter stays null; several callers check for that, the level
		// listener and trackingLevelPosition do not.
		if(listLevel != null){
			levelAdapter = new Level_Adapter(context, listLevel);
			spnRight.setAdapter(levelAdapter);
		}
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// The package type is read before the result is checked.
			int type = entityPurchased.getType();
			
			if (result.isFailure()) {
				String message = result.getMessage();
				// For an already-owned item the inventory is queried, and the inventory listener
				// unlocks the package from what it finds.
				if(message.contains("7:Item Already Owned")){
					// Unlock from the verified inventory of owned items
					mHelper.queryInventoryAsync(mReceivedInventoryListener);
				}
				return;
			} else if (purchase.getSku().equals(ITEM_SKU)) {
				// Type 0 is stored as a package and type 1 as a training; any other type skips
				// that step but is still recorded as purchased below.
				if(type == 0){
					database.insertPackage(entityPurchased);
				} else if(type == 1){
					database.insertTraining(entityPurchased);
				}
				database.insertPurchased(entityPurchased);
				// Status 1 is written to the database and, below, to the in-memory package, so
				// later getView calls draw the row as bought.
				database.updateStatusBuyStore(entityPurchased.getId(), 1);
				listTextView.get(0).setText(context.getResources().getString(R.string.bereits_geladen));
				listTextView.get(1).setVisibility(View.GONE);
				listTextView.get(2).setVisibility(View.GONE);
				listPackage.get(mPosition).setStatusbuy(1);
			}
		}
	};
	
	/**
	 * Marks the selected package as bought if the inventory already holds its SKU.
	 */
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
			if (result.isFailure()) {
				// Handle failure
				OC_System.showToast(context,"Handle failure");
			} else if (inventory.hasPurchase(ITEM_SKU)) {

				// Runs only when the inventory holds ITEM_SKU, and performs the same storage and
				// row update as a finished purchase.
				int type = entityPurchased.getType();
				if(type == 0){
					database.insertPackage(entityPurchased);
				} else if(type == 1){
					database.insertTraining(entityPurchased);
				}
				database.insertPurchased(entityPurchased);
				database.updateStatusBuyStore(entityPurchased.getId(), 1);
				listTextView.get(0).setText(context.getResources().getString(R.string.bereits_geladen));
				listTextView.get(1).setVisibility(View.GONE);
				listTextView.get(2).setVisibility(View.GONE);
				listPackage.get(mPosition).setStatusbuy(1);
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	   // Results the billing helper does not handle are passed on to the default handling.
	   if (!mHelper.handleActivityResult(requestCode, resultCode, data)) { 
		    super.onActivityResult(requestCode, resultCode, data); 
	   }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
		}
		// Cleared after disposing so the released helper is not referenced again.
		mHelper = null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Taps on unbought rows do nothing here; buying goes through the row's purchase texts.
		if(listPackage.get(position).getStatusbuy() == 1){
			exerciseDetail(position);
		}
	}
	
	private void exerciseDetail(int position){
		// The package id is passed as a string under the key "package_id".
		String index = listPackage.get(position).getId() + "";
		Bundle bundle = new Bundle();
		bundle.putString("package_id", index);
		OC_Exercise_Activity exerciseFragment = new OC_Exercise_Activity();
		// The parent fragment must be a BaseContainerFragment; the new fragment replaces this one,
		// with true passed to replaceFragment.
		exerciseFragment.setArguments(bundle);
		((BaseContainerFragment) getParentFragment()).replaceFragment(exerciseFragment, true);
	}
	
}
