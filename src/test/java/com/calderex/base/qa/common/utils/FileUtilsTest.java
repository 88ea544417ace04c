package com.calderex.base.qa.common.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAndReadsBackWithLinesJoined() {
        String fileName = new File(tmp.getRoot(), "data.txt").getPath();
        FileUtils fileUtils = new FileUtils();
        fileUtils.writeStr2File(fileName, "first\nsecond");
        assertEquals("firstsecond", fileUtils.readFile2Str(fileName));
        assertEquals("", fileUtils.readFile2Str(new File(tmp.getRoot(), "missing.txt").getPath()));
    }
}
