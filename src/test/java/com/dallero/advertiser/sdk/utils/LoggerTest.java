/*
 * Checks through RecordingLogger that throwable-only w and e log the throwable's own message with
 * it as cause, and that showConfirm logs at info.
 */
package com.dallero.advertiser.sdk.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class LoggerTest {

    @Test
    public void throwablesHandOnTheirOwnMessageAndCauseAndConfirmLogsAtInfo() {
        RecordingLogger logger = new RecordingLogger();
        Exception boom = new Exception("boom");
        Exception silent = new Exception();
        logger.w(boom);
        logger.e(silent);
        logger.showConfirm("done");
        // An exception with no message logs a null message, which concatenation records as "null".
        assertEquals(Arrays.asList("W boom", "E null", "I done"), logger.lines);
        assertEquals(Arrays.asList(boom, silent), logger.causes);
    }
}
