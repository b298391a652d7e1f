/*
 * Loads the test-server switch from a properties file on external storage, but only in a debug
 * build and only when the file can be read; otherwise nothing changes.
 */
package com.quavafen.luckyremove.business.test;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A debug build takes its test settings from xmaili_test.properties on the storage
 * (testHost=true for the test server), once storage may be read.
 */
public class TestInfoHelper {

    public static void updateInfoFromFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "xmaili_test.properties");
        if (!TestUtils.isDebug() || !file.canRead()) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
            // A missing or non-"true" value parses as false, turning the test host off.
            TestUtils.setTestHost(Boolean.parseBoolean(properties.getProperty("testHost")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
