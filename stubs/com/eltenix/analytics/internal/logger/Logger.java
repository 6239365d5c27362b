// Stand-in for the analytics SDK's logger: passes messages at or above the set level to the handler and android.util.Log (see README).
package com.eltenix.analytics.internal.logger;

import android.util.Log;

import com.eltenix.analytics.external.DTDLogLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class Logger {
    public static final Logger INSTANCE = new Logger();

    private Function2<Integer, String, Unit> handler;
    private DTDLogLevel level = DTDLogLevel.Debug;

    private Logger() {
    }

    public void setIMessageHandler(Function2<Integer, String, Unit> handler) {
        this.handler = handler;
    }

    public void setLogLevel(DTDLogLevel level) {
        this.level = level;
    }

    public void debug(String message, Throwable error) {
        log(DTDLogLevel.Debug, message, error);
    }

    public void info(String message, Throwable error) {
        log(DTDLogLevel.Info, message, error);
    }

    public void error(String message, Throwable error) {
        log(DTDLogLevel.Error, message, error);
    }

    private void log(DTDLogLevel at, String message, Throwable error) {
        if (at.getValue() < level.getValue())
            return;
        String text = error == null ? message : message + "\n" + Log.getStackTraceString(error);
        Log.println(at.getValue(), "DTDAnalytics", text);
        if (handler != null)
            handler.invoke(at.getValue(), text);
    }
}
