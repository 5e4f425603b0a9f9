/*
 * Static logging facade that writes to the Android log under one fixed tag and prefixes each
 * message with the caller's thread, file, line and method. A single Logger instance, created on
 * the first enabled call, only supplies that prefix by finding the caller's stack frame.
 */
package com.melmevio.ddzwawa.util;

import android.util.Log;

public final class Logger {

	private static final String defaultPrefix = "@tool@";

	public static boolean enabled = true;

	public static boolean verbose = true;

	private static String tag = "===msg===";

	private static Logger instance;

	private String prefix;

	private Logger(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Returns the first stack frame that is not native and belongs neither to Thread nor to
	 * Logger, which is the code that called info, debug and the rest. Returns null if no such
	 * frame exists.
	 */
	private String locate() {
		String locate = null;
		StackTraceElement[] stes = Thread.currentThread().getStackTrace();
		if (stes != null) {
			for (StackTraceElement ste : stes) {
				if (!ste.isNativeMethod()
						&& !ste.getClassName().equals(Thread.class.getName())
						&& !ste.getClassName().equals(getClass().getName())) {
					locate = prefix
							+ "[ "
							+ Thread.currentThread().getName()
							+ ": "
							+ ste.getFileName() + ":" + ste.getLineNumber()
							+ " " + ste.getMethodName() + " ]";
					return locate;
				}
			}
		}
		return locate;
	}

	public static void info(Object msg) {
		log(Log.INFO, msg);
	}

	public static void debug(Object msg) {
		log(Log.DEBUG, msg);
	}

	public static void verbose(Object msg) {
		log(Log.VERBOSE, msg);
	}

	public static void warn(Object msg) {
		log(Log.WARN, msg);
	}

	public static void error(Object msg) {
		log(Log.ERROR, msg);
	}

	private static void log(int logLevel, Object msg) {
		if (enabled) {
			if (instance == null) {
				instance = new Logger(defaultPrefix);
			}
			String locate = instance.locate();
			if (locate != null) {
				msg = locate + " - " + msg;
			}
			// With verbose off, VERBOSE and DEBUG messages are dropped, while INFO, WARN and
			// ERROR, whose levels exceed Log.DEBUG, still pass.
			if (verbose || logLevel > Log.DEBUG) {
				switch (logLevel) {
				case Log.VERBOSE:
					Log.v(tag, msg.toString());
					break;
				case Log.DEBUG:
					Log.d(tag, msg.toString());
					break;
				case Log.INFO:
					Log.i(tag, msg.toString());
					break;
				case Log.WARN:
					Log.w(tag, msg.toString());
					break;
				case Log.ERROR:
					Log.e(tag, msg.toString());
					break;
				}
			}
		}
	}
}
