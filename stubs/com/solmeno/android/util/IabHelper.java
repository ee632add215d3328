// Stand-in for the in-app billing helper; billing is not rebuilt. It answers unpaid: no result is
// ever taken as a purchase made, and what it receives goes to the Android log.
package com.solmeno.android.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {

	public IabHelper(Context context) {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("IabHelper", "handleActivityResult " + requestCode + " " + resultCode + " " + data + ": no purchase made");
		return false;
	}
}
