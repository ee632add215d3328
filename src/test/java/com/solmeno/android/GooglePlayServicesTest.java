/*
 * Checks the games singleton's sign-in, leaderboard, achievement, score and connection-failure
 * paths against the stubbed games client, whose Android log records each score and achievement.
 * Each test first launches a fresh activity, which clears the old singleton, and then takes a new
 * instance. The stubbed client connects at once, so signing in finishes before the next line runs.
 */
package com.solmeno.android;

import static com.solmeno.android.SolmenoNativeActivityTest.messages;
import static com.solmeno.android.SolmenoNativeActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesTest {

	SolmenoNativeActivity activity;
	GooglePlayServices games;

	@Before
	public void setUp() throws Exception {
		activity = SolmenoNativeActivityTest.start();
		// start() has just set GooglePlayServices.instance to null, so no earlier test's sign-in
		// carries over here.
		games = GooglePlayServices.getInstance();
	}

	@Test
	public void signInConnects() {
		assertFalse(games.isUserSignedIn());
		games.signInUser();
		assertTrue(games.isUserSignedIn());
	}

	@Test
	public void leaderboardsShowOnceSignedIn() {
		// With nobody signed in, the first call only signs in: no leaderboard screen is started,
		// as the null next activity shows.
		games.showLeaderboardsUI("board");
		assertTrue(games.isUserSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivity());

		games.showLeaderboardsUI("board");
		// Both screens start for a result under request code 0; the shadow hands back the latest
		// start first, so all comes before one.
		games.showLeaderboardsUI();
		IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
		IntentForResult one = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, one.requestCode);
		// Intent has no value equality, so the intents are compared through their URI strings.
		assertEquals(games.gamesClient.getLeaderboardIntent("board").toUri(0), one.intent.toUri(0));
		assertEquals(0, all.requestCode);
		assertEquals(games.gamesClient.getAllLeaderboardsIntent().toUri(0), all.intent.toUri(0));
	}

	@Test
	public void achievementsAndScoresNeedASignedInUser() {
		games.unlockAchievement("first-win");
		games.submitScore("board", 1200);
		// Before sign-in nothing reaches the client, so its log tag stays empty.
		assertTrue(messages("GamesClient").isEmpty());

		games.signInUser();
		games.unlockAchievement("first-win");
		games.submitScore("board", 1200);
		// After sign-in both calls reach the client, logged in call order.
		assertEquals(List.of("unlockAchievement first-win", "submitScore board 1200"), messages("GamesClient"));
	}

	@Test
	public void failedConnectionStartsItsResolutionThenConnectsOrReportsACancel() {
		// The immutable flag is given because newer Android refuses a PendingIntent without a
		// mutability flag.
		PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
		// A failure that carries a resolution starts it through the activity under RC_REQUEST.
		games.onConnectionFailed(new ConnectionResult(4, resolution));
		IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(GooglePlayServices.RC_REQUEST, request.requestCode);
		// A failure without a resolution starts nothing, so the last request is still the first
		// one.
		games.onConnectionFailed(new ConnectionResult(4, null));
		assertSame(request, shadowOf(activity).getLastIntentSenderRequest());

		assertFalse(games.isUserSignedIn());
		// An OK result under RC_REQUEST, routed through the activity, completes the sign-in
		// without sending anything to Unity.
		activity.onActivityResult(GooglePlayServices.RC_REQUEST, Activity.RESULT_OK, null);
		assertTrue(games.isUserSignedIn());
		assertTrue(unity().isEmpty());
		// Cancelling the resolution instead reports to Unity's UnityTools object with the message
		// 1.
		activity.onActivityResult(GooglePlayServices.RC_REQUEST, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("UnityTools.GooglePlayConnectUserCancelled 1"), unity());
	}
}
