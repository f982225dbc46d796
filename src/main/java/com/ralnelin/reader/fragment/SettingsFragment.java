/*
 * Builds a settings screen from R.xml.preferences and seeds its checkboxes and switch from stored
 * values. It then registers itself as click listener for one key group and change listener for
 * another. Boolean changes are copied into storage keys that differ from the preference keys, and
 * the two page-effect boxes are kept mutually exclusive. Clicks open other activities, run an
 * update check or start a cache-clear task whose result returns through a weakly held handler to
 * handleMessage and becomes a toast. Page-effect changes and the font click set RESULT_OK on the
 * hosting activity.
 */
package com.ralnelin.reader.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.FontSettingActivity;
import com.ralnelin.reader.activity.QuickOrderSettingActivity;
import com.ralnelin.reader.activity.ThemeSettingActivity;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.setting.ReadPageEffect;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.common.UpdateManager;
import com.ralnelin.reader.logic.CacheClearTask;
import com.ralnelin.reader.data.user.UserManager;

import java.lang.ref.WeakReference;

public class SettingsFragment extends PreferenceFragment implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	/**
	 * This is the stored key that onCreate reads (default true) and onPreferenceChange writes;
	 * KEY_BOOK_COLLECT_UPDATE_PREF only names the checkbox in the XML.
	 */
	private final static String KEY_BOOK_COLLECT_UPDATE = "IS_BOOK_COLLECT_UPDATE_NOTIFICATION";
	private static final String KEY_FONT    = "font";
	private static final String KEY_THEME   = "theme";
	private static final String KEY_TEXT    = "text";
	private static final String KEY_PAGE_EFFECT_NORMAL = "pageEffectNormal";
	private static final String KEY_PAGE_EFFECT_3D = "pageEffect3D";
	private static final String KEY_BOOK_COLLECT_UPDATE_PREF = "bookCollectUpdate";
	private static final String KEY_COMMUNITY_NOTIFICATION = "communityNotification";
	private static final String KEY_QUICK_ORDER = "quickOrder";
	private static final String KEY_CLEAR_ALL_CACHE = "clearAllCache";
	private static final String KEY_CHECK_UPDATE = "checkUpdate";

	/**
	 * Every key in both arrays must exist in the XML; otherwise findPreference returns null and
	 * onCreate throws.
	 */
	private static final String[] CLICK_KEYS = {KEY_FONT, KEY_THEME, KEY_QUICK_ORDER, KEY_CLEAR_ALL_CACHE, KEY_CHECK_UPDATE};
	private static final String[] CHANGE_KEYS = {KEY_TEXT, KEY_BOOK_COLLECT_UPDATE_PREF, KEY_COMMUNITY_NOTIFICATION, KEY_PAGE_EFFECT_NORMAL, KEY_PAGE_EFFECT_3D};

	private CheckBoxPreference normalPref;
	private CheckBoxPreference effect3DPref;
	/**
	 * Held weakly by SettingsHandler and passed to CacheClearTask, so results come back to
	 * handleMessage.
	 */
	private Handler handler = new SettingsHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		Activity act = getActivity();
		// Both checkboxes derive from one stored type. If isType(act, 2) is true, 3D is ticked and
		// normal is not; otherwise the reverse, so exactly one starts ticked.
		boolean isOpen3DEffect = ReadPageEffect.isType(act, 2);
		normalPref = (CheckBoxPreference) findPreference(KEY_PAGE_EFFECT_NORMAL);
		effect3DPref = (CheckBoxPreference) findPreference(KEY_PAGE_EFFECT_3D);
		normalPref.setChecked(! isOpen3DEffect);
        effect3DPref.setChecked(isOpen3DEffect);

		boolean isBookCollectUpdate = PreferenceUtils.getBoolean(act, KEY_BOOK_COLLECT_UPDATE, true);
        CheckBoxPreference bookCollectPref = (CheckBoxPreference) findPreference(KEY_BOOK_COLLECT_UPDATE_PREF);
        bookCollectPref.setChecked(isBookCollectUpdate);

        // Stored defaults differ: TEXT_CHANGE falls back to false, while the two notification
        // flags fall back to true.
        boolean isTextChange = PreferenceUtils.getBoolean(act, "TEXT_CHANGE", false);
        SwitchPreference textPref = (SwitchPreference) findPreference(KEY_TEXT);
        textPref.setChecked(isTextChange);

		boolean isCommunityNotification = PreferenceUtils.getBoolean(act, "SP_BOOL_COMMUNITY_NOTIFICATION", true);
		CheckBoxPreference communityPref = (CheckBoxPreference) findPreference(KEY_COMMUNITY_NOTIFICATION);
		communityPref.setChecked(isCommunityNotification);


		// 点击
		for(String key : CLICK_KEYS){
			findPreference(key).setOnPreferenceClickListener(this);
		}

        // 改变
        for(String key : CHANGE_KEYS){
            findPreference(key).setOnPreferenceChangeListener(this);
        }
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		final String key = preference.getKey();
        // Non-Boolean values are ignored, but the method still returns true, so the change is
        // accepted either way.
        if(newValue instanceof Boolean){
			Activity act = getActivity();
			boolean isSelected = (boolean) newValue;
            switch (key) {
                case KEY_PAGE_EFFECT_NORMAL:
					setResultCode(Activity.RESULT_OK);
					// Example: unticking normal (isSelected false) ticks 3D and saves 2; ticking
					// normal unticks 3D and saves 0. setChecked does not call this listener again,
					// so the update cannot recurse.
					effect3DPref.setChecked(!isSelected);
					ReadPageEffect.savePageEffectTypeBySP(act, isSelected ? 0
							: 2);
                    break;
                case KEY_PAGE_EFFECT_3D:
					setResultCode(Activity.RESULT_OK);
					normalPref.setChecked(!isSelected);
					ReadPageEffect.savePageEffectTypeBySP(act, isSelected ? 2
							: 0);
                    break;
                case KEY_BOOK_COLLECT_UPDATE_PREF:
                    PreferenceUtils.putBoolean(act, KEY_BOOK_COLLECT_UPDATE, isSelected);
                    break;
                case KEY_COMMUNITY_NOTIFICATION:
                    PreferenceUtils.putBoolean(act, "SP_BOOL_COMMUNITY_NOTIFICATION", isSelected);
                    break;
                case KEY_TEXT:
                    PreferenceUtils.putBoolean(act, "TEXT_CHANGE", isSelected);
                    break;
            }
        }
        // Returning true lets the preference framework keep the new value on the preference itself
        // as well.
        return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		final String key = preference.getKey();
        switch (key) {
            case KEY_FONT:
                setResultCode(Activity.RESULT_OK);
                openActivity(FontSettingActivity.class);
                break;
            case KEY_THEME:
                openActivity(ThemeSettingActivity.class);
                break;
            case KEY_CHECK_UPDATE:
                // Passes the current user id and this fragment's root view along with fixed
                // arguments.
                UpdateManager.getInstance().checkUpdate(getActivity(), true, 0, UserManager.getUserId(),
                        0, getView());
                break;
            case KEY_QUICK_ORDER:
                // Quick-order settings open only for logged-in users; anyone else gets a toast.
                if(UserManager.isLoggedIn(getActivity())){
                    openActivity(QuickOrderSettingActivity.class);
                }else {
					showToastRes(R.string.please_login_first);
                }
                break;
            case KEY_CLEAR_ALL_CACHE:
				// The clear task reports back through handler; the result is handled in
				// handleMessage under what 32150.
				new CacheClearTask(handler).execute();
                break;
        }
        return true;
	}

	/**
	 * Requires an attached fragment, since the activity is used for both the intent and the
	 * transition animation.
	 */
	public void openActivity(Class<?> cls)
	{
		Activity act = getActivity();
		startActivity(new Intent(act, cls));
		act.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
	}

	private void setResultCode(int resultCode) {
		Activity act = getActivity();
		// Skips silently when detached, unlike openActivity.
		if (act != null) {
			act.setResult(resultCode);
		}
	}

