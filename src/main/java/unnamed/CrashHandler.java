/*
 * Installs itself as the process-wide default uncaught-exception handler. It writes each crash
 * report to a timestamped file and to the log, then kills the process so the app restarts. The
 * crash count and the last exception class name are kept in shared preferences, so a crash that
 * keeps repeating ends the restart loop. resetCrashState clears both values. uninstall puts back
 * the handler that was active at install time.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zenrorio.launcher.LauncherApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static String versionName = "";
    /**
     * The handler that was the default before install. A crash is passed on to it only when this
     * handler does not kill the process.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    public void install(String versionName) {
        if (versionName != null) {
            CrashHandler.versionName = versionName;
        }
        try {
            Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Skipping when this instance is already installed keeps previousHandler from pointing
            // at itself, which would make uncaughtException call itself.
            if (previousHandler != this) {
                this.previousHandler = previousHandler;
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("RuntimeException", "Error while setting the default uncaught exception handler", e);
        }
    }

    public void uninstall() {
        try {
            // Clearing the saved handler after restoring it makes a second uninstall do nothing.
            if (this.previousHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
                this.previousHandler = null;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("RuntimeException", "Error while setting the default uncaught exception handler", e);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            handleException(ex);
            // handleException usually kills the process, so this forwarding is reached only when
            // it returns without killing: a repeated same-class crash, a null throwable, or a
            // failure inside it.
            if (this.previousHandler != null) {
                this.previousHandler.uncaughtException(thread, ex);
            }
        } catch (Throwable unexpected) {
            // Catching Throwable stops a failure during crash handling from escaping this handler.
            AppLog.errorWithThrowable("RuntimeException", "Unexpected error", unexpected);
        }
    }

    private void handleException(Throwable ex) {
        if (ex != null) {
            try {
                Writer writer = new StringWriter();
                PrintWriter pw = new PrintWriter(writer);
                ex.printStackTrace(pw);
                Throwable cause = ex.getCause();
                if (cause != null) {
                    cause.printStackTrace(pw);
                    cause.getCause();
                }
                pw.close();
                // The report combines the stored version name, the device product and model, the
                // SDK level and the full stack traces.
                String errorInfo = "VersionName = " + versionName + "\n Device Info = " + Build.PRODUCT + "/" + Build.MODEL + "/SDK=" + Build.VERSION.SDK_INT + "\n Exception info = \n" + writer.toString();
                saveCrashLog(errorInfo);
                Log.e("RuntimeException", errorInfo);
                String exceptionName = ex.getClass().getSimpleName();
                AppLog.error("RuntimeException", "expName:" + exceptionName + ", crash times: " + getCrashTimes());
                // Stop restarting once the same exception has already crashed the app twice
                if (getCrashTimes() < 2 || !exceptionName.equals(getLastCrashName())) {
                    // Trace: the first NullPointerException sees count 0 and kills (count becomes
                    // 1), and the second sees 1 and kills (count 2). The third sees 2 with the
                    // same name and falls through. A different class at count 2 still kills and
                    // raises the count to 3. commit writes synchronously, so both values are
                    // stored before the kill.
                    incrementCrashTimes();
                    setLastCrashName(exceptionName);
                    // Killing here ends the process without calling the previous handler.
                    Process.killProcess(Process.myPid());
                    return;
                }
                AppLog.error("RuntimeException", "no longer reboot");
                Analytics.logException(ex);
                Analytics.logTrackingEvent("Crash twice : " + exceptionName);
            } catch (Exception e) {
                AppLog.errorWithThrowable("RuntimeException", "Error while retrieving stack trace", e);
            }
        }
    }

    /**
     * Reads the stored crash count, 0 when none has been stored.
     */
    private int getCrashTimes() {
        return LauncherApp.getInstance().getSharedPreferences("crashhandler", 0).getInt("crash_times", 0);
    }

    private void incrementCrashTimes() {
        SharedPreferences.Editor editor = LauncherApp.getInstance().getSharedPreferences("crashhandler", 0).edit();
        editor.putInt("crash_times", getCrashTimes() + 1);
        editor.commit();
    }

    /**
     * The simple class name of the last crash, or an empty string when none is stored.
     */
    private String getLastCrashName() {
        return LauncherApp.getInstance().getSharedPreferences("crashhandler", 0).getString("ep_name", "");
    }

    public void setLastCrashName(String expName) {
        SharedPreferences.Editor editor = LauncherApp.getInstance().getSharedPreferences("crashhandler", 0).edit();
        editor.putString("ep_name", expName);
        editor.commit();
    }

    /**
     * Clears the counter and the stored name, so a later crash restarts the app again.
     */
    public static void resetCrashState() {
        SharedPreferences.Editor editor = LauncherApp.getInstance().getSharedPreferences("crashhandler", 0).edit();
        editor.putInt("crash_times", 0);
        editor.putString("ep_name", "");
        editor.commit();
    }

    private static void saveCrashLog(String log) {
        PrintWriter outStream = null;
        try {
            // The timestamp has one-second resolution. The stream opens in append mode, so a
            // second crash within the same second adds to the existing file.
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The file name is appended directly to this path, so the returned directory needs its
            // own trailing separator. An empty path skips writing.
            String path = FileCacheUtils.getCrashDir();
            if (!TextUtils.isEmpty(path)) {
                try {
                    File file = new File(path);
                    if (!file.exists()) {
                        // mkdir creates only the last directory level, not missing parents.
                        file.mkdir();
                    }
                    outStream = new PrintWriter(new FileOutputStream(path + "crash_" + date + ".txt", true), true);
                    outStream.println();
                    outStream.println(log);
                } catch (Exception e) {
                    Log.w("RuntimeException", "There are something wrong when output log file.", e);
                }
            }
        } finally {
            // The finally block closes the writer even when printing throws.
            if (outStream != null) {
                outStream.close();
            }
        }
    }
}
