/*
 * Binds RefreshSampleActivity's txRecycleview field to the view with id tx_recycleview, searching
 * from the window's decor view when no source view is given. findRequiredViewAsType fails if that
 * view is missing or of another type. unbind clears the field and the stored target, so a second
 * call throws IllegalStateException.
 */
package com.garviria.zznc.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviria.zznc.R;
import com.garviria.zznc.view.refresh.TxRefreshRecyclerView;

public class RefreshSampleActivity_ViewBinding implements Unbinder {
  private RefreshSampleActivity target;

  @UiThread
  public RefreshSampleActivity_ViewBinding(RefreshSampleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefreshSampleActivity_ViewBinding(RefreshSampleActivity target, View source) {
    this.target = target;

    target.txRecycleview = Utils.findRequiredViewAsType(source, R.id.tx_recycleview, "field 'txRecycleview'", TxRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshSampleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txRecycleview = null;
  }
}
