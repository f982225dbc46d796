/*
 * Connects SignResultActivity's fields and click handlers to the views found under a root view.
 * The constructor looks up each id, casts it into the matching field, and attaches a debouncing
 * click listener that forwards to onClickGif, onCollectMenuClick, onBookMenuClick or
 * onAddSignClick. Each view that gets a listener is also kept in a private field of this class.
 * unbind reverses all of this: it nulls the target's fields, detaches each listener and clears
 * target, so a second call throws.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

/**
 * Generic over T so that a subclass of the activity can be bound with the same class and keep its
 * own type.
 */
public class SignResultActivity_ViewBinding<T extends SignResultActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; unbind treats null as the sign that the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * Views carrying a listener are kept here because unbind has to detach each listener. The
   * target's fields cannot cover this, since help_Panel and tvUseIntegral have no field there and
   * the arrays are nulled first.
   */
  private View viewGif;

  private View viewHelpPanel;

  private View viewUseIntegral;

  /**
   * One entry per collect button, so each listener can be removed on its own in unbind.
   */
  private View viewCollectOne;

  private View viewCollectTwo;

  private View viewCollectThree;

  private View viewCollectFour;

  /**
   * One entry per cover image, kept for the same listener cleanup.
   */
  private View viewBookImageOne;

  private View viewBookImageTwo;

  private View viewBookImageThree;

  private View viewBookImageFour;

  /**
   * The seven make-up buttons, Monday to Sunday, kept for listener cleanup.
   */
  private View viewAddSignMon;

  private View viewAddSignTue;

  private View viewAddSignWed;

  private View viewAddSignThur;

  private View viewAddSignFri;

  private View viewAddSignSat;

  private View viewAddSignSun;

  /**
   * Each findRequired call throws IllegalStateException, with the description string in its
   * message, when the id is absent or the cast fails. A layout missing any of these ids therefore
   * fails here rather than at first use.
   */
  @UiThread
  public SignResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bottomPanel_ll = Utils.findRequiredViewAsType(source, R.id.bottomPanel_ll, "field 'bottomPanel_ll'", LinearLayout.class);
    target.signContent = Utils.findRequiredViewAsType(source, R.id.signContent, "field 'signContent'", TextView.class);
    // ivGif is both a field and a click source, so it is looked up once, cast into the field and
    // then kept for its listener.
    view = Utils.findRequiredView(source, R.id.ivGif, "field 'ivGif' and method 'onClickGif'");
    target.ivGif = Utils.castView(view, R.id.ivGif, "field 'ivGif'", ImageView.class);
    viewGif = view;
    // The debouncing listener ignores any further click on a debounced view until the main thread
    // runs the re-enable posted by the previous click, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGif(v);
      }
    });
    target.pb_Progress = Utils.findRequiredViewAsType(source, R.id.pb_Progress, "field 'pb_Progress'", ProgressBar.class);
    // help_Panel has no field on the activity; only its click handler is bound, so the view lives
    // only in viewHelpPanel.
    view = Utils.findRequiredView(source, R.id.help_Panel, "method 'onClickGif'");
    viewHelpPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGif(v);
      }
    });
    // Like help_Panel, tvUseIntegral has only a handler, which sends it to onClickGif's switch.
    view = Utils.findRequiredView(source, R.id.tvUseIntegral, "method 'onClickGif'");
    viewUseIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGif(v);
      }
    });
    // The collect buttons are looked up here only to attach listeners; the tvBookCollects array is
    // filled later from the same ids.
    view = Utils.findRequiredView(source, R.id.tv_bookCollectOne, "method 'onCollectMenuClick'");
    viewCollectOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bookCollectTwo, "method 'onCollectMenuClick'");
    viewCollectTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bookCollectThree, "method 'onCollectMenuClick'");
    viewCollectThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bookCollectFour, "method 'onCollectMenuClick'");
    viewCollectFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectMenuClick(v);
      }
    });
    // The cover images get their listeners here; the ivBookImages array is filled later from the
    // same ids.
    view = Utils.findRequiredView(source, R.id.iv_BookImageOne, "method 'onBookMenuClick'");
    viewBookImageOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_BookImageTwo, "method 'onBookMenuClick'");
    viewBookImageTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_BookImageThree, "method 'onBookMenuClick'");
    viewBookImageThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_BookImageFour, "method 'onBookMenuClick'");
    viewBookImageFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookMenuClick(v);
      }
    });
    // All seven make-up buttons forward to one handler, which tells the days apart by each view's
    // tag and not by its id.
    view = Utils.findRequiredView(source, R.id.tv_AddSign_Mon, "method 'onAddSignClick'");
    viewAddSignMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSignClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_AddSign_Tue, "method 'onAddSignClick'");
    viewAddSignTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSignClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_AddSign_Wed, "method 'onAddSignClick'");
    viewAddSignWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSignClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_AddSign_Thur, "method 'onAddSignClick'");
    viewAddSignThur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSignClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_AddSign_Fri, "method 'onAddSignClick'");
    viewAddSignFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSignClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_AddSign_sat, "method 'onAddSignClick'");
    viewAddSignSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSignClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_AddSign_sun, "method 'onAddSignClick'");
    viewAddSignSun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSignClick(v);
      }
    });
    // arrayOf keeps the order of its arguments. That order gives the index rule the activity
    // depends on: slot i of ivBookImages, rlRoots, cdViews and tvBookCollects is the same card.
    target.ivBookImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_BookImageOne, "field 'ivBookImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_BookImageTwo, "field 'ivBookImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_BookImageThree, "field 'ivBookImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_BookImageFour, "field 'ivBookImages'", ImageView.class));
    target.rlRoots = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rl_rootOne, "field 'rlRoots'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_rootTwo, "field 'rlRoots'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_rootThree, "field 'rlRoots'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_rootFour, "field 'rlRoots'", RelativeLayout.class));
    target.cdViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cdOne, "field 'cdViews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cdTwo, "field 'cdViews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cdThree, "field 'cdViews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cdFour, "field 'cdViews'", CardView.class));
    target.tvBookCollects = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_bookCollectOne, "field 'tvBookCollects'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_bookCollectTwo, "field 'tvBookCollects'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_bookCollectThree, "field 'tvBookCollects'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_bookCollectFour, "field 'tvBookCollects'", TextView.class));
    // Monday comes first, so the button for day number d sits at index d - 1, which the activity
    // uses when it hides a button after a make-up sign-in.
    target.tvAddSignWeeks = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_AddSign_Mon, "field 'tvAddSignWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_AddSign_Tue, "field 'tvAddSignWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_AddSign_Wed, "field 'tvAddSignWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_AddSign_Thur, "field 'tvAddSignWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_AddSign_Fri, "field 'tvAddSignWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_AddSign_sat, "field 'tvAddSignWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_AddSign_sun, "field 'tvAddSignWeeks'", TextView.class));
    // Same Monday-to-Sunday order as tvAddSignWeeks, so one index picks the same day in both
    // arrays.
    target.tvWeeks = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tvMon, "field 'tvWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvTue, "field 'tvWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvWed, "field 'tvWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvThur, "field 'tvWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvFri, "field 'tvWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvSat, "field 'tvWeeks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvSun, "field 'tvWeeks'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails here and not on a null view
    // further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references to the views; any later use of them in
    // the activity meets null.
    target.bottomPanel_ll = null;
    target.signContent = null;
    target.ivGif = null;
    target.pb_Progress = null;
    target.ivBookImages = null;
    target.rlRoots = null;
    target.cdViews = null;
    target.tvBookCollects = null;
    target.tvAddSignWeeks = null;
    target.tvWeeks = null;

    // Each listener holds the target, so detaching it breaks the link from the view back to the
    // activity.
    viewGif.setOnClickListener(null);
    viewGif = null;
    viewHelpPanel.setOnClickListener(null);
    viewHelpPanel = null;
    viewUseIntegral.setOnClickListener(null);
    viewUseIntegral = null;
    viewCollectOne.setOnClickListener(null);
    viewCollectOne = null;
    viewCollectTwo.setOnClickListener(null);
    viewCollectTwo = null;
    viewCollectThree.setOnClickListener(null);
    viewCollectThree = null;
    viewCollectFour.setOnClickListener(null);
    viewCollectFour = null;
    viewBookImageOne.setOnClickListener(null);
    viewBookImageOne = null;
    viewBookImageTwo.setOnClickListener(null);
    viewBookImageTwo = null;
    viewBookImageThree.setOnClickListener(null);
    viewBookImageThree = null;
    viewBookImageFour.setOnClickListener(null);
    viewBookImageFour = null;
    viewAddSignMon.setOnClickListener(null);
    viewAddSignMon = null;
    viewAddSignTue.setOnClickListener(null);
    viewAddSignTue = null;
    viewAddSignWed.setOnClickListener(null);
    viewAddSignWed = null;
    viewAddSignThur.setOnClickListener(null);
    viewAddSignThur = null;
    viewAddSignFri.setOnClickListener(null);
    viewAddSignFri = null;
    viewAddSignSat.setOnClickListener(null);
    viewAddSignSat = null;
    viewAddSignSun.setOnClickListener(null);
    viewAddSignSun = null;

    // Clearing target last lets the guard above reject any further unbind call.
    this.target = null;
  }
}
