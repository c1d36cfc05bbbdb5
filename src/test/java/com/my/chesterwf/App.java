/*
 * Shared setup for the Robolectric tests. Before each test a fresh WatchfacesServer starts and its
 * URL goes into the chesterwf.server property, so RequestNetwork reaches it; it is stopped after
 * the test. The app's replies are posted to the main looper from the request thread, so the
 * helpers idle that looper to let them run. waitUntil polls while idling and fails after 10
 * seconds.
 */
package com.my.chesterwf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.WatchfacesServer;

/**
 * Starts the app as it starts here: the server stand-in on this machine, MainActivity under
 * Robolectric, and the notification request answered as a user would.
 */
abstract class App {
	
	protected WatchfacesServer server;
	protected SharedPreferences settings;
	
	@Before
	public void startServer() throws IOException {
		server = server();
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	@After
	public void stopServer() {
		server.stop();
	}
	
	static WatchfacesServer server() throws IOException {
		// Port 0 lets the system pick a free port. The property must be set before the activity
		// makes its first request, since RequestNetwork reads it for each request.
		WatchfacesServer server = new WatchfacesServer("stubs/watchfaces.json", 0);
		System.setProperty("chesterwf.server", server.url());
		return server;
	}
	
	/** Launches MainActivity and answers the notification request. */
	static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onRequestPermissionsResult(1000, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{PackageManager.PERMISSION_GRANTED});
		return activity;
	}
	
	/** Launches MainActivity and waits for the catalogue in the grid. */
	static MainActivity start() {
		MainActivity activity = launch();
		GridView grid = activity.findViewById(R.id.gridview1);
		// waitUntil idles between checks, so the reply posted from the request thread gets
		// handled; the extra idle then runs whatever that handling posted in turn.
		waitUntil(() -> grid.getAdapter() != null);
		idle();
		return activity;
	}
	
	/** Waits for the splash to give way to the content, and lays the grid out. */
	static void shown(MainActivity activity) {
		waitUntil(() -> activity.findViewById(R.id.all_content).getVisibility() == View.VISIBLE);
		idle();
	}
	
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// Sleeps 20 ms between checks to give the request thread time, and idles after each check.
		// A condition still false after 10 seconds fails the test.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}
	
	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	/** The grid's rows as laid out on the screen. */
	static View face(MainActivity activity, int position) {
		idle();
		return ((GridView) activity.findViewById(R.id.gridview1)).getChildAt(position);
	}
	
	static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}
	
	/** Lets the drawer's slide run to its end: DrawerLayout moves it as it is drawn. */
	static void settle(MainActivity activity) {
		// Twenty frames of 50 ms advance the main looper's clock by one second in all, and the
		// window is drawn each frame because the drawer moves only as it is drawn.
		for (int frame = 0; frame < 20; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		}
	}
	
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
