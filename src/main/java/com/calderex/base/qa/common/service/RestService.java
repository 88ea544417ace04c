/*
 * Sends HTTP requests to one host through HttpClientTool and returns the response status and body
 * in a JSONObject under "httpStatus" and "httpBody", or parses the body as a JSONArray. init must
 * run first, because it stores the host prefix and creates the HttpClientTool that every call
 * uses. Each call builds its URL by joining host and uri, picks the client method by HTTP verb
 * without regard to case, and logs the request. The shorter overloads delegate with a null
 * authorization, and callApi2Array reuses the string-query call for post and put.
 */
package com.calderex.base.qa.common.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calderex.base.qa.common.utils.HttpClientTool;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

public class RestService implements IBaseService {

    private static Logger logger = LoggerFactory.getLogger(RestService.class);
    /**
     * Created by init and null until then, so calls made before init reach a null tool.
     */
    private HttpClientTool httpClientTool = null;
    /**
     * Joined to each uri as is with no separator, so "base" and "/users" give "base/users".
     */
    private String hostAddress;

    @Override
    public void init(String hostAddress) {
        logger.info("func called!");
        this.hostAddress = hostAddress;
        httpClientTool = new HttpClientTool();
    }

    @Override
    public JSONObject callApi2Json(String uri, String httpType, String authorization, Map<String, Object> queryStr) {
        ResponseEntity<Object> retObj = null;
        JSONObject ret = new JSONObject();
        logger.info("func called!");
        String serviceUrl = hostAddress + uri;

        if (queryStr != null)
            logger.info("request url : [" + httpType + "] " + serviceUrl + "; querystr: " + queryStr.entrySet().toString());
        else
            logger.info("request url : [" + httpType + "] " + serviceUrl + "; querystr: null");
        // The verb is checked with separate ifs, so a verb that matches none of the four leaves
        // retObj null.
        if (httpType.equalsIgnoreCase("get"))
            retObj = httpClientTool.get(serviceUrl, queryStr, null);
        if (httpType.equalsIgnoreCase("post"))
            retObj = httpClientTool.post(serviceUrl, authorization, queryStr, null);
        if (httpType.equalsIgnoreCase("put"))
            retObj = httpClientTool.put(serviceUrl, queryStr, null);
        if (httpType.equalsIgnoreCase("delete"))
            retObj = httpClientTool.delete(serviceUrl, queryStr, null);
        // The status is stored as the ResponseEntity status value, and the body as its toString
        // text, which callers parse again when they need JSON.
        ret.put("httpStatus", retObj.getStatusCode());
        ret.put("httpBody", retObj.getBody().toString());
        return ret;
    }

    @Override
    public JSONObject callApi2JsonByQueryStr(String uri, String httpType, String queryStr) {
        // Delegates with a null authorization; the four-string overload takes authorization before
        // queryStr.
        return callApi2JsonByQueryStr(uri, httpType, null, queryStr);
    }

    @Override
    public JSONObject callApi2JsonByQueryStr(String uri, String httpType, String authorization, String queryStr) {
        ResponseEntity<Object> retObj = null;
        JSONObject ret = new JSONObject();
        logger.info("func called!");
        String serviceUrl = hostAddress + uri;
        if (queryStr != null)
            logger.info("request url : [" + httpType + "] " + serviceUrl + "; querystr: " + queryStr);
        else
            logger.info("request url : [" + httpType + "] " + serviceUrl + "; querystr: null");
        // The string-query variant sends only post and put; get and delete return the empty
        // JSONObject with no httpStatus or httpBody key.
        if (httpType.equalsIgnoreCase("get")) {
            logger.info("this method does not support " + httpType);
            return ret;
        }
        if (httpType.equalsIgnoreCase("post"))
            retObj = httpClientTool.post(serviceUrl, authorization, queryStr, null);
        if (httpType.equalsIgnoreCase("put"))
            retObj = httpClientTool.put(serviceUrl, queryStr, null);
        if (httpType.equalsIgnoreCase("delete")) {
            logger.info("this method does not support " + httpType);
            return ret;
        }
        ret.put("httpStatus", retObj.getStatusCode());
        ret.put("httpBody", retObj.getBody().toString());
        return ret;
    }

