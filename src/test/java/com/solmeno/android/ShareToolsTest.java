/*
 * Drives the static mail, sharing and store-rating calls through a launched activity and checks
 * the intents they start, the toast they show and what reaches Unity. Image sharing downloads on a
 * thread of its own, so its results are polled with await. A local HTTP server on a free port
 * supplies the image, and a path it does not serve exercises the failure report.
 */
package com.solmeno.android;

import static com.solmeno.android.SolmenoNativeActivityTest.unity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareToolsTest {

	SolmenoNativeActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = SolmenoNativeActivityTest.start();
	}

	/** Waits up to ten seconds for what share's own thread leaves. */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		T result;
		// Polls every 100 ms, at most 100 times; a supplier's null means not yet, and if time runs
		// out the last null is returned and the caller then fails on it.
		for (int i = 0; (result = value.get()) == null && i < 100; i++) {
			Thread.sleep(100);
		}
		return result;
	}

	@Test
	public void composeEmailOffersAMailOrSaysThereIsNone() {
		ShareTools.composeEmail("friend@example.com", "Score", "I won");
		// The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[]{"friend@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Score", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I won", mail.getStringExtra(Intent.EXTRA_TEXT));

		// From here Robolectric only starts intents that some installed activity resolves; nothing
		// handles mail, so composeEmail falls back to the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		ShareTools.composeEmail("friend@example.com", "Score", "I won");
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSavesTheDownloadedImageAndOffersIt() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 by 4 PNG is enough to give a saved file that is not empty.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /image.png is served; any other path gets the server's 404.
		server.createContext("/image.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			ShareTools.share("My score", "http://game", base + "/missing.png");
			// A failed download reports AndroidShareFinished with 0 to Unity.
			assertEquals(List.of("UnityTools.AndroidShareFinished 0"), await(() -> unity().isEmpty() ? null : unity()));

			ShareTools.share("My score", "http://game", base + "/image.png");
			// Waits for share's thread to start the chooser under ShareTools.RC_REQUEST.
			IntentForResult started = await(() -> shadowOf(activity).getNextStartedActivityForResult());
			assertEquals(ShareTools.RC_REQUEST, started.requestCode);
			Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("image/jpeg", send.getType());
			// Text and link are joined with a spaced dash.
			assertEquals("My score - http://game", send.getStringExtra(Intent.EXTRA_TEXT));
			// The image is saved under a fixed name in external storage and offered as a file URI.
			File saved = new File(Environment.getExternalStorageDirectory(), "unitytools-image.jpg");
			assertEquals(Uri.parse("file://" + saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertTrue(saved.length() > 0);
		} finally {
			// Stopped in finally, so a failed assertion doesn't leave the server holding its port.
			server.stop(0);
		}
	}

	@Test
	public void rateOpensTheStorePages() {
		ShareTools.rateApplication();
		// The shadow hands back the latest start first: Samsung's page, then the market page, both
		// keyed by the package name.
		ShareTools.rateApplicationSamsungStore();
		assertEquals(Uri.parse("samsungapps://ProductDetail/com.solmeno.android.unitytools"), shadowOf(activity).getNextStartedActivity().getData());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.solmeno.android.unitytools"), market.getData());
	}
}
