/*
 * Shows each toast as a short system Toast built on the Application context, with the requested
 * gravity and offsets, whatever thread the call arrives on.
 */
package com.ixbevia.baselib.utils.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.toast.IToastStrategy;

/**
 * 应用自己的 Toast 处理：在主线程通过系统 Toast 显示
 */
public class ToastStrategy implements IToastStrategy {
    private final Application mApplication;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ToastStrategy(Application application) {
        mApplication = application;
    }

    @Override
    public void showToast(final CharSequence text, final int gravity, final int xOffset, final int yOffset) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(mApplication, text, Toast.LENGTH_SHORT);
                toast.setGravity(gravity, xOffset, yOffset);
                toast.show();
            }
        };
        // A Toast must be made and shown on a thread with a Looper. Calls on the main thread
        // therefore run at once, and calls from other threads are posted to the main-looper
        // Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
