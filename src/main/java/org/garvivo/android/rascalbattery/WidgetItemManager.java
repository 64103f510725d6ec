/*
 * Keeps the lock state, title and image of the 36 widget designs and draws locked ones at random.
 * loadItemStates must run first: it builds each item from the parallel static tables and reads its
 * unlocked flag from AppPreferences, falling back to defaultUnlocked; until then items holds
 * nulls, and getNormalImage, getTitle, isUnlocked and unlockItem throw NullPointerException.
 * unlockItem changes the in-memory flag and persists it under the same key, so the two stay in
 * step. rollRandomItem and pickRandomLocked only ever return locked items.
 */
package org.garvivo.android.rascalbattery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WidgetItemManager
{
	/**
	 * Every per-item table below has this many entries, indexed 0 to 35.
	 */
	public static final int ITEM_COUNT = 36;
	
	private static WidgetItemManager instance_ = new WidgetItemManager();
	
	/**
	 * The first nine items, unlocked from the start, have title id 0; indices 9 to 35 map to
	 * titles 01 to 27.
	 */
	private static final int[] titleIds = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, // 最初からアンロックされているもの
		R.string.widget_item_title01,
		R.string.widget_item_title02,
		R.string.widget_item_title03,
		R.string.widget_item_title04,
		R.string.widget_item_title05,
		R.string.widget_item_title06,
		R.string.widget_item_title07,
		R.string.widget_item_title08,
		R.string.widget_item_title09,
		R.string.widget_item_title10,
		R.string.widget_item_title11,
		R.string.widget_item_title12,
		R.string.widget_item_title13,
		R.string.widget_item_title14,
		R.string.widget_item_title15,
		R.string.widget_item_title16,
		R.string.widget_item_title17,
		R.string.widget_item_title18,
		R.string.widget_item_title19,
		R.string.widget_item_title20,
		R.string.widget_item_title21,
		R.string.widget_item_title22,
		R.string.widget_item_title23,
		R.string.widget_item_title24,
		R.string.widget_item_title25,
		R.string.widget_item_title26,
		R.string.widget_item_title27
	};
	
	private static final int[] normalImageIds = {
		R.drawable.img_wgt_a_4,
		R.drawable.img_wgt_b_4,
		R.drawable.img_wgt_c_4,
		R.drawable.img_wgt_d_4,
		R.drawable.img_wgt_e_4,
		R.drawable.img_wgt_f_4,
		R.drawable.img_wgt_g_4,
		R.drawable.img_wgt_h_4,
		R.drawable.img_wgt_i_4,
		R.drawable.img_wgt_j_4,
		R.drawable.img_wgt_k_4,
		R.drawable.img_wgt_l_4,
		R.drawable.img_wgt_m_4,
		R.drawable.img_wgt_n_4,
		R.drawable.img_wgt_o_4,
		R.drawable.img_wgt_p_4,
		R.drawable.img_wgt_q_4,
		R.drawable.img_wgt_r_4,
		R.drawable.img_wgt_s_4,
		R.drawable.img_wgt_t_4,
		R.drawable.img_wgt_u_4,
		R.drawable.img_wgt_v_4,
		R.drawable.img_wgt_w_4,
		R.drawable.img_wgt_x_4,
		R.drawable.img_wgt_y_4,
		R.drawable.img_wgt_z_4,
		R.drawable.img_wgt_za_4,
		R.drawable.img_wgt_zb_4,
		R.drawable.img_wgt_zc_4,
		R.drawable.img_wgt_zd_4,
		R.drawable.img_wgt_ze_4,
		R.drawable.img_wgt_zf_4,
		R.drawable.img_wgt_zg_4,
		R.drawable.img_wgt_zh_4,
		R.drawable.img_wgt_zi_4,
		R.drawable.img_wgt_zj_4
	};	
	
	/**
	 * Share images equal the normal images for the first nine items and use the share variants
	 * from index 9 on.
	 */
	private static final int[] shareImageIds = {
		R.drawable.img_wgt_a_4,
		R.drawable.img_wgt_b_4,
		R.drawable.img_wgt_c_4,
		R.drawable.img_wgt_d_4,
		R.drawable.img_wgt_e_4,
		R.drawable.img_wgt_f_4,
		R.drawable.img_wgt_g_4,
		R.drawable.img_wgt_h_4,
		R.drawable.img_wgt_i_4,
		R.drawable.img_wgt_j_share,
		R.drawable.img_wgt_k_share,
		R.drawable.img_wgt_l_share,
		R.drawable.img_wgt_m_share,
		R.drawable.img_wgt_n_share,
		R.drawable.img_wgt_o_share,
		R.drawable.img_wgt_p_share,
		R.drawable.img_wgt_q_share,
		R.drawable.img_wgt_r_share,
		R.drawable.img_wgt_s_share,
		R.drawable.img_wgt_t_share,
		R.drawable.img_wgt_u_share,
		R.drawable.img_wgt_v_share,
		R.drawable.img_wgt_w_share,
		R.drawable.img_wgt_x_share,
		R.drawable.img_wgt_y_share,
		R.drawable.img_wgt_z_share,
		R.drawable.img_wgt_za_share,
		R.drawable.img_wgt_zb_share,
		R.drawable.img_wgt_zc_share,
		R.drawable.img_wgt_zd_share,
		R.drawable.img_wgt_ze_share,
		R.drawable.img_wgt_zf_share,
		R.drawable.img_wgt_zg_share,
		R.drawable.img_wgt_zh_share,
		R.drawable.img_wgt_zi_share,
		R.drawable.img_wgt_zj_share
	};		
	
	/**
	 * Indices 0 to 8 start unlocked and 9 to 35 locked; these apply only when no stored value
	 * exists for the key.
	 */
	private static final boolean defaultUnlocked[] = {
		true, true, true,
		true, true, true,
		true, true, true,
		false, false, false,
		false, false, false,
		false, false, false,
		false, false, false,
		false, false, false,
		false, false, false,
		false, false, false,
		false, false, false,
		false, false, false
	};
	
	/**
	 * Preference key for each item's unlocked flag, read in loadItemStates and written in
	 * unlockItem; renaming a key drops its stored state back to the default.
	 */
	private static final String[] prefKeys = {
		"pref_widget_item_enable01",
		"pref_widget_item_enable02",
		"pref_widget_item_enable03",
		"pref_widget_item_enable04",
		"pref_widget_item_enable05",
		"pref_widget_item_enable06",
		"pref_widget_item_enable07",
		"pref_widget_item_enable08",
		"pref_widget_item_enable09",
		"pref_widget_item_enable10",
		"pref_widget_item_enable11",
		"pref_widget_item_enable12",
		"pref_widget_item_enable13",
		"pref_widget_item_enable14",
		"pref_widget_item_enable15",
		"pref_widget_item_enable16",
		"pref_widget_item_enable17",
		"pref_widget_item_enable18",
		"pref_widget_item_enable19",
		"pref_widget_item_enable20",
		"pref_widget_item_enable21",
		"pref_widget_item_enable22",
		"pref_widget_item_enable23",
		"pref_widget_item_enable24",
		"pref_widget_item_enable25",
		"pref_widget_item_enable26",
		"pref_widget_item_enable27",
		"pref_widget_item_enable28",
		"pref_widget_item_enable29",
		"pref_widget_item_enable30",
		"pref_widget_item_enable31",
		"pref_widget_item_enable32",
		"pref_widget_item_enable33",
		"pref_widget_item_enable34",
		"pref_widget_item_enable35",
		"pref_widget_item_enable36"
	};
	
	/**
	 * One entry per design, built in loadItemStates from the static tables at the same index.
	 */
	private static class WidgetItem
	{
		public int titleId = 0;
		public int imageId = 0;
		public boolean unlocked = false;
	}
	/**
	 * Null entries until loadItemStates runs.
	 */
	private WidgetItem items[] = new WidgetItem[ITEM_COUNT];
	
	protected WidgetItemManager()
	{		
	}
	
	public static synchronized WidgetItemManager getInstance()
	{
		return(instance_);
	}
	
	/* ルーレットのスロットの組み合わせ */
	private int rollSlot() {
        int slot = -1;
        // prob runs from 0 to 719. Slot 9 takes 0 to 20 (21 values), each later slot takes 20
        // values, up to slot 35 at 521 to 540, and 541 to 719 leave slot at -1. For example prob
        // 35 gives slot 10 and prob 600 gives -1.
        int prob = (int) (Math.random() * 720);
        if (prob <= 20) {
        	slot = 9;
        } else if (prob <= 40) {
        	slot = 10;
        } else if (prob <= 60) {
        	slot = 11;
        } else if (prob <= 80) {
        	slot = 12;
        } else if (prob <= 100) {
        	slot = 13;
        } else if (prob <= 120) {
        	slot = 14;
        } else if (prob <= 140) {
        	slot = 15;
        } else if (prob <= 160) {
        	slot = 16;
        } else if (prob <= 180) {
        	slot = 17;
        } else if (prob <= 200) {
        	slot = 18;
        } else if (prob <= 220) {
        	slot = 19;
        } else if (prob <= 240) {
        	slot = 20;
        } else if (prob <= 260) {
        	slot = 21;
        } else if (prob <= 280) {
        	slot = 22;
        } else if (prob <= 300) {
        	slot = 23;
        } else if (prob <= 320) {
        	slot = 24;
        } else if (prob <= 340) {
        	slot = 25;
        } else if (prob <= 360) {
        	slot = 26;
        } else if (prob <= 380) {
        	slot = 27;
        } else if (prob <= 400) {
        	slot = 28;
        } else if (prob <= 420) {
        	slot = 29;
        } else if (prob <= 440) {
        	slot = 30;
        } else if (prob <= 460) {
        	slot = 31;
        } else if (prob <= 480) {
        	slot = 32;
        } else if (prob <= 500) {
        	slot = 33;
        } else if (prob <= 520) {
        	slot = 34;
        } else if (prob <= 540) {
        	slot = 35;
        }
        
        return slot;
	}
	
	public int getNormalImage(int index) {
		return items[index].imageId;
	}

	public List<Integer> pickRandomLocked()
	{
		List<Integer> lockedItemList = new ArrayList<Integer>();
		for (int i = 0; i < ITEM_COUNT; i++) {
			if (!isUnlocked(i)) {
				lockedItemList.add(i);
			}
		}

		// With at least five locked items, four distinct ones come back in shuffled order; with
		// four or fewer the result is null, so callers must handle null.
		if (lockedItemList.size() >= 5) {
			Collections.shuffle(lockedItemList);
			
			List<Integer> selectedList = new ArrayList<Integer>();
			selectedList.add(lockedItemList.get(0));
			selectedList.add(lockedItemList.get(1));
			selectedList.add(lockedItemList.get(2));
			selectedList.add(lockedItemList.get(3));
		
			return selectedList;
		}
		
		return null;
	}
	
	/**
	 * Reads the static table directly, so it works even before loadItemStates.
	 */
	public int getShareImage(int index) {
		return shareImageIds[index];
	}
	
	public int getTitle(int index) {
		return items[index].titleId;
	}
	
	public void loadItemStates()
	{
		AppPreferences prefs = AppPreferences.getInstance();

		for (int i = 0; i < ITEM_COUNT; i++) {
			// Each call replaces every WidgetItem, so reloading picks up preference values written
			// since the last load.
			items[i] = new WidgetItem();
			items[i].titleId = titleIds[i];
			items[i].imageId = normalImageIds[i];
			// A stored value wins over the default, so an item unlocked earlier stays unlocked
			// after a restart.
			items[i].unlocked = prefs.getBoolean(prefKeys[i], defaultUnlocked[i]);
		}
	}
	
	public boolean isUnlocked(int index)
	{
		return(items[index].unlocked);
	}
	
	public int rollRandomItem() {
        int slot =  this.rollSlot();
        // rollSlot yields -1 or 9 to 35, so this check only filters out -1; an already unlocked
        // slot also gives -1. Example: slot 12 while still locked returns 12.
        if (slot >= 2) {
        	if (isUnlocked(slot)) {
        		return -1;
        	} else {
        		return slot;
        	}
        } else {
        	return -1;
        }
	}

	public void unlockItem(int index)
	{
		// Memory is updated before storage, so isUnlocked reflects the change at once.
		items[index].unlocked = true;
		
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.putBoolean(prefKeys[index], true);
	}

}
