/*
 * In baseInit, gets a presenter from TUtil.getT for type index 0 and, if one is returned, attaches
 * this activity to it as both context and view. On destroy, it detaches and drops the presenter,
 * then calls the clearRefer hook before the superclass teardown runs.
 */
package com.ixbevia.baselib.base.mvp;

import android.os.Bundle;

import com.ixbevia.baselib.base.BaseActivity;

/**
 * @Description: 使用MVP的Activity基类
 *
 */
public abstract class BaseMVPActivity<T extends BaseMVPPresenter> extends BaseActivity implements IBaseView {
    protected T mPresenter;

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            //如果要使用MVP模式就必须继承BaseMVPPresenter
            mPresenter.attachView(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        clearRefer();
        super.onDestroy();
    }

    /**
     * 销毁前清除一些引用对象，防止内存泄漏
     */
    protected void clearRefer() {

    }
}
