/*
 * Lets the user pick which of the 36 widget designs a given home-screen widget shows. onCreate
 * reads the widget id and size flag from the launching intent, loads the saved choice, and builds
 * a grid where each cell shows its design, or a key image when locked, then loads a banner ad. A
 * tap goes through selectItem: a locked item or an invalid widget id only opens a dialog, while an
 * unlocked item is highlighted, saved per widget id and broadcast to the matching widget provider.
 */
package org.garvivo.android.rascalbattery;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class WidgetDesginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra telling whether the launching widget is the larger kind, which decides the
	 * provider class that receives the change broadcast.
	 */
	public static final String EXTRA_IS_BIG = "is_big";

	/**
	 * Stays INVALID_APPWIDGET_ID unless the intent supplies an id; selectItem and highlightItem
	 * both refuse to select while it does.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private int selectedItem = 0;
	private boolean bigWidget = false;

	private WidgetItemManager widgetItems;
	
	/**
	 * Filled by position in initViews, so index i in both arrays is widget item i; entries are
	 * null before initViews runs.
	 */
	private LinearLayout[] itemLayouts = new LinearLayout[WidgetItemManager.ITEM_COUNT];
	private ImageView[] itemImages = new ImageView[WidgetItemManager.ITEM_COUNT];

	/**
	 * Resets every cell to the plain dummy background so that only the cell highlighted next
	 * stands out.
	 */
	private void clearHighlights()
	{
		for (int i = 0; i < WidgetItemManager.ITEM_COUNT; i++) {
			itemLayouts[i].setBackgroundResource(R.drawable.dummy);
		}
	}
	
	/**
	 * Targets the provider class chosen by bigWidget, yet both intents use the action constant
	 * from PesoWidgetProvider and carry the edited widget id.
	 */
	private void sendPrefChangedBroadcast() {
        // 変更を通知
        Intent intent = null;
        if (bigWidget) {
        	intent = new Intent(this, PesoWidgetProvider2.class);
        } else {
        	intent = new Intent(this, PesoWidgetProvider.class);
        }
        intent.setAction(PesoWidgetProvider.ACTION_PREF_CHANGED);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        this.sendBroadcast(intent);
	}
	
	/**
	 * A locked item only opens a dialog. An unlocked item is saved and broadcast only while
	 * appWidgetId is valid; otherwise an error dialog is shown.
	 */
	@SuppressLint("InflateParams")
	private void selectItem(int i)
	{
		View dialogView = null;
		View.OnClickListener listener = null;

		// A locked item ends here: the dialog opens and its back button only vibrates and closes
		// it, leaving the selection unchanged.
		if (!widgetItems.isUnlocked(i)) {
			dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cannot_select_widet_item, null);
			final GarvivoDialog dialog = new GarvivoDialog(WidgetDesginActivity.this);
	        dialog.setContent(dialogView);

			dialog.show();
	        
	        View button = dialogView.findViewById(R.id.ButtonBack);
	        listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vibrate();
					dialog.cancel();
				}
	        };
	        button.setOnClickListener(listener);
		} else {
			// This also covers a start without the extra.
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				// Clearing all cells first keeps a single highlighted cell; the choice is then
				// stored under this widget id before the broadcast goes out.
				clearHighlights();
				
				selectedItem = i;
				highlightItem(i);
				
				// 選択した値をアプリのデフォルトにする
				AppPreferences.getInstance().setWidgetItem(appWidgetId, selectedItem);		
				
				sendPrefChangedBroadcast();	
			} else {
				dialogView = LayoutInflater.from(this).inflate(R.layout.widget_desgin_error_dialog, null);
				final GarvivoDialog dialog = new GarvivoDialog(WidgetDesginActivity.this);
		        dialog.setContent(dialogView);

		        dialog.show();
				
				View back = dialogView.findViewById(R.id.ButtonBack);
		        listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vibrate();
						dialog.cancel();
					}
		        };
		        back.setOnClickListener(listener);			
			}
		}
	}
	
	/**
	 * With no valid widget id no cell is ever highlighted, including the initial one from
	 * initViews.
	 */
	private void highlightItem(int i)
	{
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			return; // 選択する意味がないのでアクティブにしない
		}
		
		itemLayouts[i].setBackgroundResource(R.drawable.img_focus);
	}
	
	private void refresh()
	{
	}
	
	/**
	 * Resource ids of the grid cells in item order; the count must match ITEM_COUNT or initViews
	 * indexes past the end.
	 */
	private static final int[] layoutIds = {
		R.id.LayoutWidgetItem01,
		R.id.LayoutWidgetItem02,
		R.id.LayoutWidgetItem03,
		R.id.LayoutWidgetItem04,
		R.id.LayoutWidgetItem05,
		R.id.LayoutWidgetItem06,
		R.id.LayoutWidgetItem07,
		R.id.LayoutWidgetItem08,
		R.id.LayoutWidgetItem09,
		R.id.LayoutWidgetItem10,
		R.id.LayoutWidgetItem11,
		R.id.LayoutWidgetItem12,
		R.id.LayoutWidgetItem13,
		R.id.LayoutWidgetItem14,
		R.id.LayoutWidgetItem15,
		R.id.LayoutWidgetItem16,
		R.id.LayoutWidgetItem17,
		R.id.LayoutWidgetItem18,
		R.id.LayoutWidgetItem19,
		R.id.LayoutWidgetItem20,
		R.id.LayoutWidgetItem21,
		R.id.LayoutWidgetItem22,
		R.id.LayoutWidgetItem23,
		R.id.LayoutWidgetItem24,
		R.id.LayoutWidgetItem25,
		R.id.LayoutWidgetItem26,
		R.id.LayoutWidgetItem27,
		R.id.LayoutWidgetItem28,
		R.id.LayoutWidgetItem29,
		R.id.LayoutWidgetItem30,
		R.id.LayoutWidgetItem31,
		R.id.LayoutWidgetItem32,
		R.id.LayoutWidgetItem33,
		R.id.LayoutWidgetItem34,
		R.id.LayoutWidgetItem35,
		R.id.LayoutWidgetItem36
	};

	/**
	 * Image ids paired with layoutIds by index; each image is looked up inside its own cell.
	 */
	private static final int[] imageIds = {
		R.id.ImageWidgetItem01,
		R.id.ImageWidgetItem02,
		R.id.ImageWidgetItem03,
		R.id.ImageWidgetItem04,
		R.id.ImageWidgetItem05,
		R.id.ImageWidgetItem06,
		R.id.ImageWidgetItem07,
		R.id.ImageWidgetItem08,
		R.id.ImageWidgetItem09,
		R.id.ImageWidgetItem10,
		R.id.ImageWidgetItem11,
		R.id.ImageWidgetItem12,
		R.id.ImageWidgetItem13,
		R.id.ImageWidgetItem14,
		R.id.ImageWidgetItem15,
		R.id.ImageWidgetItem16,
		R.id.ImageWidgetItem17,
		R.id.ImageWidgetItem18,
		R.id.ImageWidgetItem19,
		R.id.ImageWidgetItem20,
		R.id.ImageWidgetItem21,
		R.id.ImageWidgetItem22,
		R.id.ImageWidgetItem23,
		R.id.ImageWidgetItem24,
		R.id.ImageWidgetItem25,
		R.id.ImageWidgetItem26,
		R.id.ImageWidgetItem27,
		R.id.ImageWidgetItem28,
		R.id.ImageWidgetItem29,
		R.id.ImageWidgetItem30,
		R.id.ImageWidgetItem31,
		R.id.ImageWidgetItem32,
		R.id.ImageWidgetItem33,
		R.id.ImageWidgetItem34,
		R.id.ImageWidgetItem35,
		R.id.ImageWidgetItem36
	};	
	
	private void initViews()
	{
		this.setContentView(R.layout.activity_widget_design);
		
		// 戻るボタン
		View back = this.findViewById(R.id.ImageBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	    for (int i = 0; i < WidgetItemManager.ITEM_COUNT; i++)
	    {
			// Each cell's tag holds its index, so the click listener hands the tapped item
			// straight to selectItem.
			itemLayouts[i] = this.findViewById(layoutIds[i]);
			itemLayouts[i].setTag(i);			
			itemLayouts[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vibrate();
					selectItem((Integer)v.getTag());
				}
			});

			itemImages[i] = itemLayouts[i].findViewById(imageIds[i]);
			// Lock state is read only here, so a cell unlocked later keeps its key image until
			// initViews runs again.
			if (widgetItems.isUnlocked(i)) {
				itemImages[i].setImageResource(widgetItems.getNormalImage(i));
			} else {
				itemImages[i].setImageResource(R.drawable.img_wgt_key);
			}
		} 	        
	    
	    highlightItem(selectedItem);
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		// Vibrates for any view routed here, but only ButtonBack finishes the activity.
		vibrate();
		if (id == R.id.ButtonBack) {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    Intent intent = this.getIntent();
	    if (null != intent) {
	      // A missing extra falls back to INVALID_APPWIDGET_ID, which the checks treat as
	      // no widget.
	      appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	      bigWidget = intent.getBooleanExtra(EXTRA_IS_BIG, false);
	    }
	    
	    // Without a widget id this reads the stored choice for INVALID_APPWIDGET_ID.
	    selectedItem = AppPreferences.getInstance().getWidgetItem(appWidgetId);
	    
	    // widgetItems must be set before initViews, which queries lock state and images for every
	    // cell.
	    widgetItems = WidgetItemManager.getInstance();
	    
	    initViews();
	    
	    // The ad goes in after initViews, because loadBanner looks up LayoutAd in the content view
	    // set there.
	    AdBannerLoader adLoader = new AdBannerLoader(this);
	    adLoader.loadBanner();

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		refresh();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
	}
}
