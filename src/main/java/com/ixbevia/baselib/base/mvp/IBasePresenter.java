package com.ixbevia.baselib.base.mvp;

/**
 * @Description: MVP基础类presenter
 *
 */
public interface IBasePresenter {

    /**
     * 获取主数据
     */
    <T> void getMainData(T t, boolean isRefresh);

    /**
     * View Data Refresh Listener
     */
    interface PresenterListener<T> {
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
