package com.ixbevia.baselib.base.mvp;

/**
 * @Description: MVP基础类model
 *
 */
public interface IBaseModel {
    /**
     * 销毁前清除一些引用对象，防止内存泄漏
     */
    void clearRefer();


    /**
     * 获取主数据
     */
    <T> void getMainData(T t, IBasePresenter.PresenterListener listener);
}
