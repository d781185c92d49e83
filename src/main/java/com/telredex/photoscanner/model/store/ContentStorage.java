/*
 * Process-wide store backed by the default SharedPreferences. It holds the ImplContentStorage
 * singleton with its in-memory Item list, plus static helpers for the first-start, estimated,
 * last-item, birthday, sex, stat-list and joke values. init must run before the item pickers: on
 * the first launch it fills the list from initContent and saves it, and on later launches it loads
 * the saved JSON. Both getRandomItem and getNextItem increment the chosen item's counter and
 * rewrite the whole list as Gson JSON. All preference access goes through
 * ScannerApp.getAppContext().
 */
package com.telredex.photoscanner.model.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telredex.photoscanner.R;
import com.telredex.photoscanner.ScannerApp;
import com.telredex.photoscanner.model.ImplContentStorage;
import com.telredex.photoscanner.model.Item;
import com.telredex.photoscanner.model.StatModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

abstract public class ContentStorage {
	/**
	 * Built eagerly when the class loads, which fixes ImplContentStorage as the only instance.
	 */
	private static ContentStorage instance = new ImplContentStorage();
	private final ArrayList<Item> content = new ArrayList<>();

	protected ContentStorage() {}

	protected void initContent(List<Item> content) {}


	public static void init() {
		// isFirstStart clears its flag on the first read, so it is true at most once; if any other
		// caller reads it before init, init takes the load path instead.
		if (isFirstStart()) {
			instance.initContent(instance.content);
			instance.saveContent();
		} else {
			instance.loadContent();
		}
	}


	protected ArrayList<StatModel> getEmptyList() {
		return new ArrayList<>();
	}


	public Pair<Integer, Integer> getImageTextByCode(int code) {
		return null;
	}


	public static ContentStorage getInstance() {
		return instance;
	}


	private static final String FIRST_START_KEY = "FIRST_START_KEY";
	public static boolean isFirstStart() {
		// A missing key counts as a first start.
		boolean isFirstStart = getPrefs().getBoolean(FIRST_START_KEY, true);
		if (isFirstStart) {
			getPrefs().edit().putBoolean(FIRST_START_KEY, false).apply();
		}
		return isFirstStart;
	}


	private static final String KEY_IF_ESTIMATED = "KEY_IF_ESTIMATED";

	public static boolean isEstimated() {
		return getPrefs().getBoolean(KEY_IF_ESTIMATED, false);
	}


	public static void setIsEstimated(boolean isEstimated) {
		getPrefs().edit().putBoolean(KEY_IF_ESTIMATED, isEstimated).apply();
	}


	private static final String LAST_ITEM_KEY = "LAST_ITEM_KEY";
	public static int getLastItem() {
		return getPrefs().getInt(LAST_ITEM_KEY, -1);
	}


	public static void setLastItem(int position) {
		getPrefs().edit().putInt(LAST_ITEM_KEY, position).apply();
	}


	public static ArrayList<Item> getContent() {
		return instance.content;
	}


	public static Item getRandomItem(Context context) {
		if (instance.content.size() == 0) {
			throw new IllegalStateException("content is empty!");
		}
		// Seeded with the current time, then picks an index in [0, size).
		Random random = new Random(System.currentTimeMillis());
		int pos = random.nextInt(instance.content.size());
		instance.content.get(pos).increment();
		instance.saveContent();
		return instance.content.get(pos);
	}


	public static Item getNextItem() {
		if (instance.content.size() == 0) {
			throw new IllegalStateException("content is empty!");
		}
		// The default of -1 makes the first call return index 0; with 20 items, a stored 19
		// becomes 20 and wraps to 0.
		int pos = getLastItem();
		pos++;
		if (pos >= instance.content.size()) {
			pos = 0;
		}
		setLastItem(pos);
		Item item = instance.content.get(pos);
		item.increment();
		instance.saveContent();
		return item;
	}


	public void saveContent() {
		saveScannerItems(content);
	}


	public void loadContent() {
		// Loads only into an empty list, so repeated calls never add duplicates.
		if (content.size() <= 0) {
			List<Item> list = loadScannerItems();
			if (list != null) {
				content.addAll(list);
			}
		}
	}


