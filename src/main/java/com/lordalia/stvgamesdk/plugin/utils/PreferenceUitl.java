/*
 * Wraps one private SharedPreferences file, named by PREFERENCE_NAME, behind a process-wide
 * instance that holds the preferences and one shared editor. Every save uses commit, so it writes
 * synchronously on the calling thread. getInstance re-runs init on each call and refills the
 * fields when they are null. destroy drops both fields and the instance, so the next getInstance
 * builds a new one.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Preference
 * 
 */
public class PreferenceUitl {
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	private static PreferenceUitl preferenceUitl;

	private PreferenceUitl(Context context) {
		init(context);
	}

	public void init(Context context) {
		// Keeps existing handles; any failure here is swallowed and leaves the fields null.
		if (sp == null || ed == null) {
			try {
				sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
				ed = sp.edit();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Not synchronized; while sp and ed are set, the context from the first successful init is
	 * kept and later contexts are ignored.
	 */
	public static PreferenceUitl getInstance(Context context) {
		if (preferenceUitl == null)
			preferenceUitl = new PreferenceUitl(context);
		preferenceUitl.init(context);
		return preferenceUitl;
	}

	/**
	 * Assumes init succeeded; only saveInt, hasKey and the getString overload that takes a context
	 * check the handles for null.
	 */
	public void saveLong(String key, long value) {
		ed.putLong(key, value);
		ed.commit();
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		ed.putBoolean(key, value);
		ed.commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveInt(String key, int value) {
		if (ed != null) {
			ed.putInt(key, value);
			ed.commit();
		} else if (LOG.DEBUG)
			LOG.w(TAG, "PreferenceUitl.saveInt ed is null");

	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);

	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public Set<String> getStringSet(String key, Set<String> defValue) {
		return sp.getStringSet(key, defValue);
	}

	/**
	 * Unlike init, this re-initialization has no try, so an error from getSharedPreferences
	 * reaches the caller.
	 */
	public String getString(Context context, String key, String defValue) {
		if (sp == null || ed == null) {
			sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			ed = sp.edit();
		}
		if (sp != null) {
			return sp.getString(key, defValue);
		}
		return defValue;

	}

	public void saveString(String key, String value) {
		ed.putString(key, value);
		ed.commit();
	}

	/**
	 * Despite its name, stores a string set.
	 */
	public void saveString(String key, Set<String> value) {
		ed.putStringSet(key, value);
		ed.commit();
	}

	public boolean hasKey(String key) {

		if (sp != null && sp.contains(key))
			return true;
		else
			return false;
	}

	public void remove(String key) {
		ed.remove(key);
		ed.commit();
	}

	public void destroy() {
		sp = null;
		ed = null;
		preferenceUitl = null;
	}

	public final static String PREFERENCE_NAME = "PREFERENCE_PLUGIN_CL";
	public static final String TAG = "PreferenceUitl";

}
