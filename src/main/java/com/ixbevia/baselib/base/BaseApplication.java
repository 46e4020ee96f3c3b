/*
 * Sets up process-wide helpers when the application starts. It stores itself in a static field,
 * initializes the resource, screen-adaptation, app and UI utilities, and then configures logging,
 * toasts and ARouter. Logging and ARouter's debug mode are both switched on only when
 * BuildConfig.DEBUG is true.
 */
package com.ixbevia.baselib.base;

import android.app.Application;
import android.view.Gravity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixbevia.baselib.BuildConfig;
import com.ixbevia.baselib.utils.AdaptScreenUtil;
import com.ixbevia.baselib.utils.AppUtil;
import com.ixbevia.baselib.utils.LogUtil;
import com.ixbevia.baselib.utils.ResourceUtil;
import com.ixbevia.baselib.utils.UIUtil;
import com.ixbevia.baselib.utils.toast.ToastStrategy;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastQQStyle;

import java.util.ArrayList;

/**
 * @Description: Application 基类
 *
 */
public class BaseApplication extends Application {
    //应用Application 实例对象
    public static Application Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that any helper reading BaseApplication.Instance during the init calls
        // below already sees this object.
        Instance = this;
        ResourceUtil.init(this);
        AdaptScreenUtil.init(this);
        AppUtil.init(this);
        // UIUtil must be initialized before initToast, because initToast calls UIUtil.pt2Px for
        // the toast offset.
        UIUtil.init(this);
        initLog();
        initToast();
        if (BuildConfig.DEBUG) {
            // ARouter's debug mode has to be enabled before ARouter.init for it to take effect.
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    private void initLog() {
        LogUtil.getConfig()
                .setLogSwitch(BuildConfig.DEBUG)// 设置 log 总开关
                .setConsoleSwitch(BuildConfig.DEBUG)// 设置是否输出到控制台开关
                .setGlobalTag(null)// 设置 log 全局标签
                .setLogHeadSwitch(true)// 设置 log 头信息开关
                .setLog2FileSwitch(false)// 打印 log 时是否存到文件的开关
                .setDir("")// 设置日志文件目录
                .setFilePrefix("")// 设置日志文件前缀
                .setFileExtension(".log")// 设置日志文件后缀
                .setBorderSwitch(true)// 输出日志是否带边框开关
                .setSingleTagSwitch(true)// 一条日志仅输出一条
                .setStackDeep(1)// log 栈深度
                .setStackOffset(0)// 设置栈偏移，比如二次封装的话就需要设置
                .setSaveDays(3)// 设置日志可保留天数
                // 新增 ArrayList 格式化器
                .addFormatter(new LogUtil.IFormatter<ArrayList>() {
                    @Override
                    public String format(ArrayList list) {
                        // Wraps the list's own toString, so a list holding 1 and 2 logs as
                        // "LogUtils Formatter ArrayList { [1, 2] }".
                        return "LogUtils Formatter ArrayList { " + list.toString() + " }";
                    }
                })
                .setFileWriter(null);// 设置用于写入日志文件的写入者
    }

    /**
     * The vertical offset given to setGravity is 100 pt converted to pixels by UIUtil, which
     * onCreate initializes before this method runs.
     */
    private void initToast() {
        //初始化Toast
        ToastUtils.init(this);
        //设置Toast的样式
        ToastUtils.initStyle(new ToastQQStyle(this));
        //设置吐司拦截器
        ToastUtils.setToastHandler(new ToastStrategy(this));
        //设置Toast显示在底部
        ToastUtils.setGravity(Gravity.BOTTOM, 0
                , UIUtil.pt2Px(100.0F));
    }
}
