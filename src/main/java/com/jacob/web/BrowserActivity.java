/*
 * Hosts a single H5 page in a DWebView inside a pull-to-refresh container. baseInit reads the URL
 * from the bundle, parses the nested __webview_options__ query parameter into a MagicParamBean,
 * configures the title bar from it, then creates the web view and presenter and loads the URL. The
 * activity receives the page's title, loading, error and back events through its IBrowserView
 * methods, and JS replies through onReturnVal. The back key and the left title button go through
 * web history first, while pause and resume are passed to the page as JS actions through the
 * presenter.
 */
package com.jacob.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.MenuPopupWindow;

import butterknife.BindView;

import com.ixbevia.baselib.base.BaseActivity;
import com.ixbevia.baselib.utils.ActivityManager;
import com.ixbevia.baselib.utils.StatusBarHelper;
import com.ixbevia.baselib.widget.SimpleTitleBar;
import com.hjq.toast.ToastUtils;
import com.jacob.baseframeworkapplication.R;
import com.jacob.web.js.bean.JsNavigationBarBean;
import com.jacob.web.js.bean.MagicParamBean;
import com.jacob.web.js.util.JsApiHelper;
import com.jacob.web.js.util.OnJsReturnVal;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class BrowserActivity extends BaseActivity implements IBrowserView, OnJsReturnVal, OnRefreshListener {
    /**
     * Bundle key for the page address; a missing or empty value shows the no-data view and skips
     * all other setup.
     */
    public static final String URL = "browser_url";

    //js magic参数封装在__webview_options__中
    public static final String MAGIC_PARAM = "__webview_options__";
    /**
     * Keys read from the decoded options string; each one overrides the MagicParamBean default
     * only when present and non-empty, except TITLE, which is always copied.
     */
    public static final String TITLE = "title";
    public static final String SHOWLOADING = "showLoading";
    public static final String FORBIDTITLE = "forbidTitle";
    public static final String ISIMMERSIVE = "isImmersive";
    public static final String CURRENTPAGE = "currentPage";
    public static final String WHOLEPAGE = "wholePage";
    public static final String NEWPAGE = "newPage";

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.tb_browser)
    SimpleTitleBar mSimpleTitleBar;

    @BindView(R.id.fl_h5_container)
    FrameLayout mFlH5Container;

    @BindView(R.id.fr_ad_container)
    public FrameLayout mFlAdContainer;

    @BindView(R.id.srl_browser)
    SmartRefreshLayout mSmartRefreshLayout;


    private DWebView mDWebView;

    private String mUrl;

    private String mJsStr;

    private MenuPopupWindow mTopBarSettingsPopuWindow;//popuwindow

    //当前页面加载结果,只要不异常就行
    private int pageLoadResultState;

    //退出操作
    private long mCurrentTime = 0L;
    //js注入的初始数据
    public MagicParamBean mMagicParamBean;
    //简单逻辑封层,对dwebview解析及相应的返回做封层
    public BrowserPresenter mBrowserPresenter;

    @Override
    public int getLayoutID() {
        return R.layout.app_activity_browser;
    }


    @Override
    public void baseInit(final Bundle savedInstanceState) {
        //空安全判断
        mUrl = getMBundle() == null ? null : getMBundle().getString(URL);

        // With no URL, no refresh listener, web view or presenter is created, so the later
        // callbacks that null-check mDWebView or mBrowserPresenter do nothing.
        if (TextUtils.isEmpty(mUrl)) {
            showNoDataView();
            pageLoadResultState = -1;
            return;
        }

        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setHeaderHeight(150);
        MaterialHeader header = new MaterialHeader(this);
        //默认尺寸
        header.setSize(MaterialHeader.SIZE_DEFAULT);
        mSmartRefreshLayout.setRefreshHeader(header);

        mJsStr = JsApiHelper.getJsStr();

        //初始化webview配置
        String initMagicStr = Uri.parse(mUrl).getQueryParameter(MAGIC_PARAM);
        // The bean is created even when no options are given, so initUI and the presenter always
        // receive a non-null bean carrying its own defaults.
        mMagicParamBean = new MagicParamBean();
        if (!TextUtils.isEmpty(initMagicStr)) {
            // The options string is itself query-formatted; prefixing "?" makes it parsable, e.g.
            // a value of "title=News&isImmersive=1" gives title "News" and isImmersive "1".
            Uri magicParamUri = Uri.parse("?" + initMagicStr);


            // Copied even when absent, leaving null, which initUI treats as keeping the layout's
            // title text.
            mMagicParamBean.title = magicParamUri.getQueryParameter(TITLE);

            if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(SHOWLOADING))) {
                mMagicParamBean.showLoading = magicParamUri.getQueryParameter(SHOWLOADING);
            }

            if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(FORBIDTITLE))) {
                mMagicParamBean.forbidTitle = magicParamUri.getQueryParameter(FORBIDTITLE);
            }

            if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(ISIMMERSIVE))) {
                mMagicParamBean.isImmersive = magicParamUri.getQueryParameter(ISIMMERSIVE);
            }

            if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(CURRENTPAGE))) {
                mMagicParamBean.currentPage = magicParamUri.getQueryParameter(CURRENTPAGE);
            }

            if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(WHOLEPAGE))) {
                mMagicParamBean.wholePage = magicParamUri.getQueryParameter(WHOLEPAGE);
            }
            if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(NEWPAGE))) {
                mMagicParamBean.newPage = magicParamUri.getQueryParameter(NEWPAGE);
            }

        }


        initUI();

        initWebView(mMagicParamBean, mJsStr);

        // Loading comes last so the presenter and the injected JS interface are attached before
        // the page starts.
        mDWebView.loadUrl(mUrl);
    }

    private void initUI() {
        // Immersive mode hides the whole title bar and leaves the status bar as it is; otherwise
        // the status bar becomes white with its content colour switched and the title bar gets
        // click handling.
        if (mMagicParamBean.isImmersive()) {
            mSimpleTitleBar.setVisibility(View.GONE);
        } else {
            //默认结构默认处理
            StatusBarHelper.getInstance().switchStatusBarBackground(R.color.white, this);
            StatusBarHelper.getInstance().setStatusBarContentColor(true, this);

            if (!TextUtils.isEmpty(mMagicParamBean.title)) {
                mTvTitle.setText(mMagicParamBean.title);
            }
            mSimpleTitleBar.setOnTitleBarClickListener(new SimpleTitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    noticeJs2GoBack();
                }

                @Override
                public void onRightClick(int position) {
                    //js询问是否注入方法
                    mDWebView.hasJavascriptMethod(RIGHTBARBTNCLICKACTION,
                            new OnReturnValue<Boolean>() {
                                @Override
                                public void onValue(Boolean retValue) {
                                    if (retValue) {
                                        mBrowserPresenter.callJsAction
                                                (RIGHTBARBTNCLICKACTION,
                                                        null, BrowserActivity.this);
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView(MagicParamBean magicParamBean, String jsStr) {
        // The web view is built in code and added to the container, so onDestroy has to detach it
        // from that parent itself.
        mDWebView = new DWebView(getMContext());
        mBrowserPresenter = new BrowserPresenter(this, mDWebView, magicParamBean, jsStr, mUrl);
        mFlH5Container.addView(mDWebView);
        JsApiHelper.injectJs2DWebView(mDWebView, this);
    }


    //通知JS 返回
    private void noticeJs2GoBack() {
        onBackIntercept(null);
    }


    @Override
    public void onReceivedTitle(String title) {
        // isReadTitle decides whether titles reported by the page replace the one set from the
        // options.
        if (mTvTitle != null && mMagicParamBean.isReadTitle()) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onShowLoading(boolean isShow) {
        if (isShow) {
            showLoadingView();
        } else if (mDWebView.getVisibility() == View.VISIBLE) {
            showNormalView();
        }
    }

    @Override
    public void onShowError() {
        if (mDWebView != null) {
            // Only records the failure state; nothing on screen changes here.
            pageLoadResultState = -1;
        }
    }

    @Override
    public void onBackIntercept(Object rule) {
        // Any non-null rule swallows the event; only null, passed by the back key and the left
        // title button, acts.
        if (rule != null) {
            return;
        }
        // Order: step back in web history first, then ask for confirmation if this is the only
        // activity, else close this screen.
        if (mDWebView != null && mDWebView.canGoBack()) {
            mDWebView.goBack();
        } else if (ActivityManager.getInstance().activityCounts() == 1) {
            //退出程序
            long currentTime = System.currentTimeMillis();
            // Double press to exit: a press at 10000 ms stores the time and toasts; one at 11500
            // ms is within 2000 ms and finishes; one at 12500 ms would toast again and restart the
            // window. mCurrentTime starts at 0, so the first press always toasts.
            if ((currentTime - mCurrentTime) > 2000L) {
                mCurrentTime = currentTime;
                ToastUtils.show(com.ixbevia.baselib.R.string.app_exit);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        if (mDWebView != null) {
            // Loading a blank page and clearing history happen before the view is detached and
            // destroyed; the field is then nulled so later callbacks skip it.
            mDWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mDWebView.clearHistory();

            ((ViewGroup) mDWebView.getParent()).removeView(mDWebView);
            mDWebView.destroy();
            mDWebView = null;
        }
        if (mBrowserPresenter != null) {
            // The presenter is released after the web view and before super.onDestroy().
            mBrowserPresenter.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onReturnVal(String action, Object retValue) {
        if (action.equals(BACK)) {
            //退出
        } else if (action.equals(OPTIONMENU)) {
            //如果已经显示了
        } else if (action.equals(PAUSE)) {
            //暂停返回
        } else if (action.equals(RESUME)) {
            //唤醒返回
        } else if (action.equals(RIGHTBARBTNCLICKACTION)) {
            //由于使用hasJavascript替代后可删除调用
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mBrowserPresenter != null) {
            // Tells the page the host has paused; onResume sends RESUME the same way. With no URL
            // the presenter is null and nothing is sent.
            mBrowserPresenter.callJsAction(PAUSE, null, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBrowserPresenter != null) {
            mBrowserPresenter.callJsAction(RESUME, null, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        noticeJs2GoBack();
    }

    /**
     * 设置右边按钮显示状态
     */
    public void setRightBtnVisible(int visibility) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        mIvRight.setVisibility(visibility);
    }

    /**
     * 设置清单信息
     */
    public boolean setTitleRightBtnStyle(JsNavigationBarBean navigationBarBean) {

        // Passes the bean's icon, text, font, text colour and width to the title bar and returns
        // its result.
        return mSimpleTitleBar.setRightBtnStyle(navigationBarBean.icon,
                navigationBarBean.text, navigationBarBean.font, navigationBarBean.textColor, navigationBarBean.width);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (mDWebView != null) {
            // The reload runs in the background, and the web view is made visible with the normal
            // view shown at once; finishRefresh runs right away, so the spinner stops before the
            // page finishes loading.
            mDWebView.reload();
            mDWebView.setVisibility(View.VISIBLE);
            showNormalView();
            mSmartRefreshLayout.finishRefresh();
        }
    }

}
