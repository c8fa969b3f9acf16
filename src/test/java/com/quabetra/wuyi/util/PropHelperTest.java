/*
 * Checks how PropHelper answers for a key absent from the config asset: getString gives null,
 * getBoolean gives false, getInt throws NumberFormatException and getDouble throws
 * NullPointerException. These are the same results that Boolean.parseBoolean, Integer.parseInt and
 * Double.parseDouble give for null.
 */
package com.quabetra.wuyi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropHelperTest {
    @Test
    public void appLoadsConfigAndMissingKeysBehaveAsDocumented() throws Exception {
        // Fails here with an IOException if the asset is not packaged.
        RuntimeEnvironment.getApplication().getAssets().open("config.properties").close();

        PropHelper settings = PropHelper.newInstance();
        assertNull(settings.getString("server"));
        assertFalse(settings.getBoolean("server"));
        assertThrows(NumberFormatException.class, () -> settings.getInt("server"));
        assertThrows(NullPointerException.class, () -> settings.getDouble("server"));
    }
}