    @Override
    public JSONArray callApi2Array(String uri, String httpType, String queryStr) {
        logger.info("func called!");
        // post and put go through the three-argument string overload, so no authorization is sent,
        // and that call's httpBody text is parsed as an array.
        if (httpType.equalsIgnoreCase("post") || httpType.equalsIgnoreCase("put"))
            return JSON.parseArray(callApi2JsonByQueryStr(uri, httpType, queryStr).getString("httpBody"));
        String serviceUrl = hostAddress + uri;
        // For get and delete, the raw string goes after a '?', so uri "/items" with "a=1&b=2"
        // becomes hostAddress + "/items?a=1&b=2".
        if (queryStr != null)
            serviceUrl = serviceUrl + "?" + queryStr;
        logger.info("request url : [" + httpType + "] " + serviceUrl);
        ResponseEntity<Object> retObj = null;
        if (httpType.equalsIgnoreCase("get"))
            retObj = httpClientTool.get(serviceUrl, null, null);
        if (httpType.equalsIgnoreCase("delete"))
            retObj = httpClientTool.delete(serviceUrl, null, null);
        // Only the body is returned, turned to text and parsed as a JSON array; the status is
        // dropped.
        return JSON.parseArray(retObj.getBody().toString());
    }

    @Override
    public JSONObject callApi2Json(String uri, String httpType, Map<String, Object> queryStr, Map<String, Object> header) {
        ResponseEntity<Object> retObj = null;
        JSONObject ret = new JSONObject();
        logger.info("func called!");
        String serviceUrl = hostAddress + uri;
        // The parameters and headers are logged only when both are non-null; otherwise the log
        // shows "queryParam: null" even if one of them is set.
        if (queryStr != null && header != null)
            logger.info("request url : [" + httpType + "] " + serviceUrl + "; queryParam: " + queryStr.entrySet().toString() + "; httpHead: " + header.entrySet().toString());
        else
            logger.info("request url : [" + httpType + "] " + serviceUrl + "; queryParam: null");
        if (httpType.equalsIgnoreCase("get"))
            retObj = httpClientTool.get(serviceUrl, queryStr, header);
        if (httpType.equalsIgnoreCase("post"))
            retObj = httpClientTool.post(serviceUrl, null, queryStr, header);
        if (httpType.equalsIgnoreCase("put"))
            retObj = httpClientTool.put(serviceUrl, queryStr, header);
        if (httpType.equalsIgnoreCase("delete"))
            retObj = httpClientTool.delete(serviceUrl, queryStr, header);
        ret.put("httpStatus", retObj.getStatusCode());
        ret.put("httpBody", retObj.getBody().toString());
        return ret;
    }

    @Override
    public JSONObject callApi2JsonByQueryStr(String uri, String httpType, String queryStr, String authorization, Map<String, Object> header) {
        ResponseEntity<Object> retObj = null;
        JSONObject ret = new JSONObject();
        logger.info("func called!");
        String serviceUrl = hostAddress + uri;
        if (queryStr != null && header != null)
            logger.info("request url : [" + httpType + "] " + serviceUrl + "; queryParam: " + queryStr + "; httpHead: " + header.entrySet().toString());
        else
            logger.info("request url : [" + httpType + "] " + serviceUrl + "; queryParam: null");
        // As in the four-string overload, get and delete return an empty result here, and the
        // header map goes only with post and put.
        if (httpType.equalsIgnoreCase("get")) {
            logger.info("this method does not support " + httpType);
            return ret;
        }
        if (httpType.equalsIgnoreCase("post"))
            retObj = httpClientTool.post(serviceUrl, authorization, queryStr, header);
        if (httpType.equalsIgnoreCase("put"))
            retObj = httpClientTool.put(serviceUrl, queryStr, header);
        if (httpType.equalsIgnoreCase("delete")) {
            logger.info("this method does not support " + httpType);
            return ret;
        }
        ret.put("httpStatus", retObj.getStatusCode());
        ret.put("httpBody", retObj.getBody().toString());
        return ret;
    }

    @Override
    public JSONObject callApi2JsonByQueryStr(String uri, String httpType, String queryStr, Map<String, Object> header) {
        // Delegates with a null authorization and keeps the headers.
        return callApi2JsonByQueryStr(uri, httpType, queryStr, null, header);
    }
}
