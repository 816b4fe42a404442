/*
 * Defines an abstract logging sink with one method per level. The Throwable-only warn and error
 * overloads pass the cause's message and the cause to the two-argument form, and showConfirm
 * defaults to info.
 */
package com.dallero.advertiser.sdk.utils;

public abstract class Logger {

    public abstract void v(String message);

    public abstract void d(String message);

    public abstract void i(String message);

    public abstract void w(String message);

    public abstract void w(String message, Throwable cause);

    public final void w(Throwable cause) {
        // getMessage may return null, and that null is passed on as the message.
        w(cause.getMessage(), cause);
    }

    public abstract void e(String message);

    public abstract void e(String message, Throwable cause);

    public final void e(Throwable cause) {
        e(cause.getMessage(), cause);
    }

    public void showConfirm(String message){
        i(message);
    }

}
