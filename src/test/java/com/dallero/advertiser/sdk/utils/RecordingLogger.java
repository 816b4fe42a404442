/*
 * Logger subclass for tests that turns each level method into one that records a prefixed line, so
 * a test can compare the whole log sequence at once.
 */
package com.dallero.advertiser.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/** Keeps each line logged as "LEVEL message", and each cause handed on. */
class RecordingLogger extends Logger {

    final List<String> lines = new ArrayList<>();
    final List<Throwable> causes = new ArrayList<>();

    public void v(String message) { lines.add("V " + message); }

    public void d(String message) { lines.add("D " + message); }

    public void i(String message) { lines.add("I " + message); }

    public void w(String message) { lines.add("W " + message); }

    /**
     * Logs through w first and then keeps the cause, so lines and causes stay in call order.
     */
    public void w(String message, Throwable cause) { w(message); causes.add(cause); }

    public void e(String message) { lines.add("E " + message); }

    public void e(String message, Throwable cause) { e(message); causes.add(cause); }
}
