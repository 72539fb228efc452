/*
 * Logs to logcat per level and optionally appends the same lines to a trace file on external
 * storage. debug, info and error each join their parameters with joinArgs, send them to Log under
 * the tag tag+content when that level's flag is set, and pass them to writeLog when file logging
 * is on. With every flag initialised false, calls write nothing and return 0. writeLog and
 * appendTraceLine are synchronized on the class, serializing use of the one shared stream, which
 * is opened lazily and dropped after a write failure.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.utils;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class TraceLogger {
    private static boolean verboseEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean infoEnabled = false;
    private static boolean assertEnabled = false;
    private static boolean errorEnabled = false;

    private static boolean fileLogEnabled = false;

    /**
     * Both copy debugEnabled once at class load, so they do not follow later changes to that flag.
     */
    public static final boolean DEBUG_LOG = debugEnabled;
    public static final boolean DEBUG_VERBOSE = debugEnabled;

    /**
     * Maps Log level constants to the one-letter level shown in each file line; a level missing
     * from the map prints as null.
     */
    private static SparseArray<String> levelNames = null;

    static {
        levelNames = new SparseArray<String>();

        levelNames.put(Log.VERBOSE, "V");
        levelNames.put(Log.DEBUG, "D");
        levelNames.put(Log.INFO, "I");
        levelNames.put(Log.WARN, "W");
        levelNames.put(Log.ERROR, "E");
    }


    public static int debug(String tag, String content, Object... parameters) {
        if (TraceLogger.debugEnabled) {
            Log.d(tag + content, joinArgs(parameters));
        }
        if (TraceLogger.fileLogEnabled) {
            // The parameters are already joined, so writeLog's own joinArgs sees one string and
            // returns it unchanged.
            writeLog(Log.DEBUG, tag, content,joinArgs(parameters));
        }
        return 0;
    }

    public static int info(String tag, String content, Object... parameters) {
        if (TraceLogger.infoEnabled) {
            Log.i(tag + content, joinArgs(parameters));
        }
        if (TraceLogger.fileLogEnabled) {
            writeLog(Log.INFO, tag, content,joinArgs(parameters));
        }
        return 0;
    }

    public static int error(String tag, String content, Object... parameters) {
        if (TraceLogger.errorEnabled) {
            Log.e(tag + content, joinArgs(parameters));
        }
        if (TraceLogger.fileLogEnabled) {
            writeLog(Log.ERROR, tag, content,joinArgs(parameters));
        }
        return 0;
    }


    private static FileOutputStream traceStream = null;
    private static String traceSuffix = null;

    /**
     * Returns -1 when file logging is off or the line could not be written, 0 on success.
     */
    public static synchronized int writeLog(int level, String tag, String content, Object... parameters) {
        if (!TraceLogger.fileLogEnabled) {
            return -1;
        }

        return TraceLogger.appendTraceLine(level, tag + content, joinArgs(parameters));
    }

    private static synchronized int appendTraceLine(int level, String tag, String message) {
        String line;

        // Opens the file on first use and again after a failed write cleared the stream.
        if (null == traceStream) {
            openTraceFile();
        }

        if (null != traceStream) {
            try {
                Time time = new Time();
                time.setToNow();
                // Each line is the RFC 2445 timestamp, a space, the level letter, a slash, the
                // tag, a space, the message and CRLF.
                line = time.format2445() + " " + levelNames.get(level) + "/" + tag + " " + message + "\r\n";

                byte[] bytes = line.getBytes("UTF-8");
                traceStream.write(bytes);
                // Flushing each line keeps the file current without relying on a later close.
                traceStream.flush();

                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                // After any write error the stream is closed and cleared so the next call tries to
                // open the file again.
                try {
                    traceStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                traceStream = null;
            }
        }
        return -1;
    }

    private static void openTraceFile() {
        String state;
        File traceFile;

        state = Environment.getExternalStorageState();
        // Without mounted external storage the stream stays null and the caller returns -1.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // A non-empty traceSuffix names the file as that suffix followed by "_trace.txt",
        // otherwise "trace.txt", both in the external storage root.
        if (null != traceSuffix && traceSuffix.length() > 0) {
            traceSuffix += "_trace.txt";
            traceFile = new File(Environment.getExternalStorageDirectory(), traceSuffix);
        } else {
            traceFile = new File(Environment.getExternalStorageDirectory(), "trace.txt");
        }
        try {
            // Append mode keeps earlier trace lines; on failure the stream stays null and the
            // caller returns -1.
            traceStream = new FileOutputStream(traceFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates with no separator, so ("id=", 5, null) gives "id=5null"; a Throwable becomes
     * its full stack trace text.
     */
    private static String joinArgs(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                arg = TraceLogger.stackTraceToString((Throwable)arg);
            }
            if (null == arg) {
                sb.append("null");
            } else {
                sb.append(arg.toString());
            }
        }
        return sb.toString();
    }

    private static String stackTraceToString(Throwable aThrowable) {
        String result = null;
        if (aThrowable != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                PrintStream stream = new PrintStream(bytes);
                // Prints into an in-memory buffer decoded with the platform default charset; any
                // failure leaves the result null, which joinArgs prints as "null".
                aThrowable.printStackTrace(stream);
                result = bytes.toString();
            } catch (Throwable ignore) {
            }
        }

        return result;
    }
}
