package com.ixbevia.baselib.base.mvp;

/**
 * @Description: MVP基础类View
 *
 */

public interface IBaseView {
    /**
     * 获取主数据
     */
    <T> void getMainData(T t, boolean isRefresh);

    /**
     * M Data Refresh Listener
     */
     interface ViewListener<T> {

        /**
         * 获取主数据成功
         */
        <T> void onGetMainDataSuccess(T t);

        /**
         * 获取主数据失败
         */
        <T> void onGetMainDataError(T t);

    }

}
