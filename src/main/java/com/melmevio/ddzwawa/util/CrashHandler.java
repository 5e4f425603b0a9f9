/*
 * Records uncaught exceptions to a text file, then passes them to the handler that was installed
 * before. init must run first: it stores the Context used for storage and package lookups and
 * registers the single shared instance as the process default handler. On a crash, package and
 * Build details are gathered into one Properties object and written to a timestamped .txt file,
 * followed by the stack trace. startCleanup separately deletes old .txt logs on a background
 * thread, using a filter the caller supplies.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final String VERSION_NAME_KEY = "versionName";
    private static final String VERSION_CODE_KEY = "versionCode";
    private static final String LOG_SUFFIX = ".txt";
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    /**
     * Shared by all crashes in this instance; entries are replaced key by key and never cleared.
     */
    private Properties deviceInfo;
    /**
     * While null, deleteOldLogs deletes nothing.
     */
    private LogFileFilter fileFilter;
    /**
     * The handler in place when init ran; every crash is passed on to it after logging.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        deviceInfo = new Properties();
        fileFilter = null;
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx;
        // The previous handler must be read before this one is installed, or it would capture
        // itself and loop on each crash.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logging runs first, so the file is written before the previous handler, which may end
        // the process.
        handleException(thread, ex);
        defaultHandler.uncaughtException(thread, ex);
    }

    private void handleException(Thread t, Throwable e) {
        collectDeviceInfo();
        saveCrashLog(t, e);
    }

    private void deleteOldLogs() {
        File[] crashLogs = listLogFiles();
        // listFiles can return null when the folder cannot be read, hence the check.
        if (crashLogs != null && crashLogs.length > 0)
            for (File file : crashLogs)
                if (fileFilter != null && fileFilter.accept(file))
                    file.delete();
    }

    private File[] listLogFiles() {
        File logDir = getLogDir();
        return logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // Only names ending in .txt are offered to the caller's filter.
                return s.endsWith(LOG_SUFFIX);
            }
        });
    }

    private void saveCrashLog(Thread t, Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        // Each cause in the chain is also printed as its own full trace after the top one.
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        String result = writer.toString();
        printWriter.close();
        // The exception class name and thread name go into the same Properties, so they appear in
        // the header block of the file.
        deviceInfo.put("EXEPTION", e.getClass().getName());
        deviceInfo.put("THREAD", t.getName());
        FileOutputStream trace = null;
        try {
            // The name holds the local time to the second, so two crashes in the same second get
            // the same name, and the later write replaces the earlier file.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
            String fileName = "crash-" + format.format(new Date()) + LOG_SUFFIX;
            File file = new File(getLogDir(), fileName);
            trace = new FileOutputStream(file);
            // Properties.store writes header comment lines, then one key=value line per entry; the
            // trace follows after two blank lines, encoded as UTF-8.
            deviceInfo.store(trace, "" );
            trace.write("\r\n\r\n".getBytes("UTF-8"));
            trace.write(result.getBytes("UTF-8"));
            trace.flush();
        } catch (Exception e2) {
        } finally {
            if (trace != null) {
                try {
                    trace.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }

            }
        }

    }

    private File getLogDir() {
        // The folder is resolved again on every call, so listing and saving each pick it afresh.
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        File logFileRootPath;
        // Files go under external storage; getFilesDir is used when that path is null or the folder
        // there cannot be made or written (no permission, or shared storage closed to the app).
        if (sdPath != null)
            logFileRootPath = new File(sdPath + "/data/示例应用日志文件/");
        else
            logFileRootPath = context.getFilesDir();
        if (!logFileRootPath.exists())
            logFileRootPath.mkdirs();
        if (!logFileRootPath.canWrite())
            logFileRootPath = context.getFilesDir();
        return logFileRootPath;
    }

    private void collectDeviceInfo() {
        PackageInfo pi;
        try {
            // If the package cannot be found, the exception is swallowed and the version and
            // package keys are left out.
            pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                deviceInfo.put(VERSION_NAME_KEY, pi.versionName == null ? "not set"
                        : pi.versionName);
                // The version code is stored as a decimal string.
                deviceInfo.put(VERSION_CODE_KEY, "" + pi.versionCode);
                deviceInfo.put("PackageName", context.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Each field declared on Build is copied under its own name; get(null) reads static
        // fields, and any field whose read or toString fails, such as a null value, is skipped by
        // the catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }

    }

    public void startCleanup(LogFileFilter filter) {
        // Stored before the thread starts, so deleteOldLogs sees it; a later call replaces it,
        // including for a thread still running.
        fileFilter = filter;
        Thread cleanupThread = new Thread() {
            @Override
            public void run() {
                super.run();
                deleteOldLogs();
            }
        };

        // Lowest priority, so deleting files yields to the app's other threads.
        cleanupThread.setPriority(Thread.MIN_PRIORITY);
        cleanupThread.start();
    }

    /**
     * Decides for each .txt log whether it is deleted; returning true deletes it.
     */
    public static interface LogFileFilter {
        public abstract boolean accept(File file);
    }

}
