/*
 * Routes an activity result to the handler that owns its request code. Code 123 goes to the in-app
 * billing helper, ShareTools.RC_REQUEST to sharing, and GooglePlayServices.RC_REQUEST to sign-in.
 * Each check is separate, so the codes must stay distinct or one result reaches several handlers.
 * Any other code is only logged.
 */
package com.solmeno.android;

import android.content.Intent;
import android.util.Log;

public class SolmenoActivityCommon {


	public static void onActivityResult(int request, int response, Intent data) {
        log("onActivityResult(" + request + " //// " + response + " //// " + data);
        if (request == 123) {
	    	onIABActivityResult(response, data);
	    }
        if (request == ShareTools.RC_REQUEST) {
	    	onShareActivityResult(response, data);
	    }
        if (request == GooglePlayServices.RC_REQUEST) {
        	onGPlayActivityResult(response, data);
        }
    }
	
	static void onIABActivityResult(int response, Intent data) {
        IABServices.getInstance().mHelper.handleActivityResult(123, response, data);
        log("onActivityResult handled by IABUtil.");
	}
	
	static void onShareActivityResult(int response, Intent data) {
		ShareTools.handleActivityResult(ShareTools.RC_REQUEST, response, data);
	}
	
	static void onGPlayActivityResult(int response, Intent data) {
		GooglePlayServices.handleActivityResult(GooglePlayServices.RC_REQUEST, response, data);	
	}
	
	static void log(String s) {
		Log.d( "Solmeno Activity ********* ", s);
	}
    
}
