/*
 * Runs as a test only to start the app against the local server and print the title and each
 * laid-out face name; it asserts nothing.
 */
package com.my.chesterwf;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the app as it starts here, printing what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends App {
	
	@Test
	public void startTheApp() {
		MainActivity activity = App.start();
		App.shown(activity);
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.Title_page)).getText());
		GridView grid = activity.findViewById(R.id.gridview1);
		// getChildCount covers only the rows laid out, not every item in the adapter.
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Face: " + ((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText());
		}
	}
}
