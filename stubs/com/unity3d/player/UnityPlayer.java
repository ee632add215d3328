// Stand-in for Unity's engine, which the game's own build supplies: it holds the activity that the
// game runs in, and writes each message meant for Unity's scripts to the Android log (tag "Unity").
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + " " + message);
	}
}
