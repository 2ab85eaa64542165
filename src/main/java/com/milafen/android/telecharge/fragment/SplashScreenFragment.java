/*
 * Inflates the splash layout and asks MainActivity to load the service data, passing itself as the
 * requester. When the activity calls back ServiceDataRequestComplete, the fragment shows an
 * EventFinderFragment and makes the header and footer visible. The load is started from
 * onCreateView, so it is requested again each time this view is created.
 */
package com.milafen.android.telecharge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.requester.ServiceDataRequester;

/**
 * First screen: loads the startup data and then hands over to the event finder, showing header
 * and footer.
 */
public class SplashScreenFragment extends SherlockFragment implements ServiceDataRequester {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splashscreen, container, false);
		((MainActivity) getActivity()).loadServiceData(this);
		return view;
	}

	@Override
	public void ServiceDataRequestComplete() {
		MainActivity parentActivity = (MainActivity) getActivity();
		parentActivity.showFragment(new EventFinderFragment(), false, null);
		parentActivity.setHeaderFooterVisible(true);
	}
}
