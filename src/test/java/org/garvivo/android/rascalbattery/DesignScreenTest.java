/*
 * Robolectric tests for WidgetDesginActivity covering tile images, choosing a design for a widget,
 * dialogs for a locked design and for a missing widget id, the ad banner, the upgrade dialog and
 * tap vibration. open builds the activity through setup, so it is created, started and resumed
 * with its views laid out before any check. tile finds the numbered tile views by building their
 * resource names. messageOf reads the text of a dialog.
 */
package org.garvivo.android.rascalbattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DesignScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private WidgetDesginActivity open(Intent intent) {
		return Robolectric.buildActivity(WidgetDesginActivity.class, intent).setup().get();
	}

	private WidgetDesginActivity openForWidget(int appWidgetId, boolean big) {
		return open(new Intent(app, WidgetDesginActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId).putExtra("is_big", big));
	}

	private View tile(WidgetDesginActivity activity, int i, String kind) {
		// Builds names such as ImageWidgetItem01 or LayoutWidgetItem10 from a zero-based index, so
		// i of 9 means the tenth tile. If no such id exists, getIdentifier returns 0, and
		// findViewById then returns null.
		int id = app.getResources().getIdentifier(String.format("%sWidgetItem%02d", kind, i + 1), "id", app.getPackageName());
		return activity.findViewById(id);
	}

	private static int resIdOf(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static String messageOf(Dialog dialog) {
		// Depends on the dialog layout: the first child of LayoutRoot holds the message TextView
		// as its own first child.
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.LayoutRoot)).getChildAt(0);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	/** Also the app's start: the README's start command runs this and gets target/screen.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launcherOpensTheDesignScreen() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry must point at this activity.
		assertEquals(WidgetDesginActivity.class.getName(), launch.getComponent().getClassName());
		WidgetDesginActivity activity = open(launch);

		for (int i = 0; i < WidgetItemManager.ITEM_COUNT; i++) {
			ImageView image = (ImageView) tile(activity, i, "Image");
			// The first nine tiles show their normal design image, and every tile from index 9 on
			// shows img_wgt_key.
			int expected = i < 9 ? WidgetItemManager.getInstance().getNormalImage(i) : R.drawable.img_wgt_key;
			assertEquals("tile " + i, expected, resIdOf(image.getDrawable()));
		}
		// Confirms that the status bar got statusbar_color when the screen opened.
		assertEquals(app.getResources().getColor(R.color.statusbar_color), activity.getWindow().getStatusBarColor());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Writes the rendered screen as a PNG; the target directory must already exist, or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// The back image finishes the activity.
		activity.findViewById(R.id.ImageBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void choosingADesignSavesItAndRedrawsThatWidget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Two widgets are created so the test can show that only the chosen one is redrawn.
		int small = widgets.createWidget(PesoWidgetProvider.class, R.layout.widget);
		int big = widgets.createWidget(PesoWidgetProvider2.class, R.layout.widget);

		WidgetDesginActivity activity = openForWidget(big, true);
		// The current design, 0 by default, carries the img_focus background.
		assertEquals(R.drawable.img_focus, resIdOf(tile(activity, 0, "Layout").getBackground()));
		tile(activity, 2, "Layout").performClick();
		// Idling delivers the broadcast that the click sent.
		shadowOf(Looper.getMainLooper()).idle();

		// Index 2 becomes the stored design. Focus moves to tile 2, and tile 0 goes back to the
		// dummy background.
		assertEquals(2, AppPreferences.getInstance().getWidgetItem(big));
		assertEquals(R.drawable.img_focus, resIdOf(tile(activity, 2, "Layout").getBackground()));
		assertEquals(R.drawable.dummy, resIdOf(tile(activity, 0, "Layout").getBackground()));
		// The broadcast is addressed to the big provider, which matches the is_big extra the
		// screen was opened with.
		assertEquals(PesoWidgetProvider2.class.getName(),
				shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());
		ImageView bigImage = widgets.getViewFor(big).findViewById(R.id.ImageWidget);
		ImageView smallImage = widgets.getViewFor(small).findViewById(R.id.ImageWidget);
		// The big widget shows design c while the small widget keeps design a, so only the widget
		// named in the broadcast was redrawn.
		assertEquals(R.drawable.img_wgt_c_4, resIdOf(bigImage.getDrawable()));
		assertEquals(R.drawable.img_wgt_a_4, resIdOf(smallImage.getDrawable()));
		widgets.getViewFor(big).findViewById(R.id.LayoutWidget).performClick();
		// After the redraw, the big widget still opens the design screen flagged as big.
		assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("is_big", false));

		// The same path for the small widget: choosing index 1 gives design b.
		tile(openForWidget(small, false), 1, "Layout").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		smallImage = widgets.getViewFor(small).findViewById(R.id.ImageWidget);
		assertEquals(R.drawable.img_wgt_b_4, resIdOf(smallImage.getDrawable()));
	}

	@Test
	public void lockedDesignAndMissingWidgetOpenDialogsThatBackCloses() {
		WidgetDesginActivity activity = openForWidget(7, false);
		// In a fresh state the tenth tile is locked, so choosing it opens the cannot_select dialog
		// and stores nothing for widget 7.
		tile(activity, 9, "Layout").performClick();
		Dialog locked = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.cannot_select), messageOf(locked));
		assertEquals(0, AppPreferences.getInstance().getWidgetItem(7));
		locked.findViewById(R.id.ButtonBack).performClick();
		assertFalse(locked.isShowing());

		// With no EXTRA_APPWIDGET_ID in the intent, choosing a tile opens the design_error dialog.
		tile(open(new Intent(app, WidgetDesginActivity.class)), 0, "Layout").performClick();
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.design_error), messageOf(error));
		error.findViewById(R.id.ButtonBack).performClick();
		assertFalse(error.isShowing());
	}

	@Test
	public void adBannerFillsLayoutAdAndReservesItsHeight() {
		LinearLayout layout = open(new Intent(app, WidgetDesginActivity.class)).findViewById(R.id.LayoutAd);
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertTrue(layout.getChildAt(0) instanceof AdView);
		// The reserved height is 50 dp, the banner height for a width under 728 dp, converted to
		// pixels with the screen density.
		assertEquals(Math.round(50 * app.getResources().getDisplayMetrics().density), layout.getLayoutParams().height);
	}

	@Test
	public void upgradeDialogClosesOnlyByItsButton() {
		UpgradeDialogHelper.showUpgradeDialog(open(new Intent(app, WidgetDesginActivity.class)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back does not close this dialog; only ButtonClose does.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ButtonClose).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tapsVibrateOnlyWhileVibrationIsOn() {
		WidgetDesginActivity activity = open(new Intent(app, WidgetDesginActivity.class));
		Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
		// With KEY_VIBRATION false a tap stays silent, and with it true a tap gives a 25 ms
		// vibration.
		AppPreferences.getInstance().putBoolean(AppPreferences.KEY_VIBRATION, false);
		tile(activity, 0, "Layout").performClick();
		assertFalse(shadowOf(vibrator).isVibrating());

		AppPreferences.getInstance().putBoolean(AppPreferences.KEY_VIBRATION, true);
		tile(activity, 0, "Layout").performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(25, shadowOf(vibrator).getMilliseconds());
	}
}
