/*
 * Base for fragments that wrap the subclass layout in a shared frame holding stubs for no-network,
 * no-data and loading states. onCreateView builds that frame, stores the activity, context and
 * saved state, binds ButterKnife views, registers on the default EventBus and then calls the
 * subclass init. onDestroy unregisters from EventBus. setUserVisibleHint keeps a visibility flag
 * that can be true only after the view has been created, and the main lifecycle callbacks are
 * logged under one tag.
 */
package com.ixbevia.baselib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.ixbevia.baselib.R;
import com.ixbevia.baselib.utils.LogUtil;
import com.ixbevia.baselib.utils.eventbus.EventBusParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: Fragment 基类
 *
 */

public abstract class BaseFragment extends Fragment {
    private static final String tag = "BaseFragment";
    public Activity mActivity;
    protected FrameLayout mRootFly;
    protected View mContentView;
    protected Context mContext;
    //保存的数据
    protected Bundle mBundle;
    //刷新监听器
    private BaseActivity.RefreshListener mRefreshListener;
    protected ViewStub mVsNoNet;
    protected ViewStub mVsNoData;
    protected ViewStub mVsLoading;
    boolean isInit = false;
    boolean isVisibleToUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame must exist before initCommonView runs, because the stubs are looked up inside
        // mRootFly.
        View rootView = initContentView(inflater, container);
        initCommonView();
        mActivity = getActivity();
        // Activity and context are set before init runs, since subclasses such as BaseMVPFragment
        // pass mContext on from init.
        mContext = getContext();
        // Null on first creation; it holds the saved state only when the fragment is recreated.
        mBundle = savedInstanceState;
        ButterKnife.bind(this, rootView);
        if (!EventBus.getDefault().isRegistered(this)) {
            // The view can be created again without onDestroy in between, and EventBus rejects
            // registering the same subscriber twice, so the registration is checked first. The
            // empty onEventMainThread subscriber lets every subclass register, since EventBus
            // refuses objects that have no @Subscribe method.
            EventBus.getDefault().register(this);
        }
        init();
        // Set only after init, so any setUserVisibleHint call that arrives earlier leaves
        // isVisibleToUser false.
        isInit = true;
        LogUtil.d(tag, toString() + "onCreateView ");

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(tag, toString() + "onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(tag, toString() + "onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(tag, toString() + "onPause ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(tag, toString() + "onStop ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(tag, toString() + "onDestroyView ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a hint of true before onCreateView gives false, and the same hint after it
        // gives true. A hint of false always gives false.
        this.isVisibleToUser = isInit && isVisibleToUser;
        LogUtil.d(tag, toString() + "setUserVisibleHint " + isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.d(tag, toString() + "onDestroy ");
    }

    /**
     * 初始化ContentView
     *
     * @return
     */
    private View initContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.baselib_fragment_base, container, false);
        mRootFly = rootView.findViewById(R.id.fly_root);
        // The subclass layout is inflated without a parent, so the layout attributes on its root
        // are not applied. The view then takes the default layout params of mRootFly when it is
        // added.
        mContentView = inflater.inflate(getLayoutID(), null);
        mRootFly.addView(mContentView);
        return rootView;
    }

    private void initCommonView() {
        // The stubs are only looked up here and stay uninflated until something inflates them.
        mVsNoNet = mRootFly.findViewById(R.id.vs_no_net);
        mVsNoData = mRootFly.findViewById(R.id.vs_no_data);
        mVsLoading = mRootFly.findViewById(R.id.vs_loading);
    }

    /**
     * fragment刷新
     */
    interface RefreshListener {

        /**
         * 刷新
         */
        void onRefresh();
    }

    public void setRefreshListener(BaseActivity.RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }


    /**
     * 设置获取LayoutID
     *
     * @return
     */
    protected abstract int getLayoutID();


    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 事件
     * EventBusParams  数据携带者
     */
    @Subscribe
    public void onEventMainThread(EventBusParams params) {
    }


}
