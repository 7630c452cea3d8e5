// Stand-in for the in-app billing helper's purchase: the SKU read from the purchase's JSON.
package com.evdator.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private String sku;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getSku() {
		return sku;
	}
}
