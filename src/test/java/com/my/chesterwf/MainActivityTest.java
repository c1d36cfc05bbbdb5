package com.my.chesterwf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WatchfacesServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	private WatchfacesServer server;
	
	@Before
	public void startServer() throws Exception {
		server = App.server();
	}
	
	@After
	public void stopServer() {
		server.stop();
	}
	
	@Test
	public void startLoadsTheTizenCatalogue() {
		MainActivity activity = App.start();
		App.shown(activity);
		GridView grid = activity.findViewById(R.id.gridview1);
		assertEquals("TIZEN WATCH FACES", ((TextView) activity.findViewById(R.id.Title_page)).getText().toString());
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Chester Classic", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.linear1).getVisibility());
	}
}
