package com.calderex.base.qa.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlobalConfig {
    private static Logger logger = LoggerFactory.getLogger(GlobalConfig.class);

    /**
     * Loads /global.properties from the classpath afresh at each call.
     */
    public static Properties getProperties() {
        Properties prop = new Properties();
        try (InputStream in = GlobalConfig.class.getResourceAsStream("/global.properties")) {
            prop.load(in);
        } catch (IOException e) {
            logger.error("global.properties can not be read: " + e.getMessage());
        }
        return prop;
    }
}