/******************************   显示tip    **********************************/
	public void showToast(final String msg) {
		// Builds a fresh Toast on every call; a detached fragment shows nothing.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void showToastRes(final int resId) {
		showToast(getString(resId));
	}

	// 消息响应
	public void handleMessage(Message msg) {
		// Only the cache-clear message is handled. A missing obj or a Result with success false
		// both show the failure toast, and obj is assumed to be a Result.
		switch (msg.what) {
			case C.W_CLEAR_CACHE: // 清除缓存
				if (msg.obj != null) {
					Result result = (Result) msg.obj;
					if (result.success) {
						showToastRes(R.string.app_Clear_All_Cache_Success);
					}else{
						showToastRes(R.string.app_Clear_All_Cache_fail);
					}
				}else{
					showToastRes(R.string.app_Clear_All_Cache_fail);
				}
				break;
		}
	}


	/**
	 * Static with a weak reference, so a pending cache-clear result does not keep a closed
	 * settings screen alive; it is dropped once the fragment is collected.
	 */
	private static class SettingsHandler extends Handler {
		private final WeakReference<SettingsFragment> fragment;

		private SettingsHandler(SettingsFragment fragment) {
			this.fragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragment.get() != null) {
				fragment.get().handleMessage(msg);
			}
		}
	}
}
