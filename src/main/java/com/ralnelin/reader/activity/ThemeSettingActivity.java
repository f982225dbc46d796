/*
 * Lets the user choose between two colour themes saved through ThemeHelper. showStatus marks the
 * theme in use by filling its progress bar and labelling it. A click on a theme's bar or panel
 * saves that theme and recreates the activity, but only when it differs from the saved one.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.ralnelin.reader.R;
import com.ralnelin.reader.util.ThemeHelper;

/**
 * Picks the app's colour theme (1 = blue, 2 = red); the theme in use is marked, and choosing the
 * other saves it and redraws this screen in it.
 */
public class ThemeSettingActivity extends BaseActivity {
    private static final int THEME_BLUE = 1;
    private static final int THEME_RED = 2;

    @BindView(R.id.rp_BlueStatus)
    RoundCornerProgressBar rp_BlueStatus;
    @BindView(R.id.rp_RedStatus)
    RoundCornerProgressBar rp_RedStatus;
    @BindView(R.id.tv_BlueStatus)
    TextView tv_BlueStatus;
    @BindView(R.id.tv_RedStatus)
    TextView tv_RedStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_setting);
        ButterKnife.bind(this);
        setupToolbar();
        showHomeButton();
        showStatus();
    }

    private void showStatus() {
        // Any saved value other than THEME_RED, an unknown one included, is shown as blue.
        boolean blue = ThemeHelper.getThemeType(this) != THEME_RED;
        // With a maximum of 1, each bar is either full for the theme in use or empty.
        rp_BlueStatus.setMax(1);
        rp_RedStatus.setMax(1);
        rp_BlueStatus.setProgress(blue ? 1 : 0);
        rp_RedStatus.setProgress(blue ? 0 : 1);
        tv_BlueStatus.setText(blue ? R.string.theme_in_use : R.string.theme_use);
        tv_RedStatus.setText(blue ? R.string.theme_use : R.string.theme_in_use);
    }

    @OnClick({R.id.rp_BlueStatus, R.id.rp_RedStatus, R.id.rl_BlueThemePanel, R.id.rl_RedThemePanel})
    public void onClick(View view) {
        int id = view.getId();
        // The red bar and red panel pick red; the two blue views pick blue.
        int type = (id == R.id.rp_RedStatus || id == R.id.rl_RedThemePanel) ? THEME_RED : THEME_BLUE;
        // Choosing the theme already saved does nothing, so the screen is not rebuilt for no
        // change.
        if (type != ThemeHelper.getThemeType(this)) {
            ThemeHelper.saveThemeType(this, type);
            // recreate rebuilds the activity, running onCreate and showStatus again.
            recreate();
        }
    }
}
