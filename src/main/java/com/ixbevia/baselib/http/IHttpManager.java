package com.ixbevia.baselib.http;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * @Description: 网络请求类
 *
 */
public interface IHttpManager {

    /**
     * 初始化GETRequest
     */
    <D> GetRequest<D> initGetRequest();

    /**
     * 初始化PostRequest
     */
    <D> PostRequest<D> initPostRequest();

    /**
     * 执行Get请求
     */
    <D> void getRequest(IHttpListener<D> listener);

    /**
     * 执行Post请求
     */
    <D> void postRequest(IHttpListener<D> listener);

}
