/*
 * Runs the plug-in calls in the order a game's scripts might, against a freshly launched activity,
 * and prints what each part recorded instead of asserting. Signing in comes first so the score is
 * logged. The share's failure arrives later from its own thread, so it is awaited before the logs
 * and started activities are printed.
 */
package com.solmeno.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity scripts' part: run it with mvn test -Dtest=UnityExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void play() throws Exception {
		SolmenoNativeActivity activity = SolmenoNativeActivityTest.start();

		GooglePlayServices games = GooglePlayServices.getInstance();
		games.signInUser();
		games.submitScore("high_scores", 1200);
		games.showLeaderboardsUI("high_scores");
		ShareTools.composeEmail("friend@example.com", "My score", "I scored 1200!");
		ShareTools.rateApplication();
		// Nothing serves this image, so Unity hears that the share failed.
		ShareTools.share("I scored 1200!", "https://example.com/game", "http://localhost:9/score.png");

		// Waits up to ten seconds and prints null if nothing has arrived by then.
		System.out.println("Reached Unity: " + ShareToolsTest.await(() -> SolmenoNativeActivityTest.unity().isEmpty() ? null : SolmenoNativeActivityTest.unity()));
		System.out.println("Scores and achievements: " + SolmenoNativeActivityTest.messages("GamesClient"));
		// Drains the started activities, latest first, until none remain.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("Started: " + started);
		}
	}
}
