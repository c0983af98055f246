/*
 * Reports a caught Throwable: the stack trace is turned into text and posted together with the
 * package number and SDK version. One RetryCallback is created per task and reused by every send,
 * so its counter carries across attempts of the same task. When a response fails, the callback
 * calls report again, up to three times, and then resets the counter.
 */
package app.telemetry.task;

import app.net.request.ResponseCallback;
import app.net.request.ResponseHolder;
import app.net.parser.ResultResponseParser;
import app.device.util.Logger;
import app.device.util.Prefs;

import android.content.Context;
import android.text.TextUtils;

import com.meltefen.core.SdkConfig;
import com.meltefen.model.response.ReportTaskResponse;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionReportTask
{
    // 包序号 唯一标识
    private String packageNo = "";
    // sdk版本号
    private String sdkVer = "";
    // 捕获到的异常信息
    private String stacktrace = "";
    private Context context;
    private RetryCallback reporter;

    public ExceptionReportTask(Context context, String packageNo, Throwable throwable)
    {
        this.context = context;
        reporter = new RetryCallback();
        // context and reporter are assigned before this check, so report still works on a task
        // built with a null throwable. In that case it sends the initial empty strings.
        if (throwable == null)
        {
            Logger.error("", "ExceptionReportTask exception == null");
            return;
        }

        setPackageNo(packageNo);
        setSdkVer("3.2.3");
        setStacktrace(stackTraceToString(throwable));
    }

    /***
     * 异常堆栈信息转为字符串
     */
    private String stackTraceToString(Throwable throwable)
    {
        PrintWriter printWriter = null;
        StringWriter stringWriter = null;
        try
        {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (printWriter != null)
            {
                printWriter.close();
            }
        }
        return stringWriter.toString();
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // The key is spelled "packeNo" as written here, not "packageNo".
            jsonObject.put("packeNo", this.getPackageNo());
            jsonObject.put("sdkVer", this.getSdkVer());
            jsonObject.put("stacktrace", this.getStacktrace());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setPackageNo(String packageNo)
    {
        this.packageNo = packageNo;
    }

    public String getPackageNo()
    {
        return packageNo;
    }

    public void setSdkVer(String sdkVer)
    {
        this.sdkVer = sdkVer;
    }

    public String getSdkVer()
    {
        return sdkVer;
    }

    public void setStacktrace(String stacktrace)
    {
        this.stacktrace = stacktrace;
    }

    public String getStacktrace()
    {
        return stacktrace;
    }

    public void report()
    {
        String reportUrl = Prefs.getInstance(context).getString("reportUrl", "");
        String reqUrl = "";
        // This reads the same "reportUrl" preference as AdReportTask but appends "/api/wrong".
        // When the preference is empty, SdkConfig.wrongReportUrl is used.
        if (TextUtils.isEmpty(reportUrl))
        {
            reqUrl = SdkConfig.wrongReportUrl;
        }
        else
        {
            reqUrl = reportUrl + "/api/wrong";
        }
        JSONObject object = toJson();
        ResponseHolder<ReportTaskResponse> responseHolder = new ResponseHolder<>(context,
                new ResultResponseParser(),
                reporter);
        responseHolder.execute(reqUrl, object.toString());
        // The log line is written after execute has been called, so it follows the send rather
        // than preceding it.
        Logger.warnLevelE("", "ExceptionReportTask 上报地址：" + reqUrl + "  上报数据：" + object.toString());
    }

    private class RetryCallback implements ResponseCallback<ReportTaskResponse>
    {
        /**
         * Counts resends since the last success or reset. It lives in the callback, so every
         * report call on this task shares it.
         */
        private int retryCount = 0; // 重试次数

        @Override
        public void onSuccess(ReportTaskResponse reportTaskResponse)
        {
            retryCount = 0;
        }

        @Override
        public void onFailure(int code, String msg)
        {
            // Example: a failure with retryCount 0 resends and moves it to 1, and failures at 1
            // and 2 also resend. A failure at 3 resets it to 0 without sending, so one run of
            // failures makes at most four sends in all.
            if (retryCount < 3)
            {
                Logger.warnLevelE("", "ExceptionReportTask上报失败，再试一次  reportCount: " + (retryCount));
                report();
                ++retryCount;
            }
            else
            {
                retryCount = 0;
            }
        }
    }
}
