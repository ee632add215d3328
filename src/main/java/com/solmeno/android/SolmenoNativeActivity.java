/*
 * A Unity native activity that passes each activity result to Unity's own handling first, then to
 * SolmenoActivityCommon.
 */
package com.solmeno.android;

import android.content.Intent;

import com.unity3d.player.UnityPlayerNativeActivity;

public class SolmenoNativeActivity extends UnityPlayerNativeActivity {
	
    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        
        SolmenoActivityCommon.onActivityResult(request, response, data);
    }
	

}
