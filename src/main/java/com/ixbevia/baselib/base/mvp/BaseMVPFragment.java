/*
 * init is called from onCreateView after mContext is set. It attaches the presenter that
 * TUtil.getT returns for type index 0, if any. onDestroy detaches and clears that presenter and
 * runs clearRefer, then calls the superclass onDestroy, which unregisters from EventBus.
 */
package com.ixbevia.baselib.base.mvp;

import com.ixbevia.baselib.base.BaseFragment;

/**
 * @Description: 使用MVP的Fragment基类
 *
 */
public abstract class BaseMVPFragment<T extends BaseMVPPresenter> extends BaseFragment implements IBaseView {
    protected T mPresenter;

    @Override
    protected void init() {
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            //如果要使用MVP模式就必须继承BaseMVPPresenter
            mPresenter.attachView(mContext, this);
        }
    }

    @Override
    public void onDestroy() {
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
