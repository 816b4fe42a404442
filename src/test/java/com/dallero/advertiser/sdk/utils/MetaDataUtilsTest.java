/*
 * Exercises MetaDataUtils against the test app's meta-data, which each test replaces through
 * Robolectric's package manager shadow before reading. It covers boolean and string reads, a
 * missing bundle, and a package the package manager does not know, where each failed read is
 * logged with its cause and comes back absent.
 */
package com.dallero.advertiser.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaDataUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingLogger logger = new RecordingLogger();

    /**
     * Reinstalls the app's own package with the given bundle as its application meta-data, so
     * later reads see it; null leaves the package with no meta-data.
     */
    private void installMetaData(Bundle metaData) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.applicationInfo.metaData = metaData;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void booleanMetaTakesBooleansAsTheyAreAndTextOnlyWhenTrue() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putBoolean("on", true);
        metaData.putBoolean("off", false);
        metaData.putString("upper", "TRUE");
        metaData.putString("yes", "yes");
        installMetaData(metaData);
        assertTrue(MetaDataUtils.getAppBooleanMeta(app, "on", logger));
        assertFalse(MetaDataUtils.getAppBooleanMeta(app, "off", logger));
        // The text "TRUE" reads true even though it is uppercase, while the text "yes" and a
        // missing key both read false.
        assertTrue(MetaDataUtils.getAppBooleanMeta(app, "upper", logger));
        assertFalse(MetaDataUtils.getAppBooleanMeta(app, "yes", logger));
        assertFalse(MetaDataUtils.getAppBooleanMeta(app, "missing", logger));
        // With no meta-data bundle at all, even a key that was set earlier reads false instead of
        // failing.
        installMetaData(null);
        assertFalse(MetaDataUtils.getAppBooleanMeta(app, "on", logger));
    }

    @Test
    public void apiKeyIsTheStringUnderInstalApiKeyAndOtherValuesReadAsNull() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("instal_api_key", "key-123");
        metaData.putInt("number", 7);
        installMetaData(metaData);
        assertEquals("key-123", MetaDataUtils.getApiKey(app, logger));
        // A non-string value under the key reads as null instead of being converted.
        assertNull(MetaDataUtils.getAppMeta(app, "number", logger));
        installMetaData(null);
        assertNull(MetaDataUtils.getApiKey(app, logger));
    }

    @Test
    public void anUnknownPackageLogsTheErrorAndReadsAsAbsent() {
        // Wraps the app but reports a package name the package manager has not installed, so the
        // lookup fails.
        Context stranger = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.unknown";
            }
        };
        assertNull(MetaDataUtils.getApiKey(stranger, logger));
        assertFalse(MetaDataUtils.getAppBooleanMeta(stranger, "flag", logger));
        // Each failed read logs one error with its cause, and the message names the key being
        // read.
        assertEquals(2, logger.causes.size());
        assertTrue(logger.lines.get(0).startsWith("E Failed to load instal_api_key from meta-data: "));
        assertTrue(logger.lines.get(1).startsWith("E Failed to load flag from meta-data: "));
    }
}
