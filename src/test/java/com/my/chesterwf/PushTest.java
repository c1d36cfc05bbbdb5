/*
 * Tests the push subscription boxes for a device with a stored id. The boxes start enabled and
 * unchecked, since the server's new record holds both flags at 0. A click disables both boxes
 * until the server answers, the answer is stored in the push preferences, and a later start
 * restores it. A change that fails keeps the stored state.
 */
package com.my.chesterwf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends App {
	
	@Before
	public void registeredDevice() {
		// OneSignal's own record of this device's registration.
		RuntimeEnvironment.getApplication().getSharedPreferences("OneSignal", Context.MODE_PRIVATE).edit().putString("GT_PLAYER_ID", "device-1").commit();
	}
	
	@Test
	public void checkboxesMirrorTheServerAndAChangeIsStored() {
		MainActivity activity = App.start();
		CheckBox tizen = activity.findViewById(R.id.tizen_push);
		CheckBox wearos = activity.findViewById(R.id.wearos_push);
		assertTrue(tizen.isEnabled() && wearos.isEnabled());
		assertFalse(tizen.isChecked() || wearos.isChecked());
		
		tizen.performClick();
		// Both boxes stay locked while the request runs, so a second change cannot overlap the
		// first.
		assertFalse(tizen.isEnabled() || wearos.isEnabled());
		App.waitUntil(() -> tizen.isEnabled() && wearos.isEnabled());
		assertTrue(tizen.isChecked());
		assertEquals("1", activity.getSharedPreferences("push", Context.MODE_PRIVATE).getString("tizen", ""));
		
		// A fresh start must take the flag from the stored preferences and the server's record,
		// not from the earlier activity.
		MainActivity again = App.start();
		CheckBox tizenAgain = again.findViewById(R.id.tizen_push);
		assertTrue(tizenAgain.isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.wearos_push)).isChecked());
		
		// A change that fails falls back to the stored flags.
		server.stop();
		tizenAgain.performClick();
		App.waitUntil(() -> tizenAgain.isEnabled());
		assertTrue(tizenAgain.isChecked());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
