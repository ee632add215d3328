/*
 * Wraps a Google Play games client as a lazily created singleton for calls coming from Unity.
 * getInstance builds the client once from the Unity activity, with popups anchored top-centre on
 * the window's decor view. Leaderboard calls start a connection instead of showing anything when
 * not connected, while achievement and score calls are silently dropped. A failed connection that
 * has a resolution launches it under RC_REQUEST, and SolmenoActivityCommon routes that result back
 * to handleActivityResult.
 */
package com.solmeno.android;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.unity3d.player.UnityPlayer;

public class GooglePlayServices implements GooglePlayServicesClient.ConnectionCallbacks,
GooglePlayServicesClient.OnConnectionFailedListener {

	
	/**
	 * Set on the first getInstance call and never cleared in this class.
	 */
	static GooglePlayServices instance = null;
	/**
	 * SolmenoActivityCommon routes results on this code alone, so it must differ from 123 and
	 * ShareTools.RC_REQUEST.
	 */
	static final int RC_REQUEST = 9001;
	
	GamesClient gamesClient = null;
	Activity activity = null;
	
	/**
	 * initialize runs only when the instance is created, and it needs the Unity activity to exist
	 * at that point.
	 */
	static GooglePlayServices getInstance() {
		if(instance == null) {
			instance = new GooglePlayServices();
			instance.initialize();
		}
		return instance;
	}
	
	void initialize() {
		if (gamesClient == null) {
			// Create the client 
			activity = Common.getUnityActivity();
			// This object is passed as both the connection callbacks and the failure listener, so
			// onConnected and onConnectionFailed below receive the client's events.
			GamesClient.Builder builder = new GamesClient.Builder(activity.getApplicationContext(), this, this);
			builder.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			builder.setViewForPopups(activity.getWindow().getDecorView());
			log("View for popups was set to: " +  activity.getWindow().getDecorView().toString());
			gamesClient = builder.create();
			log("Initialized");
		}
	}
	public void signInUser() {
		log("User signing in");
		// connect returns at once; the outcome arrives later through onConnected or
		// onConnectionFailed.
		gamesClient.connect();
	}
	public boolean isUserSignedIn() {
		return gamesClient.isConnected();
	}

	
	public void showLeaderboardsUI(String lbid) {
		log("Will show leaderboards UI");
		// After this connect the leaderboard is not shown automatically, so the caller has to ask
		// again once signed in.
		if(!isUserSignedIn()) {
			signInUser();
		} else {
			// Request code 0 matches no branch in SolmenoActivityCommon, so this result is not
			// forwarded anywhere.
			activity.startActivityForResult(gamesClient.getLeaderboardIntent(lbid),0);
		}		
	}

	public void showLeaderboardsUI() {
		log("Will show leaderboards UI");
		if(!isUserSignedIn()) {
			signInUser();
		} else {
			activity.startActivityForResult(gamesClient.getAllLeaderboardsIntent(),0);
		}		
	}

	public void unlockAchievement(String achid) {
		// Nothing is queued, so an unlock requested while disconnected is lost.
		if(isUserSignedIn()) {
			gamesClient.unlockAchievement(achid);	
		}
	}

	public void submitScore(String lbid, long score) {
		if(isUserSignedIn()) {
			gamesClient.submitScore(lbid, score);
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		log("User is now connected!");
		if(!isUserSignedIn()) {
			signInUser();
		}
	}

	@Override
	public void onDisconnected() {
		log("User is now disconnected!");
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connres) {
			if (connres.hasResolution()) {
				log("User connection failed but will start resolution: " + connres.toString());
			    try {
			        // The resolution's outcome comes back through the activity's onActivityResult
			        // with RC_REQUEST.
			        connres.startResolutionForResult(activity, RC_REQUEST);
			    } catch (IntentSender.SendIntentException e) {
			        e.printStackTrace();
			    }
			} else {
	        	log("User connection failed with no resolution: " + connres.toString());
			}			
	}
	
	static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A resolved connection connects again; only a cancelled resolution reaches Unity.
        if (requestCode == RC_REQUEST && resultCode == Activity.RESULT_OK) {
        	 getInstance().signInUser();
        }
        if (requestCode == RC_REQUEST && resultCode == Activity.RESULT_CANCELED) {
        	 UnityPlayer.UnitySendMessage("UnityTools", "GooglePlayConnectUserCancelled", "1");
        }
	}
	
	void log(String s) {
		Log.d( "GooglePlayServices", "********** " + s);
	}
	
}
