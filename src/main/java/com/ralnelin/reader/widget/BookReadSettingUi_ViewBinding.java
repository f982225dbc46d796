/*
 * Wires the read screen's settings panel into a BookReadSettingUi through ButterKnife. The
 * constructor looks each id up in source and stores the view in a field of the target. For views
 * that take clicks, it also keeps a private reference and installs a DebouncingOnClickListener
 * that calls one of the target's handler methods. The clickable views share eight such methods, so
 * each method must tell its views apart by the View it is given. unbind undoes this in a fixed
 * order: first the target's fields, then each listener through the private references, then the
 * target itself. A binding is made once and unbound at most once.
 */
package com.ralnelin.reader.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

/**
 * Binds the reading settings panel of a BookReadSettingUi to the views of the read screen and
 * wires its click handlers. Every id is looked up with a required lookup, so the read layout must
 * hold all of them.
 */
public class BookReadSettingUi_ViewBinding<T extends BookReadSettingUi> implements Unbinder {
  /**
   * Holds the target from construction until unbind, and is null only after unbind; unbind uses
   * that null as its sign that the bindings are already cleared.
   */
  protected T target;

  /**
   * Each private view field keeps the view a listener was set on. unbind nulls the target's fields
   * before it removes listeners, so these references are the only way it can reach those views
   * again.
   */
  private View viewLoReadingSetting;

  private View viewRlAuthorPanel;

  private View viewLinearLayoutReadConfig;

  private View viewButtonEyesMode;

  private View viewTvLightSystem;

  private View viewIbLineSpaceMax;

  private View viewIbLineSpaceSecond;

  private View viewIbLineSpaceThird;

  private View viewIbLineSpaceMin;

  private View viewTvFontSizeAdd;

  private View viewTvFontSizeMinus;

  private View viewTvCurFontName;

  private View viewTvSettingMore;

  private View viewVReadBg1;

  private View viewVReadBg2;

  private View viewVReadBg3;

  private View viewVReadBg4;

  private View viewVReadBg5;

  private View viewVReadBg6;

  private View viewVReadBg7;

  private View viewVReadBg8;

  private View viewButtonPreviousChapter;

  private View viewButtonNextChapter;

  private View viewButtonReadConfig;

  private View viewButtonBookChapter;

  private View viewViewMenuComment;

