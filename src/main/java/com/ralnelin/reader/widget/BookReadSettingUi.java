/*
 * Drives the reading screen's settings panel. It binds the panel's views with ButterKnife and
 * restores saved preferences into them: font size, line spacing, background, night mode, font name
 * and brightness. It then turns taps into preference writes plus messages on the Handler supplied
 * by BookReadActivity. Changes the page must apply travel as Handler messages whose what is an
 * MSG_ constant and whose obj is a boxed int. Navigation goes straight to BookReadActivity
 * methods, or to activities started for a result with the REQUEST_ codes. It also toggles the
 * system bars, pops up the author's note, schedules the order screen, and slides comment barrages
 * across the page while the function bar is visible.
 */
package com.ralnelin.reader.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.APPSettingActivity;
import com.ralnelin.reader.activity.BookMenuActivityAutoBundle;
import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.FontSettingActivity;
import com.ralnelin.reader.activity.MenuCommentListActivityAutoBundle;
import com.ralnelin.reader.activity.OrderActivityAutoBundle;
import com.ralnelin.reader.adapter.TtsVoiceAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookMenu;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.setting.ReadFontSize;
import com.ralnelin.reader.been.setting.ReadLineSpace;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.ScreenLightUtils;
import com.ralnelin.reader.util.StateDrawableBuilder;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.util.ViewUtils;
import com.michael.easydialog.EasyDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BookReadSettingUi implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Request codes for startActivityForResult on readActivity. REQUEST_BOOK_MENU opens the
     * chapter list. REQUEST_SETTINGS is used by both the app settings screen and the font settings
     * screen, so a result with it does not tell which of the two was opened.
     */
    public static final int REQUEST_BOOK_MENU = 1001;
    public static final int REQUEST_SETTINGS = 1002;

    /**
     * What codes posted to handler, each with its value in Message.obj as a boxed Integer:
     * MSG_READ_STYLE carries the background index 0 to 7, MSG_FONT_SIZE the new size,
     * MSG_EYES_MODE 1 when leaving night mode and 2 when entering it, and MSG_LINE_SPACE_COUNT the
     * spacing count from ReadLineSpace.
     */
    public static final int MSG_READ_STYLE = 10016;//点击某个背景
    public static final int MSG_FONT_SIZE = 10017;//字体大小发生变化
    public static final int MSG_EYES_MODE = 10018;//夜间模式
    public static final int MSG_CHAPTER_PROGRESS = 10019;
    public static final int MSG_LINE_SPACE_COUNT = 10021;//行间距发生变化

    public static final int LINE_SPACE_MIN = 1;
    public static final int LINE_SPACE_SECOND = 2;

    private static final int DEFAULT_STYLE = 1;

    private static final int MAX_RETRY_COUNT = 10;
    /**
     * Shared with the delayed task in showAutoBuyOrder, which sets it back to 0 once it opens the
     * order screen.
     */
    private int retryCount = 0;

    /**
     * The owning activity, the Handler that receives the MSG_ messages, and the current book,
     * whose bookId feeds the chapter list, order and comment screens; setBookInfo can replace the
     * book later.
     */
    private BookReadActivity readActivity;
    private Handler handler;
    private BookInfo bookInfo;

    /**
     * Avatar options for barrage rows, created lazily by the first barrage shown and reused
     * afterwards.
     */
    private DisplayOptions barrageDisplayOptions;

    private ImageLoader pageImageLoader;

    /**
     * Also bound to onClick, so a tap on the panel's own background closes it through
     * hideSettingMenu.
     */
    @BindView(R.id.lo_reading_setting)
    public View settingMenuLayout;  //底部阅读设置面板

    @BindView(R.id.rl_AuthorPanel)
    public RelativeLayout rl_AuthorPanel;  //作者面板
    @BindView(R.id.iv_AuthorAvatar)
    public ImageView iv_AuthorAvatar;    //作者头像

    //top
    @BindView(R.id.seekBar_ChapterProgress)
    public SeekBar seekBar_ChapterProgress;
    @BindView(R.id.textView_ChapterProgress)
    public TextView textView_ChapterProgress;
    @BindView(R.id.linearLayout_FunctionBar)
    public LinearLayout linearLayout_FunctionBar;
    @BindView(R.id.linearLayout_ReadConfig)
    public LinearLayout linearLayout_ReadConfig;

    //readConfig
    @BindView(R.id.seekBar_TestFontSize)
    public SeekBar seekBar_TestFontSize;
    @BindView(R.id.ll_TestFontSizePanel)
    public LinearLayout ll_TestFontSizePanel;
    @BindView(R.id.seekBar_TestLineSpace)
    public SeekBar seekBar_TestLineSpace;
    @BindView(R.id.ll_TestLineSpacePanel)
    public LinearLayout ll_TestLineSpacePanel;

    //page

    @BindViews({R.id.v_ReadBg1, R.id.v_ReadBg2, R.id.v_ReadBg3, R.id.v_ReadBg4, R.id.v_ReadBg5
            , R.id.v_ReadBg6, R.id.v_ReadBg7, R.id.v_ReadBg8})
    View[] v_ReadBgs;

    @BindView(R.id.button_EyesMode)
    public Button button_EyesMode;

    @BindView(R.id.seekBar_Light)
    public SeekBar seekBar_Light;
    @BindView(R.id.textView_Light)
    public TextView textView_Light;
    @BindView(R.id.tv_LightSystem)
    TextView tv_LightSystem;

    @BindView(R.id.ib_lineSpaceMax)
    public ImageButton ib_lineSpaceMax;
    @BindView(R.id.ib_lineSpaceSecond)
    public ImageButton ib_lineSpaceSecond;
    @BindView(R.id.ib_lineSpaceThird)
    public ImageButton ib_lineSpaceThird;
    @BindView(R.id.ib_lineSpaceMin)
    public ImageButton ib_lineSpaceMin;

    @BindView(R.id.tv_FontSizeAdd)
    public TextView tv_FontSizeAdd;

    @BindView(R.id.tv_FontSizeMinus)
    public TextView tv_FontSizeMinus;

    @BindView(R.id.tv_FontSize)
    public TextView tv_FontSize;

    @BindView(R.id.tv_CurFontName)
    TextView tv_CurFontName;

    @BindView(R.id.tv_TestFontSize)
    public TextView tv_TestFontSize;

    @BindView(R.id.tv_TestLineSpace)
    public TextView tv_TestLineSpace;

    @BindView(R.id.tv_MenuContentCount)
    public TextView tv_MenuContentCount;

    /**
     * State of the current barrage: the set plays the per-row animators together, and barrageCount
     * is how many animators must be collected before it may start.
     */
    private AnimatorSet barrageAnimatorSet;
    private List<Animator> barrageAnimators;
    private int barrageCount;
    /**
     * Two reusable barrage rows; comment i is shown in row i, so a barrage can hold no more
     * comments than this array has rows.
     */
    @BindViews({R.id.v_Barrage1, R.id.v_Barrage2})
    View[] v_BarrageArray;
    @BindView(R.id.fl_CommentBarragePanel)
    FrameLayout fl_CommentBarragePanel;//弹幕面板

    private TtsVoiceAdapter readBgAdapter;
    private String[] voiceNames;
    private DisplayOptions authorDisplayOptions;

    /**
     * 阅读界面
     *
     * @param readActivity
     * @param view
     * @param handler
     * @param bookInfo
     */
    public BookReadSettingUi(BookReadActivity readActivity
            , View view, Handler handler, BookInfo bookInfo) {
        this.readActivity = readActivity;
        this.handler = handler;
        this.bookInfo = bookInfo;
        // Binding must come first, because every init call below reads or writes the injected
        // views.
        ButterKnife.bind(this, view);
        pageImageLoader = ImageLoader.getInstance(readActivity);

        // Author avatar appears without animation and shows the default user icon both while
        // loading and when loading fails.
        authorDisplayOptions = new DisplayOptions();
        authorDisplayOptions.setAnimation((Animation) null);
        authorDisplayOptions.setDisplayType(1);
        authorDisplayOptions.setLoadingBitmap(BitmapFactory.decodeResource(readActivity.getResources(), R.drawable.user_icon_normal));
        authorDisplayOptions.setLoadFailBitmap(BitmapFactory.decodeResource(readActivity.getResources(), R.drawable.user_icon_normal));

        //ui
        initReadSettings();
        // initLightSeekBar reads the current screen brightness and may switch the system
        // brightness label on; restoreReadStyle marks the saved background swatch.
        initLightSeekBar();
        // Only relabels the button from the saved "nightstyle" flag; nothing is sent to the
        // handler here.
        updateEyesModeButton(PreferenceUtils.getBoolean(readActivity, "nightstyle", false));
        restoreReadStyle();

        String fontName = PreferenceUtils.getString(readActivity, "SP_STR_READ_FONT_NAME", "默认字体");
        tv_CurFontName.setText(fontName);

        readActivity.setTitle("");
        // Read-config sub-panel starts hidden and is toggled by button_ReadConfig.
        linearLayout_ReadConfig.setVisibility(View.GONE);
        seekBar_ChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The jump happens only when the drag ends, not on each step. Math.max maps a
                // progress of 0 to chapter 1, so 0 and 1 both open the first chapter.
                int progress = seekBar.getProgress();
                BookReadSettingUi.this.readActivity.jumpToMenu(Math.max(1, progress));//滑动条滑了后,直接调到第多少章节
            }
        });
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    private void initLightSeekBar() {
        // This runs before the listener is attached, so it changes no brightness.
        seekBar_Light.setProgress(1);

        // Progress 0..9 maps to level 1..10 and to a shown percentage of 10..100. For example,
        // progress 4 is level 5, text 50 and brightness 0.5.
        seekBar_Light.setMax(9);
        seekBar_Light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int progress1 = progress + 1;
                // A drag always applies the level. A programmatic change applies it only when
                // ScreenLightUtils.isSystemBrightness reports false, so restoring the bar in
                // automatic mode leaves the screen alone.
                if (fromUser || !ScreenLightUtils.isSystemBrightness(getReadActivity(), true)) {
                    //非自动调整亮度时才改变屏幕亮度
                    applyLightLevel(progress1);
                }

                String text = getReadActivity().getString(R.string.book_setting_light_format, progress1 * 10);
                textView_Light.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Restores the bar from the current brightness. A ratio of 0.47 gives (int)4.7 = 4, so
        // progress 3, level 4 and text 40. A negative result is clamped by the SeekBar to 0. This
        // setProgress fires the listener with fromUser false.
        double brightness = ScreenLightUtils.getScreenBrightness(getReadActivity());
        double brightRatio = ScreenLightUtils.getBrightnessRatio(getReadActivity(), brightness);
        int progress = (int) (brightRatio * 10);
        seekBar_Light.setProgress(progress - 1);
        textView_Light.setText(getReadActivity().getString(R.string.book_setting_light_format, (seekBar_Light.getProgress() + 1) * 10));
        // Label text uses readSetting_Select while selected and white otherwise, so its colour
        // shows whether system brightness is on.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        int[] colors = new int[]{ContextCompat.getColor(getReadActivity(), R.color.readSetting_Select), ContextCompat.getColor(getReadActivity(), R.color.white)};
        ColorStateList stateList = new ColorStateList(states, colors);
        tv_LightSystem.setTextColor(stateList);
        boolean adjustLight = ScreenLightUtils.isSystemBrightness(getReadActivity(), true);
        if (adjustLight) {
            // Goes through the ButterKnife click binding to onClickLightSystem. That flips the
            // label from unselected to selected, disables the manual bar and calls
            // startAutoBrightness.
            tv_LightSystem.performClick();//选定状态
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param progress 1-10
     */
    private void applyLightLevel(int progress) {
        // Level 1..10 becomes a fraction of about 0.1..1.0, which is both saved and applied; level
        // 7 gives about 0.7.
        double percent = progress * 0.1;
        ScreenLightUtils.saveBrightness(getReadActivity(), percent);
        ScreenLightUtils.setBrightness(getReadActivity(), percent);
    }

    public void setChapterMax(int max) {
        seekBar_ChapterProgress.setMax(max);
    }

    public void setChapterProgress(int total) {
        // Writes only a changed value. The seek listener acts only on stop tracking, so
        // programmatic updates never trigger a chapter jump.
        if (total != seekBar_ChapterProgress.getProgress()) {
            seekBar_ChapterProgress.setProgress(total);
        }
    }

    private void setChapterText(String text) {
        textView_ChapterProgress.setText(text);
    }

    public void updateProgress(int total, String chapterName) {
        setChapterProgress(total);
        setChapterText(chapterName);
    }

    /**
     * 切换背景
     *
     * @param style
     */
    private void saveReadStyle(int style) {
        // Stored as a string, matching the Integer.parseInt in restoreReadStyle.
        PreferenceUtils.putString(readActivity, "readstyle", Integer.toString(style));

        handler.obtainMessage(BookReadSettingUi.MSG_READ_STYLE, style).sendToTarget();
        // Choosing any background also leaves night mode: the flag is cleared and the button
        // relabelled, while only MSG_READ_STYLE is sent for the change.
        PreferenceUtils.putBoolean(readActivity, "nightstyle", false);
        updateEyesModeButton(false);
    }

    /**
     * 阅读界面 默认字体大小
     */
    private void initReadSettings() {

        // Reads the stored size and shows it in the label; the line-space icons below get selected
        // and default drawables so that setSelected swaps them.
        int fontSize = ReadFontSize.getFontSizeBySP(getReadActivity());
        showFontSize(fontSize);

        //icon
        ib_lineSpaceMax.setImageDrawable(new StateDrawableBuilder()
                .addSelectedResource(getReadActivity(), R.drawable.read_setting_line_space_max_select)
                .addDefaultResource(getReadActivity(), R.drawable.read_setting_line_space_max)
                .build());
        ib_lineSpaceSecond.setImageDrawable(new StateDrawableBuilder()
                .addSelectedResource(getReadActivity(), R.drawable.read_setting_line_space_second_select)
                .addDefaultResource(getReadActivity(), R.drawable.read_setting_line_space_second)
                .build());
        ib_lineSpaceThird.setImageDrawable(new StateDrawableBuilder()
                .addSelectedResource(getReadActivity(), R.drawable.read_setting_line_space_third_select)
                .addDefaultResource(getReadActivity(), R.drawable.read_setting_line_space_third)
                .build());
        ib_lineSpaceMin.setImageDrawable(new StateDrawableBuilder()
                .addSelectedResource(getReadActivity(), R.drawable.read_setting_line_space_min_select)
                .addDefaultResource(getReadActivity(), R.drawable.read_setting_line_space_min)
                .build());

        //行间距
        int lineSpace = ReadLineSpace.getLineSpaceTypeBySP(getReadActivity());
        // Marks the button for the saved spacing type.
        updateLineSpaceSelection(lineSpace);
    }

    /**
     * 字号的设置
     *
     * @param fontSize
     */
    private void showFontSize(int fontSize) {
        tv_FontSize.setText(readActivity.getString(R.string.readSetting_FontSizeFormat, fontSize));
    }

    /**
     * 行间距自定义的变动
     *
     * @param type
     */
    private void updateLineSpaceSelection(int type) {
        // Types run from 0 for ib_lineSpaceMin up to 3 for ib_lineSpaceMax. A type in that range
        // selects exactly one button; any other value clears all four.
        ib_lineSpaceMax.setSelected(type == 3);
        ib_lineSpaceSecond.setSelected(type == 2);
        ib_lineSpaceThird.setSelected(type == 1);
        ib_lineSpaceMin.setSelected(type == 0);
    }

    public int getFontSize() {
        // Reads preferences on every call rather than caching, so it always reflects the last
        // saved size.
        int fontSize = ReadFontSize.getFontSizeBySP(getReadActivity());
        return fontSize;
    }

    /**
     * 切换模式
     *
     * @param nightMode
     */
    private void updateEyesModeButton(boolean nightMode) {
        // Changes only the button's icon and label; preferences stay untouched.
        if (nightMode) {
            button_EyesMode.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_setting_night, 0, 0);
            button_EyesMode.setText(R.string.book_setting_night);
        } else {
            button_EyesMode.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_setting_day, 0, 0);
            button_EyesMode.setText(R.string.book_setting_day);
        }
    }

    @OnClick({R.id.lo_reading_setting, R.id.rl_AuthorPanel, R.id.tv_CurFontName, R.id.tv_SettingMore})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This path and tv_CurFontName both use REQUEST_SETTINGS.
            case R.id.tv_SettingMore:
                //"更多"进入更多设置
                Intent intent = new Intent(getReadActivity(), APPSettingActivity.class);
                getReadActivity().startActivityForResult(intent, REQUEST_SETTINGS);
                break;
            case R.id.lo_reading_setting:
                hideSettingMenu();
                break;
            case R.id.rl_AuthorPanel://作者
                String authorSay = getReadActivity().getAuthorSay();
                // Nothing happens without an author note or while the avatar is hidden, so
                // setAuthorAvatarVisible(false) also disables the popup.
                if (TextUtils.isEmpty(authorSay) || iv_AuthorAvatar.getVisibility() != View.VISIBLE) {
                    return;
                }

                // The note is URL-decoded. If decoding throws, for example on a malformed %
                // escape, the undecoded string is shown instead.
                try {
                    authorSay = URLDecoder.decode(authorSay, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                View contentView = getReadActivity().getLayoutInflater().inflate(R.layout.layout_tip_content_horizontal, null);
                ((TextView) contentView.findViewById(R.id.tv_Author)).setText(authorSay);
                int paddingSize = (int) getReadActivity().getResources().getDimensionPixelSize(R.dimen.dp_32);
                // Popup anchored to the author panel. It slides in from 800px through a small
                // bounce over 1000 ms and slides out to 800px in 500 ms; a touch outside closes
                // it.
                new EasyDialog(getReadActivity())
                        .setLayout(contentView)
                        .setGravity(0)
                        .setBackgroundColor(ActivityCompat.getColor(getReadActivity(), R.color._848484))//浅灰
                        .setLocationByAttachedView(rl_AuthorPanel)
                        .setAnimationTranslationShow(1
                                , 1000
                                , new float[]{800, -100, -50, 50, 0})
                        .setAnimationTranslationDismiss(1
                                , 500
                                , new float[]{0, 800})
                        .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                        .setTouchOutsideDismiss(true)
                        .setMarginLeftAndRight(paddingSize, paddingSize)
                        .setMatchParent(false)
                        .setOutsideColor(ActivityCompat.getColor(getReadActivity(), R.color.outside_color_gray))
                        .setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {
                            @Override
                            public void onDismissed() {
                                // System bars are hidden again once the popup closes.
                                hideSystemUi();
                            }
                        })
                        .show();
                break;
            case R.id.tv_CurFontName:
                Intent settingIntent = new Intent(getReadActivity(), FontSettingActivity.class);
                getReadActivity().startActivityForResult(settingIntent, REQUEST_SETTINGS);
                break;
            default:

                break;
        }
    }


    @OnClick({R.id.tv_LightSystem})
    void onClickLightSystem(View v) {
        switch (v.getId()) {
            case R.id.tv_LightSystem://系统亮度
                // Flips the label; selected means automatic system brightness, which disables the
                // manual bar.
                tv_LightSystem.setSelected(!tv_LightSystem.isSelected());
                boolean select = tv_LightSystem.isSelected();
                seekBar_Light.setEnabled(!select);
                if (select) {
                    ScreenLightUtils.startAutoBrightness(getReadActivity());
                } else {
                    // Leaving automatic mode reapplies the bar's level. For example, progress 5
                    // gives level 6 and about 0.6.
                    ScreenLightUtils.stopAutoBrightness(getReadActivity());
                    int progress = seekBar_Light.getProgress();
                    applyLightLevel(progress + 1);
                }
                break;
        }
    }

    @OnClick({R.id.tv_FontSizeMinus, R.id.tv_FontSizeAdd})
    public void onClickFontSizeBar(View v) {
        if (v instanceof TextView) {
            // Steps from the stored size rather than the label, one unit per tap.
            int fontSize = ReadFontSize.getFontSizeBySP(readActivity);
            switch (v.getId()) {
                case R.id.tv_FontSizeMinus:
                    --fontSize;
                    break;
                case R.id.tv_FontSizeAdd:
                    ++fontSize;
                    break;
            }
            // formatFontSize decides whether the step is valid. It is applied only when
            // formatFontSize returns the value unchanged; otherwise nothing is shown, saved or
            // sent.
            int formatFontSize = ReadFontSize.formatFontSize(fontSize);
            if (fontSize == formatFontSize) {
                showFontSize(formatFontSize);
                ReadFontSize.saveFontSizeBySP(getReadActivity(), formatFontSize);
                // Sent after saving, so anything the handler reads from preferences already holds
                // the new size.
                handler.obtainMessage(MSG_FONT_SIZE, formatFontSize).sendToTarget();
            }
        }
    }

    @OnClick({R.id.ib_lineSpaceMax, R.id.ib_lineSpaceSecond, R.id.ib_lineSpaceThird, R.id.ib_lineSpaceMin})
    public void onClickLineSpace(View v) {
        // Tapping the button that is already selected does nothing.
        if (v instanceof ImageButton && !((ImageButton) v).isSelected()) {
            // The default type stays only if the id matches none of the four cases.
            int defaultLineSpace = ReadLineSpace.getDefaultLineSpaceType();
            switch (v.getId()) {
                case R.id.ib_lineSpaceMin:
                    defaultLineSpace = 0;
                    break;
                case R.id.ib_lineSpaceThird:
                    defaultLineSpace = 1;
                    break;
                case R.id.ib_lineSpaceSecond:
                    defaultLineSpace = 2;
                    break;
                case R.id.ib_lineSpaceMax:
                    defaultLineSpace = 3;
                    break;
            }
            updateLineSpaceSelection(defaultLineSpace);
            ReadLineSpace.saveLineSpaceTypeBySP(getReadActivity(), defaultLineSpace);

            // Handler receives the spacing count derived from the type, not the type 0..3 itself.
            int lineSpace = ReadLineSpace.getLineSpaceCount(getReadActivity(), defaultLineSpace);
            handler.obtainMessage(MSG_LINE_SPACE_COUNT, lineSpace).sendToTarget();
        }
    }

    @OnClick({R.id.v_ReadBg1, R.id.v_ReadBg2, R.id.v_ReadBg3, R.id.v_ReadBg4, R.id.v_ReadBg5
            , R.id.v_ReadBg6, R.id.v_ReadBg7, R.id.v_ReadBg8})
    void onClickReadBg(View v) {
        // Finds the tapped swatch's index in v_ReadBgs (tapping v_ReadBg3 gives 2) and deselects
        // the others, so exactly one stays selected.
        int bgIndex = 0;
        for (int i = 0; i < v_ReadBgs.length; i++) {
            View readBg = v_ReadBgs[i];
            if (v.getId() == readBg.getId()) {
                bgIndex = i;
                readBg.setSelected(true);
            } else {
                readBg.setSelected(false);
            }
        }
        saveReadStyle(bgIndex);
    }

    @OnClick({R.id.linearLayout_ReadConfig})
    public void onClickTestPanel(View view) {
        switch (view.getId()) {

        }
    }

    @OnClick({R.id.button_PreviousChapter, R.id.button_NextChapter})
    public void onClickChapterBar(View view) {
        switch (view.getId()) {
            case R.id.button_PreviousChapter://上一章
                // Chapter stepping is left to the activity; this class only forwards the tap.
                readActivity.jumpPreviousMenu();
                break;
            case R.id.button_NextChapter:
                readActivity.jumpNextMenu();//下一章
                break;
        }
    }

    @OnClick({R.id.button_ReadConfig, R.id.button_BookChapter, R.id.button_EyesMode, R.id.view_MenuComment})
    public void onClickFunctionBar(View view) {
        switch (view.getId()) {
            case R.id.button_ReadConfig:
                getReadActivity().trackEvent(C.SETTING_CLICK);
                // Hiding the function bar also stops any running barrage. isShown is false when
                // any ancestor is hidden, and in that case the panel is made visible.
                setFunctionBarVisible(false);
                if (linearLayout_ReadConfig.isShown()) {
                    linearLayout_ReadConfig.setVisibility(View.GONE);
                } else {
                    linearLayout_ReadConfig.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_BookChapter:
                getReadActivity().trackEvent(C.READDIRECTORY_CLICK);
                Intent intent = BookMenuActivityAutoBundle.createIntentBuilder(bookInfo.bookId).createIntent(readActivity);
                readActivity.startActivityForResult(intent, REQUEST_BOOK_MENU);
                break;
            case R.id.button_EyesMode:
                getReadActivity().trackEvent(C.DAYANDNIGHT_CLICK);
                // Sends 1 when switching from night to day and 2 when switching from day to night,
                // then stores and shows the flipped flag.
                boolean nightMode = PreferenceUtils.getBoolean(readActivity, "nightstyle", false);
                if (nightMode) {
                    handler.obtainMessage(BookReadSettingUi.MSG_EYES_MODE, 1).sendToTarget();
                } else {
                    handler.obtainMessage(BookReadSettingUi.MSG_EYES_MODE, 2).sendToTarget();
                }
                PreferenceUtils.putBoolean(readActivity, "nightstyle", !nightMode);
                updateEyesModeButton(!nightMode);
                break;
            case R.id.view_MenuComment:
                getReadActivity().trackEvent(C.COMMENT_CLICK);

                // Current chapter id goes to the comment list as a string made by concatenation.
                Intent commentActivity = MenuCommentListActivityAutoBundle.createIntentBuilder(bookInfo, getReadActivity().menuid+"").buildIntent(getReadActivity());
                getReadActivity().startActivity(commentActivity);
                break;
        }
    }

    public void setFunctionBarVisible(boolean visible) {
        linearLayout_FunctionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Barrages start only while the bar is visible, so hiding it ends any barrage.
        if (!visible) {
            stopBarrage();//CommentBarrage
        }
    }

    /**
     * 背景
     */
    private void restoreReadStyle() {
        // Default "0" selects the first swatch. The stored value must parse as an int from 0 to 7,
        // or parseInt or the array index throws.
        String bgStr = PreferenceUtils.getString(readActivity, "readstyle", "0");
        int bgIndex = Integer.parseInt(bgStr);
        v_ReadBgs[bgIndex].setSelected(true);
    }

    /**
     * 进入阅读界面,隐藏状态栏
     */
    public void hideSystemUi() {
        // Hides the action bar when there is one and requests fullscreen, which hides the status
        // bar.
        ActionBar actionBar = readActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        readActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 显示系统状态栏
     */
    public void showSystemUi() {
        ActionBar actionBar = readActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        // LAYOUT_FULLSCREEN lets the status bar show while content stays laid out behind it.
        readActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Returns true only when the panel was visible and has now been closed, and false when it was
     * already gone. Closing also hides the system bars, the function bar (ending any barrage) and
     * the config panel.
     */
    public boolean hideSettingMenu() {
        boolean response = false;
        View v = settingMenuLayout;
        if (v.getVisibility() != View.GONE) {
            hideSystemUi();
            v.setVisibility(View.GONE);
            setFunctionBarVisible(false);
            linearLayout_ReadConfig.setVisibility(View.GONE);
            response = true;
        }
        return response;
    }

    /**
     * 章节收费规则
     *
     * @param list
     */
    public void showAutoBuyOrder(int list, ErrMsgView errMsgView) {
        // Auto-buy is stored per user and per book; the value "1" means it is on.
        String key = "IS_AUTO_BUY" + UserManager.getUserId() + bookInfo.bookId;
        String b = PreferenceUtils.getConfigString(readActivity, "USER_CONFIG", key);
        if (!StringUtils2.isEmpty(b) && b.equals("1")) {
            // Both branches show the system bars and open the order screen for chapter list with
            // REQUEST_BOOKREAD_ORDER. The delay is 1000 ms when auto-buy is on and 500 ms
            // otherwise.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount > 3) {
                        onClick(errMsgView.getButton(R.id.btn_Refresh));//点击刷新
                        ++retryCount;
                    } else {
                        handler.removeCallbacks(this);
                        showSystemUi();//显示状态栏
                        Intent intent = OrderActivityAutoBundle.createIntentBuilder(bookInfo.bookId, list).build(readActivity);
                        readActivity.startActivityForResult(intent, C.REQUEST_BOOKREAD_ORDER);
                        retryCount = 0;
                    }
                }
            }, 1000L);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSystemUi();
                    Intent intent = OrderActivityAutoBundle.createIntentBuilder(bookInfo.bookId, list).build(readActivity);
                    readActivity.startActivityForResult(intent, C.REQUEST_BOOKREAD_ORDER);
                }
            }, 500L);
        }
    }

    private BookReadActivity getReadActivity() {
        return readActivity;
    }

    public void jumpToChapter(int list) {
        // Goes straight to the activity, without touching the seek bar.
        readActivity.jumpToMenu(list);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setReadTitle(String title) {
        readActivity.setTitle(title);
    }

    /**
     * 加载作者头像
     *
     * @param bookInfo
     */
    public void loadAuthorAvatar(BookInfo bookInfo) {
        // Options give the default user icon while loading and on failure.
        pageImageLoader.display(iv_AuthorAvatar, bookInfo.authorAvatar, authorDisplayOptions, true);//作者头像
    }

    public void setAuthorAvatarVisible(boolean visible) {
        // Also gates the author popup, which onClick ignores while the avatar is not visible.
        if (visible) {
            ViewUtils.visible(iv_AuthorAvatar);
        } else {
            ViewUtils.gone(iv_AuthorAvatar);
        }
    }

    /**
     * 展示小说段落评论弹幕
     *
     * @param comments
     */
    public void showCommentBarrage(final List<Comment> comments) {
        // Starts only while the function bar is visible and no barrage is running; a call made
        // during a run is dropped, not queued.
        if (linearLayout_FunctionBar.getVisibility() != View.VISIBLE
                || (barrageAnimatorSet != null && barrageAnimatorSet.isRunning())) {
            return;
        }
        ViewUtils.visible(fl_CommentBarragePanel);

        final int screenWidth = DensityUtils.getScreenWidth(getReadActivity());
        // Each comment takes the row with the same index.
        barrageCount = comments.size();
        barrageAnimatorSet = new AnimatorSet();//设置动画集合
        barrageAnimators = new ArrayList<>();
        for (int i = 0; i < barrageCount; i++) {
            final View barrageView = v_BarrageArray[i];
            TextView textViewContent = (TextView) ButterKnife.findById(barrageView, R.id.tv_CommentContent);
            ImageView imageViewAvatar = (ImageView) ButterKnife.findById(barrageView, R.id.iv_AuthorAvatar);
            Comment comment = comments.get(i);

            textViewContent.setText(StringUtils2.cutString(comment.content, 60));
            // Built once by the first barrage. At that moment both rows are also moved to
            // screenWidth, just past the right edge.
            if (barrageDisplayOptions == null) {
                barrageDisplayOptions = new DisplayOptions();
                barrageDisplayOptions.setAnimation((Animation) null);
                barrageDisplayOptions.setDisplayType(1);
                barrageDisplayOptions.setLoadingBitmap(BitmapFactory.decodeResource(readActivity.getResources(), R.drawable.user_icon_normal));
                barrageDisplayOptions.setLoadFailBitmap(BitmapFactory.decodeResource(readActivity.getResources(), R.drawable.user_icon_normal));
                int widthAndHeightPX = DensityUtils.dp2px(getReadActivity(), 32);
                barrageDisplayOptions.setWidth(widthAndHeightPX);
                barrageDisplayOptions.setHeight(widthAndHeightPX);

                for (View barrage : v_BarrageArray) {
                    barrage.setX(screenWidth);//初始位置
                }
            }
            pageImageLoader.display(imageViewAvatar, comment.avatar, barrageDisplayOptions);
            float itemHeight = DensityUtils.dpToPx(getReadActivity(), 32);
            float margin = DensityUtils.dpToPx(getReadActivity(), 16);
            // X is reset to 0 so that TRANSLATION_X alone sets the position. Rows stack with 16dp
            // gaps: row 0 at y = 16dp, row 1 at 32 + 32 = 64dp.
            barrageView.setX(0);
            barrageView.setY(itemHeight * i + margin * (i + 1));

            // The animation needs the row's measured width, so it is built after the next layout
            // pass. The listener removes itself so it runs once per call.
            barrageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    barrageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int barrageWidth = barrageView.getWidth();
                    int DURATION_BASE = 6000;
                    // nextInt(2001) yields 0 to 2000, so each row takes 6000 to 8000 ms.
                    int duration = DURATION_BASE + (new Random().nextInt(2001));//6s-8s

                    // Slides from the right edge until the row is fully off the left edge; on a
                    // 1080px screen a 400px row goes from 1080 to -400.
                    ObjectAnimator translation = ObjectAnimator.ofFloat(barrageView
                            , View.TRANSLATION_X
                            , new float[]{screenWidth, 0 - barrageWidth})
                            .setDuration(duration);
                    barrageAnimators.add(translation);
                    // The set starts only when the last row has reported its layout, so all rows
                    // move together; when the set ends, the panel is hidden.
                    if (barrageAnimators.size() == barrageCount) {
                        barrageAnimatorSet.playTogether(barrageAnimators);
                        barrageAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                hideBarragePanel();
                            }
                        });
                        barrageAnimatorSet.start();
                    }
                }
            });

        }
    }

    private void stopBarrage() {
        if (barrageAnimatorSet != null && barrageAnimatorSet.isRunning()) {
            // end() jumps the animators to their final state and fires onAnimationEnd, which hides
            // the panel; the direct hide also covers the case where nothing was running.
            barrageAnimatorSet.end();
        }
        hideBarragePanel();
    }

    private void hideBarragePanel() {
        ViewUtils.gone(fl_CommentBarragePanel);
    }

    public void showMenuCommentCount(BookMenu bookMenu) {
        // Clears first so a previous chapter's count never lingers. A null menu or the count "0"
        // leaves it hidden; any other string is shown as is.
        ViewUtils.gone(tv_MenuContentCount);
        tv_MenuContentCount.setText("");
        if (bookMenu == null || "0".equals(bookMenu.commentCount)) {
            return;
        }

        ViewUtils.visible(tv_MenuContentCount);
        tv_MenuContentCount.setText(bookMenu.commentCount);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Marks the tapped voice as selected and saves its name under "TTS_VOICE_NAME_STR".
        readBgAdapter.setSelectedPosition(position);
        readBgAdapter.notifyDataSetChanged();
        String voiceName = voiceNames[position];
        PreferenceUtils.putString(getReadActivity(), "TTS_VOICE_NAME_STR", voiceName);
    }

}
