/*
 * Launches the package's launcher activity under Robolectric and gives the other tests start() and
 * readers of the Android log, where the stubs record what reaches Unity, the games client and the
 * billing helper. Its own tests check that launching makes the activity Unity's current one and
 * that onActivityResult sends each request code to the right handler.
 */
package com.solmeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SolmenoNativeActivityTest {

	/** Starts the package as Android's launcher does, with fresh plug-in singletons. */
	static SolmenoNativeActivity start() throws Exception {
		// Both singletons are cleared before launch; otherwise one test's instance, and the
		// activity it was built for, would carry into the next.
		GooglePlayServices.instance = null;
		IABServices.instance = null;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class comes from the manifest, so the cast below fails if it is not
		// SolmenoNativeActivity.
		Class<? extends Activity> launched = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes it through create, start and resume, which is where it becomes Unity's
		// current activity, as launchStartsTheUnityActivity checks.
		return (SolmenoNativeActivity) Robolectric.buildActivity(launched, launch).setup().get();
	}

	/** What reached Unity's scripts, through the Unity stand-in's log. */
	static List<String> unity() {
		return messages("Unity");
	}

	static List<String> messages(String tag) {
		// ShadowLog keeps logged messages by tag; only their text is returned, in logging order.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	SolmenoNativeActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = start();
	}

	@Test
	public void launchStartsTheUnityActivity() {
		assertSame(activity, Common.getUnityActivity());
	}

	@Test
	public void resultsRouteByRequestCode() {
		activity.onActivityResult(ShareTools.RC_REQUEST, Activity.RESULT_CANCELED, null);
		// The share code's cancel reaches Unity as 1; code 7 belongs to no handler and reaches
		// neither Unity nor billing.
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(List.of("UnityTools.AndroidShareFinished 1"), unity());
		assertTrue(messages("IabHelper").isEmpty());
	}

	@Test
	public void billingResultReachesTheHelperUnpaid() {
		// Code 123 goes to the billing helper, which logs RESULT_OK as -1 and reports no purchase,
		// so Unity hears nothing.
		activity.onActivityResult(123, Activity.RESULT_OK, new Intent());
		assertEquals(List.of("handleActivityResult 123 -1 Intent {  }: no purchase made"), messages("IabHelper"));
		assertTrue(unity().isEmpty());
	}
}
