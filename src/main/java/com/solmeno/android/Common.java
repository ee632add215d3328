/*
 * Gives the plug-in's classes, such as the billing singleton, whatever activity UnityPlayer
 * currently holds.
 */
package com.solmeno.android;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class Common {

	/**
	 * The activity that the Unity player runs in.
	 */
	static Activity getUnityActivity() {
		return UnityPlayer.currentActivity;
	}
}
