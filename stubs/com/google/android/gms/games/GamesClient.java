// Stand-in for the Play games client, which the game's own build supplies; no sign-in or game service
// is reached: connect() always succeeds, and achievements and scores go to the Android log.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public class GamesClient {

	private final ConnectionCallbacks connectionCallbacks;
	private boolean connected;

	GamesClient(ConnectionCallbacks connectionCallbacks) {
		this.connectionCallbacks = connectionCallbacks;
	}

	public void connect() {
		connected = true;
		// Calls back at once on the caller's thread; the real client connects asynchronously and
		// reports later.
		connectionCallbacks.onConnected(null);
	}

	public boolean isConnected() {
		return connected;
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public void unlockAchievement(String id) {
		Log.i("GamesClient", "unlockAchievement " + id);
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i("GamesClient", "submitScore " + leaderboardId + " " + score);
	}

	public static class Builder {

		private final ConnectionCallbacks connectionCallbacks;

		/**
		 * Context and failure listener are dropped here, so no connection failure is ever
		 * reported.
		 */
		public Builder(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
			this.connectionCallbacks = connectionCallbacks;
		}

		public Builder setGravityForPopups(int gravity) {
			return this;
		}

		public Builder setViewForPopups(View view) {
			return this;
		}

		public GamesClient create() {
			return new GamesClient(connectionCallbacks);
		}
	}
}
