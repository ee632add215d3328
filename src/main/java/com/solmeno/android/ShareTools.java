/*
 * Offers static helpers that launch intents from the Unity activity: composing an email, opening
 * the app's store page for rating, and sharing text with an image. share downloads the image on a
 * background thread, saves it as a JPEG on external storage and opens a chooser under RC_REQUEST.
 * A failed download or save sends AndroidShareFinished "0" to the UnityTools object. When the
 * chooser returns, handleActivityResult sends "1".
 */
package com.solmeno.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareTools {
	
	/**
	 * Must differ from 123 and GooglePlayServices.RC_REQUEST, since SolmenoActivityCommon routes on
	 * the code alone.
	 */
	static final int RC_REQUEST = 120;
	
	static void composeEmail(String to, String subject, String message) {
		Activity activity = Common.getUnityActivity();

		Intent i = new Intent(Intent.ACTION_SEND);
		// The rfc822 type narrows the chooser to apps that accept mail messages.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{to});
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT   , message);
		try {
		    activity.startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
		    // If no app can handle the intent, the user sees a short toast and nothing else is
		    // reported.
		    Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	static void share(final String text, final String url, final String imagePath) {
		final Activity activity = Common.getUnityActivity();

		// The image download is network I/O, which Android does not allow on the main thread, so
		// the whole share runs on a new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// For example, text "Score 10" and url "abc" give "Score 10 - abc"; a null
				// argument appears as "null".
				String shareText = text + " - " + url;

				Bitmap bmp = getBitmapFromURL(imagePath);
				
			    if (bmp == null) {
			    	try {
						// Waits one second before reporting the failure; an interruption only cuts
						// the wait short.
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
			    	log( "Could not share image, image could not be downloaded");
					UnityPlayer.UnitySendMessage("UnityTools", "AndroidShareFinished", "0");
					return;
			    } 
			    
				String savePath = null;

			    try {
					// saveImageToSD returns null when the file cannot be created and throws when
					// writing fails; both cases end with savePath null.
					String pathpart = saveImageToSD(bmp); 
					if(pathpart!=null) {
						savePath = "file://"+ pathpart;
					}
			    }  catch (IOException e) {
			    	savePath = null;
			    }
			    
			    if (savePath == null) {
			    	log( "Could not share image, image could not be saved to SD");
			    	UnityPlayer.UnitySendMessage("UnityTools", "AndroidShareFinished", "0");
			    	return;
			    }
				
				// Create the new Intent using the 'Send' action.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);

				// Set the MIME type
				sharingIntent.setType("image/jpeg");

				// Add the text and the image URI to the Intent.
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT , "Hi!");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT , shareText);
				Uri screenshotUri = Uri.parse(savePath);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

				// Broadcast the Intent.
				activity.startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), RC_REQUEST);        			
			}
		}).start();    	
	}
	
	static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes belong to other handlers and are ignored here.
		if(requestCode != RC_REQUEST) {
			return;
		}
		// "1" is sent for any result code, including a cancelled chooser.
		UnityPlayer.UnitySendMessage("UnityTools", "AndroidShareFinished", "1");
	}
    
    /**
     * Returns null on any exception, such as a malformed URL or a failed connection. It also
     * returns null when BitmapFactory cannot decode the data.
     */
    static Bitmap getBitmapFromURL(String src) {
        try {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                return myBitmap;
        } catch (Exception e) {
                e.printStackTrace();
                Log.e("getBmpFromUrl error: ", String.valueOf(e.getMessage()));
                return null;
        }
	}

	static String saveImageToSD(Bitmap bmp) throws IOException{
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    // Compresses to memory at JPEG quality 70 of 100 before the file is touched.
	    bmp.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
	    // The file name is fixed for each app, so each share replaces the previous image; package
	    // "com.example.game" gives "game-image.jpg".
	    String toPath = Environment.getExternalStorageDirectory() + File.separator + getApplicationName() + "-image.jpg" ;
	    File file = new File(toPath);
	    try {
		    if(file.exists()) {
		    	// Deleting before createNewFile ensures the file is new; a create failure returns
		    	// null instead of throwing.
		    	file.delete();
		    }
	    	file.createNewFile();
	    } catch(IOException e) {
			log( "Could not create file " + toPath);
	    	e.printStackTrace();
	    	return null;
	    }
	    FileOutputStream fos = new FileOutputStream(file);
	    try {
	    	fos.write(bytes.toByteArray());
	    } finally {
	    	// The stream is closed even if the write fails, and the write's IOException still
	    	// reaches the caller.
	    	fos.close();
	    }
	    return toPath;
   	}
	
	static String getApplicationName() {
		Activity activity = Common.getUnityActivity();
	    Context context = activity.getApplicationContext();
		String packageName = context.getPackageName();
	    // Keeps the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
	    // package name is returned.
	    return packageName.substring(packageName.lastIndexOf(".")+1);
	}
	
	static void rateApplication() {
		Activity activity = Common.getUnityActivity();
	    Context context = activity.getApplicationContext();
	    // The market scheme opens the store listing; a device with no handler for it falls into
	    // the catch and only logs.
	    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
	    log("Will try to rate the app: market://details?id=" + context.getPackageName());
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	    	activity.startActivity(goToMarket);
	    } catch (ActivityNotFoundException e) {
	    	log("Rating the app failed. Could not open the market");
	    }
	}
	
	static void rateApplicationSamsungStore() {
		Activity activity = Common.getUnityActivity();
	    Context context = activity.getApplicationContext();
	    // Same flow as rateApplication, with the samsungapps scheme.
	    Uri uri = Uri.parse("samsungapps://ProductDetail/" + context.getPackageName());
	    log("Will try to rate the app: samsungapps://ProductDetail/" + context.getPackageName());
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	    	activity.startActivity(goToMarket);
	    } catch (ActivityNotFoundException e) {
	    	log("Rating the app failed. Could not open the market");
	    }
	}
	
	static void log(String s) {
		android.util.Log.d( "ShareTools *********", s);
	}
}
