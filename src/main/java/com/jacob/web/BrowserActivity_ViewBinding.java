/*
 * ButterKnife binding for BrowserActivity: the constructor finds each bound id in the given root
 * and assigns the typed view to the activity's field, failing if a view is missing or has the
 * wrong type. unbind clears those same fields once and throws if called again.
 */
package com.jacob.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.baselib.widget.SimpleTitleBar;
import com.jacob.baseframeworkapplication.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Using the decor view as the root means the activity's content view must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    this.target = target;

    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mSimpleTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_browser, "field 'mSimpleTitleBar'", SimpleTitleBar.class);
    target.mFlH5Container = Utils.findRequiredViewAsType(source, R.id.fl_h5_container, "field 'mFlH5Container'", FrameLayout.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fr_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_browser, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BrowserActivity target = this.target;
    // target is nulled just below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mSimpleTitleBar = null;
    target.mFlH5Container = null;
    target.mFlAdContainer = null;
    target.mSmartRefreshLayout = null;
  }
}
