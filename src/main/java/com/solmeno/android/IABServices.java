/*
 * Keeps one billing helper, built on the first getInstance call for the activity Unity holds then.
 */
package com.solmeno.android;

import com.solmeno.android.util.IabHelper;

public class IABServices {

	/**
	 * Reset to null between tests, so a new helper binds to that test's fresh activity.
	 */
	static IABServices instance = null;

	IabHelper mHelper = null;

	/**
	 * Created on first use, with the billing helper made for the Unity activity.
	 */
	static IABServices getInstance() {
		if(instance == null) {
			instance = new IABServices();
			instance.mHelper = new IabHelper(Common.getUnityActivity());
		}
		return instance;
	}
}
