/*
 * Lazily builds one RestService per factory instance and returns it as an IBaseService; callers
 * must still call init before making requests.
 */
package com.calderex.base.qa.common.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseServiceFactory {
    private static Logger logger = LoggerFactory.getLogger(BaseServiceFactory.class);
    private RestService restService;

    public IBaseService getService() {
        if (restService == null)
            restService = new RestService();
        return restService;
    }
}
