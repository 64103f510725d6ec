/*
 * Tests the design items' unlock state and random picks, and the events that AnalyticsTracker
 * sends. Analytics output is checked through the messages that Robolectric captured for the
 * FirebaseAnalytics log tag.
 */
package org.garvivo.android.rascalbattery;

import static org.junit.Assert.*;

import android.app.Application;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ItemsAndAnalyticsTest {
	private final WidgetItemManager items = WidgetItemManager.getInstance();

	@Test
	public void unlocksSurviveLoadingAndRandomPicksOfferOnlyLockedItems() {
		// Index 9 reuses title 01 but has its own share image, while item 0 shares img_wgt_a_4.
		assertEquals(R.string.widget_item_title01, items.getTitle(9));
		assertEquals(R.drawable.img_wgt_j_share, items.getShareImage(9));
		assertEquals(R.drawable.img_wgt_a_4, items.getShareImage(0));

		items.unlockItem(9);
		// The unlock must survive loadItemStates, so it has to be read back from storage, not kept
		// only in memory.
		items.loadItemStates();
		assertTrue(items.isUnlocked(9));
		// Every one of 200 rolls must be -1 or a locked index above 9. The rolls are random, so
		// this samples the behaviour rather than proving it.
		for (int n = 0; n < 200; n++) {
			int slot = items.rollRandomItem();
			assertTrue(slot == -1 || (slot > 9 && !items.isUnlocked(slot)));
		}

		List<Integer> picked = items.pickRandomLocked();
		// The four picks must be distinct and all still locked.
		assertEquals(4, new HashSet<>(picked).size());
		for (int i : picked) {
			assertFalse(items.isUnlocked(i));
		}
		for (int i = 10; i < WidgetItemManager.ITEM_COUNT - 4; i++) {
			items.unlockItem(i);
		}
		// Once every index from 10 up to ITEM_COUNT minus 5 is unlocked, pickRandomLocked must
		// return null.
		assertNull(items.pickRandomLocked());
	}

	@Test
	public void analyticsSendsTheReferrerAndEvents() {
		Application app = RuntimeEnvironment.getApplication();
		// Writes the referrer into the same file that AppPreferences opens. commit writes it
		// synchronously, so init can read it.
		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
				.putString(AppPreferences.KEY_INSTALL_REFERRER, "store").commit();
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		tracker.init(app);
		tracker.logClick("tile", "3");
		tracker.logView("screen", "design");
		tracker.logBackground("alarm", "fired");

		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
			log.append(item.msg).append('\n');
		}
		// Expected order: the install_referrer property is reported first as null and then as
		// store, followed by one line per event in the form name key=value.
		assertEquals("user property install_referrer=null\nuser property install_referrer=store\n"
				+ "click tile=3\nview screen=design\nbackground alarm=fired\n", log.toString());
	}
}
