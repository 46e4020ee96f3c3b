/*
 * Holds the view, context and model for one screen. attachView fills them and calls the onStart
 * hook. detachView clears them and lets the model release its own references through clearRefer.
 */
package com.ixbevia.baselib.base.mvp;

import android.content.Context;

/**
 * @Description: MVP基础类Presenter
 *
 */
public abstract class BaseMVPPresenter<T extends IBaseView, M extends IBaseModel>
        implements IBasePresenter {

    protected T mView;
    protected M mRequest;
    protected Context mContext;


    /**
     * 绑定view，一般在初始化中调用该方法
     */
    public void attachView(Context context, T view) {
        mContext = context;
        mView = view;
        //根据第二个泛型参数创建 Model 对象
        mRequest = TUtil.getT(this, 1);
        // Called last, so the onStart hook already sees mContext, mView and mRequest.
        onStart();
    }

    public void detachView() {
        mView = null;
        mContext = null;
        // mRequest can be null when TUtil.getT returns nothing, hence the check.
        if (mRequest != null) {
            mRequest.clearRefer();
            mRequest = null;
        }
    }


    /**
     * 做初始化操作
     * 在 P 与 V 绑定时调用，可在此做 P 层的初始化操作
     */
    protected void onStart() {
    }

}
