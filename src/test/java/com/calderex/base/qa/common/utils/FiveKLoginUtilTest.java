package com.calderex.base.qa.common.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FiveKLoginUtilTest {
    @Test
    public void logsInWithTheGlobalSettings() {
        assertTrue(FiveKLoginUtil.doLogin5K());
        assertTrue(FiveKLoginUtil.doLogin5K("qa", "qa"));
    }
}
