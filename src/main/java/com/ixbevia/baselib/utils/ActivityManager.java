/*
 * Keeps a process-wide stack of live activities in the order they were added. Code can read the
 * top one, look one up by class, or finish the top one, all but the first, or all of them. The
 * finishing methods pop or clear entries themselves, so a later removeActivity for those
 * activities finds nothing and leaves the stack unchanged.
 */
package com.ixbevia.baselib.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理，按启动顺序保存存活的 Activity
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();
    private final Stack<Activity> mActivityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 栈顶 Activity，栈为空时返回 null
     */
    public Activity currentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /**
     * 移出并结束栈顶 Activity，连续调用依次结束不同的 Activity
     */
    public void finishActivity() {
        if (!mActivityStack.isEmpty()) {
            mActivityStack.pop().finish();
        }
    }

    /**
     * 结束除第一个以外的所有 Activity
     */
    public void finishUtilRoot() {
        // Pops from the top until one entry is left, so an empty or one-entry stack is left alone.
        while (mActivityStack.size() > 1) {
            mActivityStack.pop().finish();
        }
    }

    public int activityCounts() {
        return mActivityStack.size();
    }

    /**
     * 获取指定类的存活 Activity，没有时返回 null
     */
    public Activity getActivity(Class<?> cls) {
        // Searches from the top down, so the most recently added match wins. equals compares exact
        // classes, so a subclass of cls is not returned.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void finishAllActivity() {
        // Finishes every activity, the first one included, and only then empties the stack in one
        // step.
        for (Activity activity : mActivityStack) {
            activity.finish();
        }
        mActivityStack.clear();
    }
}
