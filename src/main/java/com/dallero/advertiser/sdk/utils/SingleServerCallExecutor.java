/*
 * Performs a single HTTP GET on the given URL and logs whether the status was 200. It uses a
 * lazily created shared instance that setSingleton can replace. Only I/O failures thrown by
 * execute reach the caller.
 */
package com.dallero.advertiser.sdk.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SingleServerCallExecutor {

    private Logger logger;
    private static SingleServerCallExecutor singleton;

    public static SingleServerCallExecutor getSingleton(Logger logger) {
        // The logger matters only on the first call, and later callers get the existing instance
        // with its original logger.
        if (singleton == null) {
            singleton = new SingleServerCallExecutor(logger);
        }
        return singleton;
    }

    public static void setSingleton(SingleServerCallExecutor singleton) {
        SingleServerCallExecutor.singleton = singleton;
    }

    protected SingleServerCallExecutor(Logger logger) {
        this.logger = logger;
    }

    public void executeSingleServerCall(final String referralUrlString) throws IOException {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(referralUrlString);
        HttpResponse httpResponse = httpClient.execute(httpGet);

        // Only exactly 200 counts as success, so 204 or 302 are logged as failures, yet the method
        // still returns normally.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            logger.i("Instal callback is successful");
        } else {
            String message = httpResponse.getStatusLine().getReasonPhrase();
            logger.w("Instal callback is failed: " + message);
        }
        httpClient.getConnectionManager().shutdown();
    }

}
