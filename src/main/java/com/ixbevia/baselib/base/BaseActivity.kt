/*
 * Base for screens that put their own layout inside a shared frame and swap it with no-network,
 * no-data and loading placeholders. onCreate sets the shared layout, adds the layout from layoutID
 * under fly_root and looks up the three stubs. It then creates the Job, binds ButterKnife views
 * and registers with EventBus, and calls baseInit last. onDestroy undoes the ActivityManager and
 * EventBus registration and cancels the Job, so coroutines launched in this scope stop with the
 * activity. Each show method leaves one of the four areas visible and hides the other three.
 */
package com.ixbevia.baselib.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.ixbevia.baselib.R
import com.ixbevia.baselib.utils.ActivityManager
import com.ixbevia.baselib.utils.AdaptScreenUtil
import com.ixbevia.baselib.utils.Constants
import com.ixbevia.baselib.utils.eventbus.EventBusParams
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {
    /**
     * mJob is assigned only in onCreate, so reading this before then fails the non-null assertion.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + mJob!!

    protected var mContentView: View? = null
    protected var mBundle: Bundle? = null
    /**
     * True between onResume and onPause.
     */
    var isResume = false
    protected var mVsNoNet: ViewStub? = null
    protected var mVsNoData: ViewStub? = null
    protected var mVsLoading: ViewStub? = null
    protected var mRootFly: FrameLayout? = null
    protected var mJob: Job? = null

    protected var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baselib_activity_base)
        // Paired with removeActivity in onDestroy.
        ActivityManager.getInstance().addActivity(this)
        // Must follow setContentView, because it looks up fly_root in the shared layout.
        initContentView()
        initCommonView()
        this.mContext = this
        this.mBundle = intent.extras
        // Created before baseInit, so subclasses can launch coroutines there.
        this.mJob = Job()
        // Runs after the subclass layout is attached, so its views can be bound.
        ButterKnife.bind(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Runs last, when views, extras, the Job and EventBus registration are all in place.
        baseInit(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        this.isResume = true
    }

    override fun onPause() {
        super.onPause()
        this.isResume = false
    }

    override fun onDestroy() {
        ActivityManager.getInstance().removeActivity(this)
        EventBus.getDefault().unregister(this)
        // Cancelling the parent Job cancels every coroutine launched through this scope.
        mJob!!.cancel()
        super.onDestroy()
    }

    private fun initCommonView() {
        this.mVsNoNet = findViewById(R.id.vs_no_net)
        this.mVsNoData = findViewById(R.id.vs_no_data)
        this.mVsLoading = findViewById(R.id.vs_loading)
    }

    private fun initContentView() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        this.mRootFly = findViewById(R.id.fly_root)
        // Inflated without a parent; the MATCH_PARENT params take effect when it is added to the
        // frame.
        this.mContentView = View.inflate(this, this.layoutID, null)
        this.mRootFly!!.addView(this.mContentView, params)
    }

    /**
     * 展示无数据

     */
    fun showNoDataView() {
        this.mContentView?.visibility = View.GONE
        mVsNoNet?.visibility = View.GONE
        mVsNoData?.visibility = View.VISIBLE
        mVsLoading?.visibility = View.GONE
        // A ViewStub inflates when first made visible, so the retry button can only be found after
        // the line above; the click reads mRefreshListener at click time.
        findViewById<View>(R.id.ly_no_data)?.findViewById<TextView>(R.id.tv_refresh)?.setOnClickListener {
            mRefreshListener?.onRefresh()
        }
    }

    /**
     * 展示无网络

     */
    fun showNoNetView() {
        this.mContentView?.visibility = View.GONE
        mVsNoData?.visibility = View.GONE

        mVsNoNet?.visibility = View.VISIBLE
        mVsLoading?.visibility = View.GONE
        findViewById<View>(R.id.ly_no_net)?.findViewById<TextView>(R.id.tv_refresh)?.setOnClickListener {
            mRefreshListener?.onRefresh()
        }
    }

    /**
     * 展示正常
     */
    fun showNormalView() {
        this.mContentView?.visibility = View.VISIBLE
        mVsNoData?.visibility = View.GONE
        if (this.mVsNoNet != null) {
            mVsNoNet?.visibility = View.GONE
        }
        mVsLoading?.visibility = View.GONE
    }

    /**
     * 显示加载进度布局
     */
    fun showLoadingView() {
        this.mContentView?.visibility = View.GONE
        mVsNoData?.visibility = View.GONE
        if (this.mVsNoNet != null) {
            mVsNoNet?.visibility = View.GONE
        }
        mVsLoading?.visibility = View.VISIBLE
    }


    /**
     * 获取主布局
     */
    protected abstract val layoutID: Int

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    protected abstract fun baseInit(savedInstanceState: Bundle?)

    /**
     * Set through setRefreshListener and called from the retry buttons of both placeholders.
     */
    private var mRefreshListener: RefreshListener? = null

    fun setRefreshListener(listener: RefreshListener?) {
        this.mRefreshListener = listener
    }

    interface RefreshListener {
        fun onRefresh()
    }

    @Subscribe
    open fun onEventMainThread(event: EventBusParams?) {
    }

    override fun getResources(): Resources {
        // Every resource lookup goes through AdaptScreenUtil.adaptWidth with
        // Constants.BASE.BASIC_SIZE.
        return AdaptScreenUtil.adaptWidth(super.getResources(), Constants.BASE.BASIC_SIZE)
    }
}
