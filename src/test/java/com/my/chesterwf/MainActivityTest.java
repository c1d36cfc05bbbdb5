/*
 * Drives MainActivity against the local server under Robolectric. It covers catalogue loading and
 * the retry panel, the sale badge and coupon button, stored platform and model choices, and the
 * update dialog. It also covers the country spinner, the drawer sections, dark mode, external
 * links, the back-press exit and the subscription boxes. Each test starts through App, which waits
 * for the grid's adapter; tests that read grid rows also call shown, so the splash is gone and the
 * rows are laid out. Server data is edited in place through server.data, and the app sees the
 * change on its next request.
 */
package com.my.chesterwf;

import static com.my.chesterwf.App.click;
import static com.my.chesterwf.App.face;
import static com.my.chesterwf.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends App {
	
	@Test
	public void startLoadsTheTizenCatalogueWithFirstRunDefaults() {
		MainActivity activity = App.start();
		App.shown(activity);
		assertEquals("TIZEN WATCH FACES", text(activity, R.id.Title_page));
		assertEquals(View.GONE, activity.findViewById(R.id.linear1).getVisibility());
		// The grid's item count follows the number of faces in the server's tizen list, three
		// here.
		assertEquals(3, ((GridView) activity.findViewById(R.id.gridview1)).getAdapter().getCount());
		assertEquals("Chester Classic", ((TextView) face(activity, 0).findViewById(R.id.name)).getText().toString());
		// With nothing stored, the load writes the first-run values: Tizen as platform, and gw3t
		// and gw4cb as the two models.
		assertEquals("tizen", settings.getString("os", ""));
		assertEquals("gw3t", settings.getString("tizen", ""));
		assertEquals("gw4cb", settings.getString("wearos", ""));
		// The update dialog is the fragment tagged 1; it is absent with the version data as
		// loaded, and updatePromptOnlyForAnotherVersionWithProv1 edits that data to make it
		// appear.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("1"));
	}
	
	@Test
	public void saleBadgeAndCouponButtonShowOnlyInsideTheSaleWindow() {
		MainActivity activity = App.start();
		App.shown(activity);
		// Face 1 is on sale now, face 2's sale is over and face 3's has not begun.
		assertEquals(View.VISIBLE, face(activity, 0).findViewById(R.id.imageview2).getVisibility());
		assertEquals(View.VISIBLE, face(activity, 0).findViewById(R.id.coupons).getVisibility());
		for (int position = 1; position < 3; position++) {
			// Outside its window the badge turns INVISIBLE and keeps its place in the row, while
			// the coupon button turns GONE.
			assertEquals(View.INVISIBLE, face(activity, position).findViewById(R.id.imageview2).getVisibility());
			assertEquals(View.GONE, face(activity, position).findViewById(R.id.coupons).getVisibility());
		}
	}
	
	@Test
	public void aStoredPlatformIsKeptOnLoad() {
		// commit writes synchronously, so the values are in place before the activity starts and
		// reads them.
		settings.edit().putString("os", "wearos").putString("wearos", "tw").commit();
		MainActivity activity = App.start();
		assertEquals("WEAR OS WATCH FACES", text(activity, R.id.Title_page));
		assertEquals("tw", settings.getString("wearos", ""));
		// A stored platform skips the first-run defaults: the Tizen model stays empty and the
		// stored Wear OS model is not overwritten.
		assertEquals("", settings.getString("tizen", ""));
	}
	
	@Test
	public void failedLoadShowsRetryAndRefreshLoads() throws Exception {
		// With the server stopped first, the initial load fails with a refused connection and
		// takes the error callback.
		server.stop();
		MainActivity activity = App.launch();
		App.waitUntil(() -> activity.findViewById(R.id.load).getVisibility() == View.VISIBLE);
		// Any toast passes; the failure text itself is not checked.
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());
		// A new server gets a new port and rewrites the property, so the refresh reaches it.
		server = App.server();
		click(activity, R.id.refresh);
		App.shown(activity);
		assertEquals(3, ((GridView) activity.findViewById(R.id.gridview1)).getAdapter().getCount());
	}
	
	@Test
	public void shortReplyShowsRetry() throws Exception {
		// A bare server answers every path with an empty JSON array. That reply lacks the six
		// marked lists, and the test checks that it leaves the grid without an adapter and shows
		// the retry panel.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("[]".getBytes());
			exchange.close();
		});
		empty.start();
		// Overrides the property that startServer set, so this launch talks to the bare server
		// instead.
		System.setProperty("chesterwf.server", "http://127.0.0.1:" + empty.getAddress().getPort());
		MainActivity activity = App.launch();
		App.waitUntil(() -> activity.findViewById(R.id.load).getVisibility() == View.VISIBLE);
		assertNull(((GridView) activity.findViewById(R.id.gridview1)).getAdapter());
		empty.stop(0);
	}
	
	@Test
	public void pullToRefreshLoadsAgainWithoutDoublingCountriesAndStopsTheSpinnerEvenOnFailure() throws Exception {
		MainActivity activity = App.start();
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefreshlayout1);
		// SwipeRefreshLayout keeps its listener in a private field, read by reflection so the test
		// can fire a refresh as a pull would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// Removing the third Tizen face makes the reload visible: two faces are expected instead
		// of three.
		server.data.getAsJsonArray("tizen").remove(2);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		App.waitUntil(() -> !swipe.isRefreshing());
		assertEquals(2, ((GridView) activity.findViewById(R.id.gridview1)).getAdapter().getCount());
		// Four items means the prompt plus three countries, so the reload did not append the
		// countries a second time.
		assertEquals(4, ((Spinner) activity.findViewById(R.id.spinner1)).getAdapter().getCount());
		// A refresh that fails stops the spinner too, and offers the retry panel.
		server.stop();
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		App.waitUntil(() -> activity.findViewById(R.id.load).getVisibility() == View.VISIBLE);
		assertFalse(swipe.isRefreshing());
	}
	
	@Test
	public void updatePromptOnlyForAnotherVersionWithProv1() {
		// Setting the first versions entry's ver to 6 makes a start show the fragment tagged 1.
		// Setting its prov to 0 as well makes the next start show none.
		server.data.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("ver", "6");
		assertNotNull(App.start().getSupportFragmentManager().findFragmentByTag("1"));
		server.data.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("prov", "0");
		assertNull(App.start().getSupportFragmentManager().findFragmentByTag("1"));
	}
	
	@Test
	public void platformRowsSwitchTheGrid() {
		MainActivity activity = App.start();
		click(activity, R.id.linear_wearos);
		assertEquals("wearos", settings.getString("os", ""));
		assertEquals("WEAR OS WATCH FACES", text(activity, R.id.Title_page));
		assertEquals(2, ((GridView) activity.findViewById(R.id.gridview1)).getAdapter().getCount());
		// The two markers show which platform is chosen; the other one turns INVISIBLE rather than
		// GONE.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textview25).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.textview23).getVisibility());
		// getCreatedFromResId tells which drawable resource the image was loaded from.
		assertEquals(R.drawable.google_play, shadowOf(((ImageView) activity.findViewById(R.id.imageview_store)).getDrawable()).getCreatedFromResId());
		click(activity, R.id.linear_tizen);
		assertEquals("TIZEN WATCH FACES", text(activity, R.id.Title_page));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textview23).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.textview25).getVisibility());
	}
	
	@Test
	public void modelRowStoresTheModelAndShowsItOnEveryFace() {
		MainActivity activity = App.start();
		App.shown(activity);
		// gw4b is a Wear OS model, so only the wearos key changes and the Tizen choice of gw3t
		// stays.
		click(activity, R.id.linear_gw4b);
		assertEquals("gw4b", settings.getString("wearos", ""));
		assertEquals("gw3t", settings.getString("tizen", ""));
		for (int position = 0; position < 2; position++) {
			assertEquals(R.drawable.gw4b, shadowOf(face(activity, position).findViewById(R.id.model_watch).getBackground()).getCreatedFromResId());
		}
		// Only the chosen model's label changes colour; the gw3t label keeps the default text
		// colour.
		assertEquals(0xFFC62828, ((TextView) activity.findViewById(R.id.p_gw4b)).getCurrentTextColor());
		assertEquals(0xFF000000, ((TextView) activity.findViewById(R.id.p_gw3t)).getCurrentTextColor());
		// gw3 is a Tizen model: the platform marker moves back to Tizen.
		click(activity, R.id.linear_gw3);
		assertEquals("gw3", settings.getString("tizen", ""));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textview23).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.textview25).getVisibility());
	}
	
	@Test
	public void tappingAFaceOpensItsStoreLink() {
		MainActivity activity = App.start();
		App.shown(activity);
		GridView grid = activity.findViewById(R.id.gridview1);
		// Position 1 and id 1 pick the second face, whose store URI the started intent carries.
		grid.performItemClick(face(activity, 1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("samsungapps://ProductDetail/com.chester.sport", intent.getDataString());
	}
	
	@Test
	public void countrySpinnerListsCountriesReversedAndRestoresTheChoice() {
		MainActivity activity = App.start();
		Spinner spinner = activity.findViewById(R.id.spinner1);
		// Index 0 is the prompt, and the countries follow from index 1.
		assertEquals("Select your country", spinner.getAdapter().getItem(0));
		assertEquals("Spain", spinner.getAdapter().getItem(1));
		assertEquals("France", spinner.getAdapter().getItem(2));
		assertEquals("Germany", spinner.getAdapter().getItem(3));
		// id_country starts as the prompt's position 0, and a selection stores its position as a
		// string.
		assertEquals("0", settings.getString("id_country", ""));
		spinner.setSelection(2);
		App.waitUntil(() -> settings.getString("country", "").equals("France"));
		assertEquals("2", settings.getString("id_country", ""));
		// A second start reads id_country back and selects position 2 again.
		assertEquals(2, ((Spinner) App.start().findViewById(R.id.spinner1)).getSelectedItemPosition());
	}
	
	@Test
	public void drawerSectionsOpenOneAtATime() {
		MainActivity activity = App.start();
		// linear39 opens the drawer, and settle lets its slide finish before isDrawerOpen is
		// checked.
		click(activity, R.id.linear39);
		App.settle(activity);
		assertTrue(((DrawerLayout) activity.findViewById(R.id._drawer)).isDrawerOpen(Gravity.START));
		click(activity, R.id.linear_hide_tizen);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_tizen_all).getVisibility());
		assertEquals(R.drawable.ic_expand_less_black, shadowOf(((ImageView) activity.findViewById(R.id.open_tizen)).getDrawable()).getCreatedFromResId());
		// Opening contact closes the Tizen section and resets its arrow, so at most one section is
		// open.
		click(activity, R.id.linear_contact);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_contact_all).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linear_tizen_all).getVisibility());
		assertEquals(R.drawable.ic_expand_more_black, shadowOf(((ImageView) activity.findViewById(R.id.open_tizen)).getDrawable()).getCreatedFromResId());
		click(activity, R.id.linear_contact);
		assertEquals(View.GONE, activity.findViewById(R.id.linear_contact_all).getVisibility());
		// The search row toggles its panel on each click.
		click(activity, R.id.linear_open_search);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.teg).getVisibility());
		click(activity, R.id.linear_open_search);
		assertEquals(View.GONE, activity.findViewById(R.id.teg).getVisibility());
	}
	
	@Test
	public void darkModeButtonRepaintsTheDrawer() {
		MainActivity activity = App.start();
		// dark_mod is stored as on and cleared to an empty string, and the drawer's body and text
		// colours swap with it.
		click(activity, R.id.dark_mod);
		assertEquals("on", settings.getString("dark_mod", ""));
		assertEquals(0xFF000000, ((ColorDrawable) activity.findViewById(R.id.linear_body).getBackground()).getColor());
		assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(R.id.tizen)).getCurrentTextColor());
		click(activity, R.id.dark_mod);
		assertEquals("", settings.getString("dark_mod", ""));
		assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.findViewById(R.id.linear_body).getBackground()).getColor());
		assertEquals(0xFF000000, ((TextView) activity.findViewById(R.id.tizen)).getCurrentTextColor());
	}
	
	@Test
	public void linksOpenTheirAddresses() {
		MainActivity activity = App.start();
		// ids and addresses pair by index; each click must start exactly one view intent, taken
		// off the queue before the next click.
		int[] ids = {R.id.inst, R.id.fb, R.id.teleg, R.id.my_teleg, R.id.my_mail};
		String[] addresses = {"https://www.instagram.com/example_watchfaces/", "https://www.facebook.com/groups/example_watchfaces/",
			"https://t.me/example_watchfaces", "https://t.me/example_developer", "mailto:developer@mail.example"};
		for (int i = 0; i < ids.length; i++) {
			click(activity, ids[i]);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(addresses[i], intent.getDataString());
		}
	}
	
	@Test
	public void instructionRowOpensTheInstructions() {
		MainActivity activity = App.start();
		click(activity, R.id.linear_instruction);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InstructionActivity.class.getName(), intent.getComponent().getClassName());
		// Builds the started activity from that same intent, so its text is checked as the user
		// would see it.
		InstructionActivity instructions = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
		assertEquals(instructions.getString(R.string.instruction_text), ((TextView) instructions.findViewById(R.id.instruction_text)).getText().toString());
	}
	
	@Test
	public void secondBackPressExits() throws Exception {
		MainActivity activity = App.start();
		// The first press only shows a toast, and the activity keeps running.
		activity.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
		Thread.sleep(200);
		App.idle();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void withoutUserDataTheSubscriptionsAreDisabled() {
		MainActivity activity = App.start();
		// With no device id stored, restart_app is offered and both push boxes stay disabled;
		// PushTest stores an id first.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.restart_app).getVisibility());
		assertTrue(!activity.findViewById(R.id.tizen_push).isEnabled());
		assertTrue(!activity.findViewById(R.id.wearos_push).isEnabled());
	}
}
