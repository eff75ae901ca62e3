/*
 * Installs itself as the process-wide default handler for uncaught exceptions, passes each crash
 * to the ExceptionReporter given through setReporter, then hands it to whichever handler was
 * installed before. setReporter must be called before a crash arrives, because handleException
 * uses the reporter without a check.
 */
package unnamed;

import android.content.Context;

class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context appContext;
    private ExceptionReporter reporter;

    public CrashReporter() {
    }

    public void install(Context context) {
        // Without this check, a second install would store this instance as its own previous
        // handler, and uncaughtException would call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // The application context is stored rather than the one passed in, so it outlives any
            // single activity.
            appContext = context.getApplicationContext();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setReporter(ExceptionReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        handleException(e);
        // Chaining to the earlier handler keeps the platform's usual crash handling after the
        // report.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
    
    private void handleException(Throwable throwable) {
        if (throwable == null) {
            AppLog.error("MobclickAgent", "Exception is null in handleException");
            return;
        }

        reporter.reportException(appContext, throwable);
    }
}
