/*
 * Declares the REST client contract: init fixes the host, then each call sends a request and
 * returns the response as a JSONObject or JSONArray. The overloads differ in query form (a
 * parameter map or a raw string), an optional authorization value and optional headers.
 */
package com.calderex.base.qa.common.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IBaseService {
    void init(String hostAddress);

    JSONObject callApi2Json(String uri, String httpType, String authorization, Map<String, Object> queryStr);

    JSONObject callApi2JsonByQueryStr(String uri, String httpType, String queryStr);

    JSONObject callApi2Json(String uri, String httpType, Map<String, Object> queryStr, Map<String, Object> header);

    JSONObject callApi2JsonByQueryStr(String uri, String httpType, String queryStr, String authorization, Map<String, Object> header);

    /**
     * The authorization comes before queryStr here, the reverse of the five-argument overload.
     */
    JSONObject callApi2JsonByQueryStr(String uri, String httpType, String authorization, String queryStr);

    JSONArray callApi2Array(String uri, String httpType, String queryStr);

    JSONObject callApi2JsonByQueryStr(String uri, String httpType, String queryStr, Map<String, Object> header);
}
