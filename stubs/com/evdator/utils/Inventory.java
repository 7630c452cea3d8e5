// Stand-in for the in-app billing helper's inventory: the SKUs the billing stand-in holds as paid.
package com.evdator.utils;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

	private Set<String> owned = new HashSet<String>();

	Inventory(Set<String> owned) {
		this.owned.addAll(owned);
	}

	public boolean hasPurchase(String sku) {
		return owned.contains(sku);
	}
}
