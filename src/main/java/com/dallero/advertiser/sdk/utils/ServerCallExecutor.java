package com.dallero.advertiser.sdk.utils;

import java.util.Random;

public class ServerCallExecutor {

    private int backOffRandom = 1000;
    // Number of attempts to try, default is 10
    private final int maxAttempts;

    // Number of milliseconds to wait on first failure.
    private final int backoffMilliSeconds;

    private Logger logger;


    public ServerCallExecutor(Logger logger) {
        // Defaults: 10 attempts, and a first wait of 2000 ms plus up to 999 ms of jitter.
        this(logger, 10, 2000, 1000);
    }

    public ServerCallExecutor(Logger logger, int maxAttempts, int backoffMilliSeconds, int backOffRandom) {
        this.logger = logger;
        this.maxAttempts = maxAttempts;
        this.backoffMilliSeconds = backoffMilliSeconds;
        this.backOffRandom = backOffRandom;
    }

    /**
     * Calling this function will block calling thread. It'll repeat server call if fail up to maxAttempts
     * @return the number of attempts before success, or -1 if failed with all attempts
     */
    public int executeServerCall(final String referralUrlString) {
        SingleServerCallExecutor single = SingleServerCallExecutor.getSingleton(logger);
        logger.d("Callback URL: " + referralUrlString);
        // Jitter is drawn once per call, then the wait doubles after each failure. With the
        // defaults, a draw of 500 gives waits of 2500, 5000 and 10000 ms. backOffRandom must be
        // positive for nextInt.
        long backoff = backoffMilliSeconds + new Random().nextInt(backOffRandom);
        for (int attempt = 1; attempt <= maxAttempts; attempt++) {
            try {
                single.executeSingleServerCall(referralUrlString);
                return attempt;
            } catch (Exception e) {
                // The last failure returns without sleeping.
                if (attempt == maxAttempts) {
                    // give up
                    logger.e("Error invoking url, no more attempts: " + e.getMessage(), e);
                    return -1;
                } else {
                    logger.w("Error invoking url [" + attempt + "/" + maxAttempts + "]: " + e.getMessage(), e);
                    backoff = sleepAndIncrementBackoff(backoff);
                }
            }
        }
        // Reached only when maxAttempts is below 1.
        throw new RuntimeException("max attempts");
    }

    private static long sleepAndIncrementBackoff(long backoff) {
        try {
            Thread.sleep(backoff);
        } catch (InterruptedException e) {
            // interruption is ignored; the next attempt follows
        }
        backoff *= 2;
        return backoff;
    }
}
