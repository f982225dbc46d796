/*
 * Screen that only hosts SettingsFragment. It inflates its layout and swaps the fragment into
 * settings_container through the platform fragment manager, so all settings UI and logic live in
 * the fragment.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;

import com.ralnelin.reader.R;
import com.ralnelin.reader.fragment.SettingsFragment;

public class APPSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_setting);
        SettingsFragment fg= new SettingsFragment();
        // Display the fragment as the main content.
        getFragmentManager().beginTransaction().replace(R.id.settings_container,fg).commit();
    }
}
