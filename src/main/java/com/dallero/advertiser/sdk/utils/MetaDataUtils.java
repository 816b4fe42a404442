/*
 * Reads the meta-data declared for the app's own package through the PackageManager. Both public
 * readers get the meta-data Bundle from the same helper. They return a default (false or null)
 * when the Bundle or the key is absent, and they catch any exception, log it through the given
 * Logger and return that default. getApiKey is a fixed-key shortcut over the string reader.
 */
package com.dallero.advertiser.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {

    public static boolean getAppBooleanMeta(Context context, String key, Logger logger) {
        try {

            Bundle bnd = getBundle(context); 	
            if (bnd == null) {
                return false;
            }

            Object obj = bnd.get(key);
            if (obj == null) {
                return false;
            }

            if (obj instanceof Boolean) {
                return (Boolean) obj;
            } else {
                // Non-Boolean values are read through their string form, and parseBoolean gives
                // true only for "true" in any case, so the integer 1 gives false.
                return Boolean.parseBoolean(obj.toString());
            }
        } catch (Exception e) {
            logException(key,
                    logger, e);
            return false;
        }

    }

    public static String getAppMeta(Context context, String key, Logger logger) {
        try {
            Bundle bnd = getBundle(context);
            if (bnd == null) {
                return null;
            }
            // getString also returns null when the key holds a value that is not a String.
            return bnd.getString(key);
        } catch (Exception e) {
            logException(key,
                    logger, e);
        }

        return null;
    }

    private static void logException(String key, Logger logger, Exception e) {
        logger.e("Failed to load " + key
                + " from meta-data: " + e.getMessage(), e);
    }

    private static Bundle getBundle(Context context) throws PackageManager.NameNotFoundException {
        final ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        // metaData is null when the manifest declares no meta-data, and both callers turn that
        // into their default.
        return app.metaData;
    }

    public static String getApiKey(Context context, Logger logger) {
        return getAppMeta(context, "instal_api_key", logger);
    }
}
