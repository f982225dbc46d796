/*
 * Wires FragmentBookDetail to its layout. The constructor looks up each view by id, casts it into
 * the fragment's field, and attaches debounced listeners that forward clicks on five views to
 * target.onClick. It keeps those five views so that unbind can detach their listeners and then
 * null every field. A second call to unbind throws, because target is cleared last.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.ralnelin.reader.R;

import me.kaede.tagview.TagView;

/**
 * The type parameter lets one binding fill any subclass of FragmentBookDetail, since only the
 * fields and onClick are touched.
 */
public class FragmentBookDetail_ViewBinding<T extends FragmentBookDetail> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View viewBookRead;

  private View viewMenu;

  private View viewIntroduce;

  private View viewCollect;

  private View viewAuthorPanel;

  @UiThread
  public FragmentBookDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    // The description names both the field and the method, so a lookup failure reports everything
    // that depends on this view.
    view = Utils.findRequiredView(source, R.id.bt_BookRead, "field 'btBookRead' and method 'onClick'");
    target.btBookRead = Utils.castView(view, R.id.bt_BookRead, "field 'btBookRead'", Button.class);
    viewBookRead = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the read button
    // issues one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMenuCount = Utils.findRequiredViewAsType(source, R.id.tv_MenuCount, "field 'tvMenuCount'", TextView.class);
    target.tvMaxMenuDate = Utils.findRequiredViewAsType(source, R.id.tv_MaxMenuDate, "field 'tvMaxMenuDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_Menu, "field 'rlMenu' and method 'onClick'");
    target.rlMenu = Utils.castView(view, R.id.rl_Menu, "field 'rlMenu'", RelativeLayout.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_introduce, "field 'llIntroduce' and method 'onClick'");
    target.llIntroduce = Utils.castView(view, R.id.ll_introduce, "field 'llIntroduce'", LinearLayout.class);
    viewIntroduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_DetailStatus, "field 'tvDetailStatus'", TextView.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_Original, "field 'tvOriginal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_collect, "field 'rlCollect' and method 'onClick'");
    target.rlCollect = Utils.castView(view, R.id.rl_collect, "field 'rlCollect'", LinearLayout.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.siv_AuthorAvatar = Utils.findRequiredViewAsType(source, R.id.siv_AuthorAvatar, "field 'siv_AuthorAvatar'", ShapedImageView.class);
    target.tv_AuthorName = Utils.findRequiredViewAsType(source, R.id.tv_AuthorName, "field 'tv_AuthorName'", TextView.class);
    target.ll_TagsPanel = Utils.findRequiredViewAsType(source, R.id.ll_TagsPanel, "field 'll_TagsPanel'", LinearLayout.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TagView.class);
    target.ll_GuessPanel = Utils.findRequiredViewAsType(source, R.id.ll_GuessPanel, "field 'll_GuessPanel'", LinearLayout.class);
    target.recyclerView_Guess = Utils.findRequiredViewAsType(source, R.id.recyclerView_Content, "field 'recyclerView_Guess'", RecyclerView.class);
    // ll_AuthorPanel has no field in the fragment; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_AuthorPanel, "method 'onClick'");
    viewAuthorPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears the fields and detaches the listeners; subclasses that override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCollect = null;
    target.btBookRead = null;
    target.tvMenuCount = null;
    target.tvMaxMenuDate = null;
    target.rlMenu = null;
    target.tvIntroduce = null;
    target.llIntroduce = null;
    target.tvDetailStatus = null;
    target.tvOriginal = null;
    target.rlCollect = null;
    target.siv_AuthorAvatar = null;
    target.tv_AuthorName = null;
    target.ll_TagsPanel = null;
    target.tagView = null;
    target.ll_GuessPanel = null;
    target.recyclerView_Guess = null;

    // Detaching the listeners keeps clicks on views that outlive the binding from reaching the
    // fragment.
    viewBookRead.setOnClickListener(null);
    viewBookRead = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewIntroduce.setOnClickListener(null);
    viewIntroduce = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewAuthorPanel.setOnClickListener(null);
    viewAuthorPanel = null;

    // Cleared last so that the guard above trips on any later call.
    this.target = null;
  }
}
