// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * 请求头
 */
public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
