/*
 * Connects a category grid ViewHolder's three view fields to the views of an inflated cell, and
 * releases them again. The constructor looks each view up by id and type; unbind sets the fields
 * and the kept target to null.
 */
package com.ralnelin.reader.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class SearchBookCategoryGridAdapter$ViewHolder_ViewBinding<T extends SearchBookCategoryGridAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public SearchBookCategoryGridAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the cell or the view has another
    // type, so a wrong layout fails at bind time.
    target.iv_CategoryImg = Utils.findRequiredViewAsType(source, R.id.iv_CategoryImg, "field 'iv_CategoryImg'", ImageView.class);
    target.tv_CategoryName = Utils.findRequiredViewAsType(source, R.id.tv_CategoryName, "field 'tv_CategoryName'", TextView.class);
    target.tv_CategoryCount = Utils.findRequiredViewAsType(source, R.id.tv_CategoryCount, "field 'tv_CategoryCount'", TextView.class);
  }
  
  @Override
  @android.support.annotation.CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.iv_CategoryImg = null;
    target.tv_CategoryName = null;
    target.tv_CategoryCount = null;
    this.target = null;
  }
}
