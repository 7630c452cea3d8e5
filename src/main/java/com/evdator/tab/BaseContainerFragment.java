/*
 * Nests screens inside one tab: each instance inflates a frame and keeps the current screen in its
 * child fragment manager. replaceFragment swaps the screen and can record the change, and
 * popFragment undoes the last recorded change, so a tab can step back without leaving the tab.
 */
package com.evdator.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrovik.onlinecoach.R;

/**
 * A tab's container: holds one screen at a time in its child fragment manager. The first screen is
 * the class named by the "screen" argument.
 */
public class BaseContainerFragment extends Fragment {

	public static final String SCREEN = "screen";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.oc_container, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only when the frame is empty: after recreation the child manager restores its own
		// screen, and a new one would replace it.
		if (getChildFragmentManager().findFragmentById(R.id.container_framelayout) == null)
			replaceFragment(Fragment.instantiate(getActivity(), getArguments().getString(SCREEN)), false);
	}

	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (addToBackStack)
			transaction.addToBackStack(null);
		transaction.replace(R.id.container_framelayout, fragment);
		transaction.commit();
		// Runs the commit at once, so the new screen can be found as soon as this returns.
		getChildFragmentManager().executePendingTransactions();
	}

	/**
	 * Returns true when a recorded change was popped; false leaves the back action to the caller.
	 */
	public boolean popFragment() {
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack();
			return true;
		}
		return false;
	}
}
