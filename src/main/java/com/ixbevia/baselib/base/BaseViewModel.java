/*
 * Holds one MutableLiveData for subclasses to post into and exposes it to observers only as
 * read-only LiveData. refreshData is an empty hook for subclasses.
 */
package com.ixbevia.baselib.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * @Description: 基础类ViewModel,配合LiveData使用基础类
 *
 */
public class BaseViewModel<T> extends AndroidViewModel {

    /**
     * 使用liveData传递数据
     */
    protected MutableLiveData<T> liveData = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * 获取可观察的数据
     */
    public LiveData<T> getLiveObservableData() {
        return liveData;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
    }
}
