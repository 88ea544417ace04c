/*
 * Points a shared static RestService at a login host, taken either from the login.host property in
 * GlobalConfig or from the caller. Every overload ends in the three-argument form, which only
 * calls init on that service and logs. No request carrying user or pass is sent, and each overload
 * returns true.
 */
package com.calderex.base.qa.common.utils;

import com.calderex.base.qa.common.service.RestService;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FiveKLoginUtil {

    private static Logger logger = LoggerFactory.getLogger(FiveKLoginUtil.class);
    /**
     * Read once when the class loads; the two-argument overload fetches GlobalConfig properties
     * again instead.
     */
    protected static Properties globalConf = GlobalConfig.getProperties();

    /**
     * Shared by every call, so each login call resets its host and creates a new HttpClientTool.
     */
    private static RestService loginSite = new RestService();

    public static boolean doLogin5K() {
        String host = globalConf.getProperty("login.host");
        String user = globalConf.getProperty("login.user");
        String pass = globalConf.getProperty("login.pass");

        doLogin5K(host, user, pass);

        return true;
    }

    public static boolean doLogin5K(String user, String pass) {
        String host = GlobalConfig.getProperties().getProperty("login.host");
        doLogin5K(host, user, pass);

        return true;
    }

    public static boolean doLogin5K(String host, String user, String pass) {
        logger.info("do login on " + host + " with user : " + user);
        // Exceptions from init are printed and logged but not passed on, so the result is still
        // true.
        try {
            loginSite.init(host);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("do login on " + host + " with user : " + user + " failed!");
        }
        return true;
    }
}
