/*
 * Tests the coupon button of a face on sale on both platforms. Without a chosen country, the
 * drawer opens instead. With a country, the server hands out the next code, the app shows it in a
 * dialog and caches it per face, and once that cache is cleared the server's used-up list gives
 * the sold-out messages. The coupon arrives through a network reply, so tapForDialog waits for a
 * new AlertDialog to replace the latest one.
 */
package com.my.chesterwf;

import static com.my.chesterwf.App.click;
import static com.my.chesterwf.App.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends App {
	
	private void chooseCountry(MainActivity activity, int position, String country) {
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(position);
		// The choice is saved through the spinner's listener after the selection is handled, so
		// the test waits until the stored name matches.
		App.waitUntil(() -> settings.getString("country", "").equals(country));
	}
	
	private String tapForDialog(View button) {
		// Keeping the previous dialog lets the wait tell a new dialog from one left over from an
		// earlier tap.
		android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
		button.performClick();
		App.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != before);
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}
	
	@Test
	public void tizenCouponNeedsACountryThenIsHandedOutOnceAndCached() {
		MainActivity activity = App.start();
		App.shown(activity);
		View button = face(activity, 0).findViewById(R.id.coupons);
		button.performClick();
		App.settle(activity);
		assertEquals("Select your country!", ShadowToast.getTextOfLatestToast());
		assertTrue(((DrawerLayout) activity.findViewById(R.id._drawer)).isDrawerOpen(Gravity.START));
		assertEquals(0xFFB71C1C, ((TextView) activity.findViewById(R.id.you_country)).getCurrentTextColor());
		
		chooseCountry(activity, 3, "Germany");
		// Position 3 is Germany because a prompt sits at position 0, and this first tap takes the
		// face's first Germany code.
		assertEquals("TZ-DE-1001", tapForDialog(button));
		// The grid redrawing under the dialog leaves the link with the face tapped.
		((GridView) activity.findViewById(R.id.gridview1)).invalidateViews();
		App.settle(activity);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button copies the code to the clipboard and opens the face's store page;
		// both effects are checked below.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("TZ-DE-1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("samsungapps://ProductDetail/com.chester.classic", store.getDataString());
		
		// The cached coupon shows at once, with no request.
		button.performClick();
		// No wait here: the dialog is already new right after the click, which shows it came from
		// the cache rather than a network reply.
		assertNotSame(dialog, ShadowAlertDialog.getLatestDialog());
		assertEquals("TZ-DE-1001", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		
		// Another device, without the cache, finds Germany's coupons gone.
		activity.getSharedPreferences("coupons_tizen", Context.MODE_PRIVATE).edit().clear().commit();
		// Clearing the app's cache makes the button ask the server again, and the first tap
		// already emptied this face's Germany list.
		assertEquals("Coupons for your country are already over!", tapForDialog(button));
	}
	
	@Test
	public void wearOsCouponButtonFollowsCountCoupAndCouponsRunOut() {
		MainActivity activity = App.start();
		App.shown(activity);
		click(activity, R.id.linear_wearos);
		// Only the first Wear OS face has coupons in the server data, and the button shows on that
		// face alone.
		assertEquals(View.GONE, face(activity, 1).findViewById(R.id.coupons).getVisibility());
		View button = face(activity, 0).findViewById(R.id.coupons);
		assertEquals(View.VISIBLE, button.getVisibility());
		chooseCountry(activity, 2, "France");
		assertEquals("WO-FR-2001", tapForDialog(button));
		assertEquals("WO-FR-2001", activity.getSharedPreferences("coupons_wearos", Context.MODE_PRIVATE).getString("11", ""));
		// Clearing the cache forces a second request, which finds France's list for this face
		// already used up.
		activity.getSharedPreferences("coupons_wearos", Context.MODE_PRIVATE).edit().clear().commit();
		// On Wear OS an empty list gives a different message from the Tizen one.
		assertEquals("Sorry, all coupons have already expired!", tapForDialog(button));
	}
}
