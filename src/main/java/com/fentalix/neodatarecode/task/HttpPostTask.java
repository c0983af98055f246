/*
 * POSTs an optional string body to a URL on a background thread and passes the parsed reply to a
 * ResultCallback on the UI thread. doInBackground takes the URL and the body as params. On HTTP
 * 200 with a non-empty body it returns the parser's object; otherwise it records errorCode and
 * errorMessage. onPostExecute calls onSuccess for a non-null result while running is true, and
 * onFailure in every other case.
 */
package com.fentalix.neodatarecode.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentalix.neodatarecode.DeviceInfoHelper;
import com.fentalix.neodatarecode.config.ApiConfig;
import com.fentalix.neodatarecode.neo_case.TrackingLog;
import com.fentalix.neodatarecode.parser.ResponseParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostTask<T> extends AsyncTask<String, Integer, T> {

    private ResultCallback<T> callback;
    private ResponseParser<T> parser;

    /**
     * Set to true in onPreExecute and cleared by cancel(), which runs in the background catch
     * block; onPostExecute reads it.
     */
    private boolean running;
    /**
     * Stays 0 when a 200 reply is empty or there is no parser, so the callback then receives
     * onFailure(0, null).
     */
    private int errorCode;
    private String errorMessage;

    public HttpPostTask(ResponseParser<T> parser, ResultCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    protected T doInBackground(String... params) {
        // With no arguments the task fails with errorNetwork before opening a connection.
        if (params.length == 0) {
            errorCode = ApiConfig.errorNetwork;
            errorMessage = "参数错误！";
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String url = params[0];
            // A body is sent only when there are exactly two params; one or three params send
            // none.
            String body = params.length == 2 ? params[1] : null;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            // The connect and read steps each time out after 10 seconds. A timeout throws and is
            // handled by the catch block below.
            conn.setReadTimeout(10 * 1000);
            //编码方式
            conn.addRequestProperty("Accept", "*/*");
            conn.addRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
            conn.addRequestProperty("Accept-Language", "zh-CN");
            conn.addRequestProperty("User-Agent", "trackkit");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.connect();

            TrackingLog.warnWithTag("NEOTRACKING", "url:" + url);
            TrackingLog.warnWithTag("NEOTRACKING", "postData:" + body);

            //写数据到服务器
            if (body != null) {
                // The body is encoded as UTF-8 to match the Content-Type header. Closing the
                // writer finishes the request before the response code is read.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                writer.write(body);
                writer.close();
            }

            //响应结果
            int status = conn.getResponseCode();
            // Any other status becomes the error code and leaves errorMessage unset; for example,
            // 404 gives onFailure(404, null).
            if (status == HttpURLConnection.HTTP_OK) {
                //读取流中的数据
                String response = readStream(conn.getInputStream());
                TrackingLog.warnWithTag("NEOTRACKING", "response:" + response);

                // An empty body or a missing parser returns null, which onPostExecute reports as a
                // failure.
                if (!TextUtils.isEmpty(response) && parser != null) {
                    return parser.parse(response);
                } else {
                    return null;
                }
            } else {
                //服务器响应失败
                errorCode = status;
            }
        } catch (Exception e) {
            TrackingLog.errorIfDebug("网络加载失败：" + e.getMessage());
            errorCode = ApiConfig.errorNetwork;
            //网络错误：这事由于没网，还是网络故障
            errorMessage = "网络错误，网络不给力";
            // A network type of 0 is taken as no connection, which turns the error into
            // errorNetworkOff.
            if (DeviceInfoHelper.getInstance().getNetType() == 0) {
                errorCode = ApiConfig.errorNetworkOff;
                errorMessage = "网络没打开，请先打开网络";
            }
            // Clearing running sends onPostExecute into the failure branch.
            cancel();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(T result) {
        // When running is false, the callback gets onFailure even if a result exists, and the
        // state is logged.
        if (running) {
            if (result != null) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(errorCode, errorMessage);
            }

            TrackingLog.warnWithTag("NEOTRACKING", "running=false");
        }
    }

    @Override
    protected void onPreExecute() {
        running = true;
    }

    public void cancel() {
        running = false;
    }

    /**
     * Line breaks are dropped, so a multi-line response is joined into one line. A read error
     * throws, so doInBackground reports a network error.
     */
    public static String readStream(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder result = new StringBuilder();
        try {
            String line = null;
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // A failure while closing is only printed, so the text already read is still returned.
            try {
                is.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
