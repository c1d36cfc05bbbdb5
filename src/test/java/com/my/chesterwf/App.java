package com.my.chesterwf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.WatchfacesServer;

/**
 * Starts the app as it starts here: the server stand-in on this machine, MainActivity under
 * Robolectric, and the notification request answered as a user would.
 */
class App {
	
	static WatchfacesServer server() throws IOException {
		WatchfacesServer server = new WatchfacesServer("stubs/watchfaces.json", 0);
		System.setProperty("chesterwf.server", server.url());
		return server;
	}
	
	/** Launches MainActivity, answers the notification request and waits for the catalogue. */
	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onRequestPermissionsResult(1000, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{PackageManager.PERMISSION_GRANTED});
		GridView grid = activity.findViewById(R.id.gridview1);
		waitUntil(() -> grid.getAdapter() != null);
		return activity;
	}
	
	/** Waits for the splash to give way to the content, and lays the grid out. */
	static void shown(MainActivity activity) {
		waitUntil(() -> activity.findViewById(R.id.all_content).getVisibility() == View.VISIBLE);
		idle();
	}
	
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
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
	
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
