/*
 * Forwards to TraceLogger with the fixed tag "CommonModule.", which TraceLogger joins to the first
 * argument, so debug("ConnectionTools", ...) logs under "CommonModule.ConnectionTools"; each
 * returns 0.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.utils;

public class LogUtils {
    
    public static int debug(String content, Object... args){
        return TraceLogger.debug("CommonModule.", content, args);
    }
    public static int info(String content, Object... args){
        return TraceLogger.info("CommonModule.", content, args);
    }
    public static int error(String content, Object... args){
        return TraceLogger.error("CommonModule.", content, args);
    }

}