	private static final String KEY_BIRTHDAY = "KEY_BIRTHDAY";
	public static void saveBirthday(long timestamp) {
		getPrefs().edit().putLong(KEY_BIRTHDAY, timestamp).apply();
	}


	public static long loadBirthday() {
		// Returns -1 when nothing is saved; isBirthdayExist tells a missing value apart from a
		// stored one.
		return getPrefs().getLong(KEY_BIRTHDAY, -1L);
	}


	public static boolean isBirthdayExist() {
		return getPrefs().contains(KEY_BIRTHDAY);
	}


	private static final String KEY_SEX = "KEY_SEX";
	public static void saveSex(boolean isMale) {
		getPrefs().edit().putBoolean(KEY_SEX, isMale).apply();
	}


	public static boolean loadSex() {
		return getPrefs().getBoolean(KEY_SEX, true);
	}


	private static final String KEY_STAT_LIST = "KEY_STAT_LIST_V2";
	public static void saveStatList(ArrayList<StatModel> statList) {
		Gson gson = new Gson();
		String json = gson.toJson(statList);
		getPrefs(ScannerApp.getAppContext()).edit().putString(KEY_STAT_LIST, json).apply();
	}


	public static boolean isStatExist() {
		return getPrefs().contains(KEY_STAT_LIST);
	}



	public static ArrayList<StatModel> loadStatList() {
		ArrayList<StatModel> list = null;
		// With nothing stored, the template from getEmptyList is returned as is; otherwise the
		// stored JSON is parsed and merged with it.
		if (isStatExist()) {
			String json = getPrefs(ScannerApp.getAppContext()).getString(KEY_STAT_LIST, null);
			if (json != null) {
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<StatModel>>(){}.getType();
				ArrayList<StatModel> listFromSP = gson.fromJson(json, listType);
				ArrayList<StatModel> listFromTemplate = instance.getEmptyList();
				list = mergeStatModels(listFromSP, listFromTemplate);
			}
		} else {
			list = instance.getEmptyList();
		}
		return list;
	}


	// When the stored list differs in size from the template, carry unlock flags over to the template
	private static ArrayList<StatModel> mergeStatModels(ArrayList<StatModel> listFromSP, ArrayList<StatModel> listFromTemplate) {
		// When the sizes are equal, the stored list is kept untouched; for example, stored
		// typeCodes 1 to 3 against a template of 1 to 4 copy three isUnlocked flags, and 4 keeps
		// its template value.
		if (listFromSP.size() != listFromTemplate.size()) {
			int pos;
			for (StatModel model : listFromTemplate) {
				pos = indexOfStatModel(listFromSP, model.typeCode);
				if (pos >= 0) {
					model.isUnlocked = listFromSP.get(pos).isUnlocked;
				}
			}
			listFromSP = listFromTemplate;
		}
		return listFromSP;
	}


	private static int indexOfStatModel(ArrayList<StatModel> list, int typeCode) {
		// Linear search that returns the first match, or -1 when no model has that typeCode.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).typeCode == typeCode) {
				return i;
			}
		}
		return -1;
	}



	private static final String KEY_SCAN_ITEMS = "KEY_SCAN_ITEMS";

	public static ArrayList<Item> loadScannerItems() {
		ArrayList<Item> list = null;
		String json = getPrefs(ScannerApp.getAppContext()).getString(KEY_SCAN_ITEMS, null);
		if (json != null) {
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<Item>>(){}.getType();
			// Gson fills fields reflectively, so the final name fields and times come back exactly
			// as they were saved.
			list = gson.fromJson(json, listType);
		}
		return list;
	}


	public static void saveScannerItems(ArrayList<Item> content) {
		Gson gson = new Gson();
		String json = gson.toJson(content);
		getPrefs(ScannerApp.getAppContext()).edit().putString(KEY_SCAN_ITEMS, json).apply();
	}



	public static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}


	public static SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(ScannerApp.getAppContext());
	}


	public static List<String> getShuffledStatuses() {
		String[] statuses = ScannerApp.getAppContext().getResources().getStringArray(R.array.jokes);
		// Arrays.asList gives a fixed-size list backed by the array; shuffle only sets elements
		// and works in place, but add or remove on the result throws
		// UnsupportedOperationException.
		List<String> jokes = Arrays.asList(statuses);
		Collections.shuffle(jokes);
		return jokes;
	}

}
