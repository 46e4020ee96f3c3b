// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class HttpParams {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(Map<String, String> params) {
        urlParamsMap.putAll(params);
    }
}
