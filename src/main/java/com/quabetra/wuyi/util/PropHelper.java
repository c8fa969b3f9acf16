/*
 * Loads key-value pairs once from an app asset properties file into a shared instance and parses
 * values on request. init must run before the first newInstance, because the constructor rejects a
 * null context.
 */
package com.quabetra.wuyi.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropHelper {

    private static Context mContext;
    private static String mFileName;
    private static PropHelper mInstance = null;

    private Properties mProperties;

    public static void init(Context context, String filename) {
        mContext = context;
        mFileName = filename;
    }

    public static PropHelper newInstance() {
        if (mInstance == null) {
            // Built only once; calling init again later does not reload the file.
            mInstance = new PropHelper(mContext, mFileName);
        }
        return mInstance;
    }

    private PropHelper(Context context, String filename) {
        if (context == null)
            throw new IllegalArgumentException("How can Context be null, please invoke init() method first");

        mContext = context;
        mProperties = new Properties();

        // load properties from the assets file
        try (InputStream inputStream = mContext.getAssets().open(filename)) {
            mProperties.load(inputStream);
        } catch (Exception e) {
            // A load failure leaves the properties empty, so every getter sees null.
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        return mProperties.getProperty(key);
    }

    public int getInt(String key) {
        // A missing key reaches Integer.valueOf as null, which throws NumberFormatException.
        return Integer.valueOf(getString(key));
    }

    public boolean getBoolean(String key) {
        // This yields true only for "true" in any case; a missing key gives false.
        return Boolean.valueOf(getString(key));
    }

    public Double getDouble(String key) {
        // A missing key makes Double.valueOf throw NullPointerException.
        return Double.valueOf(getString(key));
    }
}
