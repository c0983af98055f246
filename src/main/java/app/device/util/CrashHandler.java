package app.device.util;

import android.content.Context;

import app.telemetry.task.ExceptionReportTask;

/**
 * Uncaught-exception handler: sends the stack trace to the MelteFen server (/api/wrong), then
 * hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private String appId;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        // The application context is kept so the handler holds no Activity alive.
        this.context = context.getApplicationContext();
        this.appId = appId;
        // This guard stops a second init from saving this handler as its own predecessor, which
        // would make it call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error("ROC_TOPON", "uncaught exception: " + throwable);
        new ExceptionReportTask(context, appId, throwable).report();
        // The report is sent on a worker thread: give it a moment before the process ends.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (defaultHandler != null) {
            // Passing the exception on lets the earlier handler end the process as it would have
            // without this one.
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