  /**
   * Precondition: source already holds every id used below, so call this after the read layout is
   * in place. The description string in each lookup names the field or method that needs the view,
   * and the failure for a missing or wrongly typed view reports that text.
   */
  @UiThread
  public BookReadSettingUi_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // settingMenuLayout is stored as a plain View with no castView, so the layout may use any view
    // class for lo_reading_setting. The same view goes into viewLoReadingSetting so its listener
    // can be removed later.
    view = Utils.findRequiredView(source, R.id.lo_reading_setting, "field 'settingMenuLayout' and method 'onClick'");
    target.settingMenuLayout = view;
    viewLoReadingSetting = view;
    // A DebouncingOnClickListener lets one click through and drops further clicks until the main
    // thread has run its reset, so a fast double tap reaches target.onClick once. Each clickable
    // view below gets its own listener instance.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_AuthorPanel, "field 'rl_AuthorPanel' and method 'onClick'");
    // castView checks that the found view is a RelativeLayout before it is stored. A layout that
    // uses another class for rl_AuthorPanel fails here at bind time, not later in the target.
    target.rl_AuthorPanel = Utils.castView(view, R.id.rl_AuthorPanel, "field 'rl_AuthorPanel'", RelativeLayout.class);
    viewRlAuthorPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views take no click handler, so they are written only into the target. There is no
    // private reference to them, and unbind only needs to null the target's fields.
    target.iv_AuthorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_AuthorAvatar, "field 'iv_AuthorAvatar'", ImageView.class);
    target.seekBar_ChapterProgress = Utils.findRequiredViewAsType(source, R.id.seekBar_ChapterProgress, "field 'seekBar_ChapterProgress'", SeekBar.class);
    target.textView_ChapterProgress = Utils.findRequiredViewAsType(source, R.id.textView_ChapterProgress, "field 'textView_ChapterProgress'", TextView.class);
    target.linearLayout_FunctionBar = Utils.findRequiredViewAsType(source, R.id.linearLayout_FunctionBar, "field 'linearLayout_FunctionBar'", LinearLayout.class);
    // Clicks on linearLayout_ReadConfig go to onClickTestPanel, not to onClick like the settings
    // panel and the author panel.
    view = Utils.findRequiredView(source, R.id.linearLayout_ReadConfig, "field 'linearLayout_ReadConfig' and method 'onClickTestPanel'");
    target.linearLayout_ReadConfig = Utils.castView(view, R.id.linearLayout_ReadConfig, "field 'linearLayout_ReadConfig'", LinearLayout.class);
    viewLinearLayoutReadConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTestPanel(v);
      }
    });
    target.seekBar_TestFontSize = Utils.findRequiredViewAsType(source, R.id.seekBar_TestFontSize, "field 'seekBar_TestFontSize'", SeekBar.class);
    target.ll_TestFontSizePanel = Utils.findRequiredViewAsType(source, R.id.ll_TestFontSizePanel, "field 'll_TestFontSizePanel'", LinearLayout.class);
    target.seekBar_TestLineSpace = Utils.findRequiredViewAsType(source, R.id.seekBar_TestLineSpace, "field 'seekBar_TestLineSpace'", SeekBar.class);
    target.ll_TestLineSpacePanel = Utils.findRequiredViewAsType(source, R.id.ll_TestLineSpacePanel, "field 'll_TestLineSpacePanel'", LinearLayout.class);
    // button_EyesMode shares onClickFunctionBar with button_ReadConfig, button_BookChapter and
    // view_MenuComment. That handler has only the clicked View to tell these four apart.
    view = Utils.findRequiredView(source, R.id.button_EyesMode, "field 'button_EyesMode' and method 'onClickFunctionBar'");
    target.button_EyesMode = Utils.castView(view, R.id.button_EyesMode, "field 'button_EyesMode'", Button.class);
    viewButtonEyesMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFunctionBar(v);
      }
    });
    target.seekBar_Light = Utils.findRequiredViewAsType(source, R.id.seekBar_Light, "field 'seekBar_Light'", SeekBar.class);
    target.textView_Light = Utils.findRequiredViewAsType(source, R.id.textView_Light, "field 'textView_Light'", TextView.class);
    // tv_LightSystem is the only view whose clicks go to onClickLightSystem.
    view = Utils.findRequiredView(source, R.id.tv_LightSystem, "field 'tv_LightSystem' and method 'onClickLightSystem'");
    target.tv_LightSystem = Utils.castView(view, R.id.tv_LightSystem, "field 'tv_LightSystem'", TextView.class);
    viewTvLightSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightSystem(v);
      }
    });
    // All four line-space buttons (Max, Second, Third, Min) call onClickLineSpace, so the spacing
    // to use has to come from the clicked view.
    view = Utils.findRequiredView(source, R.id.ib_lineSpaceMax, "field 'ib_lineSpaceMax' and method 'onClickLineSpace'");
    target.ib_lineSpaceMax = Utils.castView(view, R.id.ib_lineSpaceMax, "field 'ib_lineSpaceMax'", ImageButton.class);
    viewIbLineSpaceMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLineSpace(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_lineSpaceSecond, "field 'ib_lineSpaceSecond' and method 'onClickLineSpace'");
    target.ib_lineSpaceSecond = Utils.castView(view, R.id.ib_lineSpaceSecond, "field 'ib_lineSpaceSecond'", ImageButton.class);
    viewIbLineSpaceSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLineSpace(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_lineSpaceThird, "field 'ib_lineSpaceThird' and method 'onClickLineSpace'");
    target.ib_lineSpaceThird = Utils.castView(view, R.id.ib_lineSpaceThird, "field 'ib_lineSpaceThird'", ImageButton.class);
    viewIbLineSpaceThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLineSpace(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_lineSpaceMin, "field 'ib_lineSpaceMin' and method 'onClickLineSpace'");
    target.ib_lineSpaceMin = Utils.castView(view, R.id.ib_lineSpaceMin, "field 'ib_lineSpaceMin'", ImageButton.class);
    viewIbLineSpaceMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLineSpace(v);
      }
    });
    // tv_FontSizeAdd and tv_FontSizeMinus both call onClickFontSizeBar. Whether to grow or shrink
    // the font is decided from the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_FontSizeAdd, "field 'tv_FontSizeAdd' and method 'onClickFontSizeBar'");
    target.tv_FontSizeAdd = Utils.castView(view, R.id.tv_FontSizeAdd, "field 'tv_FontSizeAdd'", TextView.class);
    viewTvFontSizeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSizeBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_FontSizeMinus, "field 'tv_FontSizeMinus' and method 'onClickFontSizeBar'");
    target.tv_FontSizeMinus = Utils.castView(view, R.id.tv_FontSizeMinus, "field 'tv_FontSizeMinus'", TextView.class);
    viewTvFontSizeMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSizeBar(v);
      }
    });
    target.tv_FontSize = Utils.findRequiredViewAsType(source, R.id.tv_FontSize, "field 'tv_FontSize'", TextView.class);
    // tv_CurFontName sends its clicks to the same onClick as the settings panel, the author panel
    // and tv_SettingMore.
    view = Utils.findRequiredView(source, R.id.tv_CurFontName, "field 'tv_CurFontName' and method 'onClick'");
    target.tv_CurFontName = Utils.castView(view, R.id.tv_CurFontName, "field 'tv_CurFontName'", TextView.class);
    viewTvCurFontName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_TestFontSize = Utils.findRequiredViewAsType(source, R.id.tv_TestFontSize, "field 'tv_TestFontSize'", TextView.class);
    target.tv_TestLineSpace = Utils.findRequiredViewAsType(source, R.id.tv_TestLineSpace, "field 'tv_TestLineSpace'", TextView.class);
    target.tv_MenuContentCount = Utils.findRequiredViewAsType(source, R.id.tv_MenuContentCount, "field 'tv_MenuContentCount'", TextView.class);
    target.fl_CommentBarragePanel = Utils.findRequiredViewAsType(source, R.id.fl_CommentBarragePanel, "field 'fl_CommentBarragePanel'", FrameLayout.class);
    // tv_SettingMore is bound only for its click. It has no field in the target, so the private
    // reference is the only one kept.
    view = Utils.findRequiredView(source, R.id.tv_SettingMore, "method 'onClick'");
    viewTvSettingMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The eight background swatches all call onClickReadBg. Each one is looked up again further
    // down to build v_ReadBgs, so a swatch is reachable through both its private field and that
    // array.
    view = Utils.findRequiredView(source, R.id.v_ReadBg1, "method 'onClickReadBg'");
    viewVReadBg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadBg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg2, "method 'onClickReadBg'");
    viewVReadBg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadBg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg3, "method 'onClickReadBg'");
    viewVReadBg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadBg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg4, "method 'onClickReadBg'");
    viewVReadBg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadBg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg5, "method 'onClickReadBg'");
    viewVReadBg5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadBg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg6, "method 'onClickReadBg'");
    viewVReadBg6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadBg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg7, "method 'onClickReadBg'");
    viewVReadBg7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadBg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg8, "method 'onClickReadBg'");
    viewVReadBg8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadBg(v);
      }
    });
    // The previous and next chapter buttons share onClickChapterBar and have no field in the
    // target.
    view = Utils.findRequiredView(source, R.id.button_PreviousChapter, "method 'onClickChapterBar'");
    viewButtonPreviousChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChapterBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_NextChapter, "method 'onClickChapterBar'");
    viewButtonNextChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChapterBar(v);
      }
    });
    // button_ReadConfig, button_BookChapter and view_MenuComment are bound only for their clicks;
    // button_EyesMode is the only function bar view that also gets a target field.
    view = Utils.findRequiredView(source, R.id.button_ReadConfig, "method 'onClickFunctionBar'");
    viewButtonReadConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFunctionBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_BookChapter, "method 'onClickFunctionBar'");
    viewButtonBookChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFunctionBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_MenuComment, "method 'onClickFunctionBar'");
    viewViewMenuComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFunctionBar(v);
      }
    });
    // The array order gives each background its index, and that index is saved as the read
    // style.
    target.v_ReadBgs = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.v_ReadBg1, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg2, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg3, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg4, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg5, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg6, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg7, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg8, "field 'v_ReadBgs'"));
    // v_Barrage1 and v_Barrage2 are only collected into v_BarrageArray in this order. No listener
    // is set on them, so unbind has nothing to remove for them.
    target.v_BarrageArray = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.v_Barrage1, "field 'v_BarrageArray'"), 
        Utils.findRequiredView(source, R.id.v_Barrage2, "field 'v_BarrageArray'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws rather than touching views that are already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field releases the target's views, along with their listeners and the
    // arrays, once the read screen is gone.
    target.settingMenuLayout = null;
    target.rl_AuthorPanel = null;
    target.iv_AuthorAvatar = null;
    target.seekBar_ChapterProgress = null;
    target.textView_ChapterProgress = null;
    target.linearLayout_FunctionBar = null;
    target.linearLayout_ReadConfig = null;
    target.seekBar_TestFontSize = null;
    target.ll_TestFontSizePanel = null;
    target.seekBar_TestLineSpace = null;
    target.ll_TestLineSpacePanel = null;
    target.button_EyesMode = null;
    target.seekBar_Light = null;
    target.textView_Light = null;
    target.tv_LightSystem = null;
    target.ib_lineSpaceMax = null;
    target.ib_lineSpaceSecond = null;
    target.ib_lineSpaceThird = null;
    target.ib_lineSpaceMin = null;
    target.tv_FontSizeAdd = null;
    target.tv_FontSizeMinus = null;
    target.tv_FontSize = null;
    target.tv_CurFontName = null;
    target.tv_TestFontSize = null;
    target.tv_TestLineSpace = null;
    target.tv_MenuContentCount = null;
    target.fl_CommentBarragePanel = null;
    target.v_ReadBgs = null;
    target.v_BarrageArray = null;

    // Listeners are removed through the private references because the target's fields were nulled
    // above. Clearing each listener also drops the anonymous listener's reference to the target,
    // and then the reference itself is dropped.
    viewLoReadingSetting.setOnClickListener(null);
    viewLoReadingSetting = null;
    viewRlAuthorPanel.setOnClickListener(null);
    viewRlAuthorPanel = null;
    viewLinearLayoutReadConfig.setOnClickListener(null);
    viewLinearLayoutReadConfig = null;
    viewButtonEyesMode.setOnClickListener(null);
    viewButtonEyesMode = null;
    viewTvLightSystem.setOnClickListener(null);
    viewTvLightSystem = null;
    viewIbLineSpaceMax.setOnClickListener(null);
    viewIbLineSpaceMax = null;
    viewIbLineSpaceSecond.setOnClickListener(null);
    viewIbLineSpaceSecond = null;
    viewIbLineSpaceThird.setOnClickListener(null);
    viewIbLineSpaceThird = null;
    viewIbLineSpaceMin.setOnClickListener(null);
    viewIbLineSpaceMin = null;
    viewTvFontSizeAdd.setOnClickListener(null);
    viewTvFontSizeAdd = null;
    viewTvFontSizeMinus.setOnClickListener(null);
    viewTvFontSizeMinus = null;
    viewTvCurFontName.setOnClickListener(null);
    viewTvCurFontName = null;
    viewTvSettingMore.setOnClickListener(null);
    viewTvSettingMore = null;
    viewVReadBg1.setOnClickListener(null);
    viewVReadBg1 = null;
    viewVReadBg2.setOnClickListener(null);
    viewVReadBg2 = null;
    viewVReadBg3.setOnClickListener(null);
    viewVReadBg3 = null;
    viewVReadBg4.setOnClickListener(null);
    viewVReadBg4 = null;
    viewVReadBg5.setOnClickListener(null);
    viewVReadBg5 = null;
    viewVReadBg6.setOnClickListener(null);
    viewVReadBg6 = null;
    viewVReadBg7.setOnClickListener(null);
    viewVReadBg7 = null;
    viewVReadBg8.setOnClickListener(null);
    viewVReadBg8 = null;
    viewButtonPreviousChapter.setOnClickListener(null);
    viewButtonPreviousChapter = null;
    viewButtonNextChapter.setOnClickListener(null);
    viewButtonNextChapter = null;
    viewButtonReadConfig.setOnClickListener(null);
    viewButtonReadConfig = null;
    viewButtonBookChapter.setOnClickListener(null);
    viewButtonBookChapter = null;
    viewViewMenuComment.setOnClickListener(null);
    viewViewMenuComment = null;

    // Clearing target comes last, so the code above still runs with a valid target and any later
    // unbind call throws.
    this.target = null;
  }
}
