/*
 * Runs one HTTP POST on a background thread, parses a 200 response with the given parser, and
 * passes the result to a `LoadCallback` on the main thread. `doInBackground` leaves `errorCode`
 * and `errorMessage` in fields that `onPostExecute` reads afterwards. `running` is set in
 * `onPreExecute` and cleared by `markStopped` when an exception occurs. `onPostExecute` calls
 * `onError` whenever the result is null or `running` is false, and calls `onSuccess` otherwise. As
 * an `AsyncTask`, each instance can be executed once.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.callback.LoadNetAdListRequest;
import com.fentalix.mobiadsdk.config.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import mimetro.mimetro.mimetro.neo_new.parser.ResponseParser;
import app.ads.sdk.util.AdSessionManager;
import neosdk.core.internal.util.Logger;

/**
 * params[0] is the URL; params[1], the JSON body, is sent only when exactly two params are given.
 */
public class HttpTask<T> extends AsyncTask<String, Integer, T> {

    public Context context;
    public ResponseParser<T> parser;
    public String errorMessage;
    public int errorCode;
    public LoadCallback<T> callback;
    public boolean running;
    public LoadNetAdListRequest request;

    public HttpTask(Context context, LoadNetAdListRequest rq, ResponseParser<T> parser, LoadCallback<T> callback) {
        this.context = context;
        this.request=rq;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public T doInBackground(String... params) {
        // With no params there is no URL, so the task fails with a system error before any
        // connection is opened.
        if (params.length == 0) {
            errorCode = Constants.ERROR_CODE_SYS;
            errorMessage = "参数错误！";
            return null;
        }
        HttpURLConnection connection = null;
        try {
            String url = params[0];
            URL urlOjb = new URL(url);
            String postData = null;
            if (params.length == 2) {
                postData = params[1];
            }
            // 使用URL打开一个HTTP连接.
            connection = (HttpURLConnection) urlOjb.openConnection();
            connection.setRequestMethod("POST");
            // 允许写出
            connection.setDoOutput(true);
            // 允许读入
            connection.setDoInput(true);
            // 不使用缓存
            connection.setUseCaches(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.addRequestProperty("Accept", "*/*");
            connection.addRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
            connection.addRequestProperty("Accept-Language", "zh-CN");
            connection.addRequestProperty("User-Agent", "neomobi");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.connect();

            // Init URLs are logged at info level; every other request is logged only at debug
            // level.
            if (url.contains("/api/init")) {
                Logger.info("url:" + url);
                Logger.info("postData:" + postData);
            } else {
                Logger.debug("mobisdklog", "url:" + url);
                Logger.debug("mobisdklog", "postData:" + postData);
            }
            // A null body skips the write, but the request is still a POST.
            if (postData != null) {
                BufferedWriter bwriter = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                bwriter.write(postData);
                bwriter.close();
            }
            int code = connection.getResponseCode();
            // Only 200 is parsed; a 204, for example, sets errorCode to 204 with errorMessage
            // still null, and a 200 with an empty body or no parser yields onError(0, null).
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                String response = readStream(inputStream);
                Logger.debug("mobisdklog", "response:" +response);
                if (!TextUtils.isEmpty(response) && parser != null) {
                    return parser.parse(response);
                }
            } else {
                errorCode = code;
            }
        } catch (Exception e) {
            Logger.error("网络加载失败：" + e.getMessage());
            errorCode = Constants.ERROR_CODE_SYS;
            errorMessage = "网络错误，网络不给力";
            // The offline check overrides the generic system error, so a dropped connection is
            // reported as ERROR_CODE_NET.
            if (!AdSessionManager.isNetworkAvailable(context)) {
                errorCode = Constants.ERROR_CODE_NET;
                errorMessage = "网络没打开，请先打开网络";
            }
            // Clearing running sends onPostExecute to its else branch, which reports the error
            // fields set just above.
            markStopped();
        } finally {
            // Runs on every path, including early returns and exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(T response) {
        if (running) {
            if (response == null) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage,request);
                }
            } else {
                if (callback != null){
                    callback.onSuccess(response,request);
                }
            }
        }else{
            if (callback != null) {
                callback.onError(errorCode, errorMessage,request);
            }
            Logger.debug("mobisdklog","running=false");
        }
    }


    /**
     * Line breaks are dropped, so "a\nb" comes back as "ab"; decoding uses the platform default
     * charset, and a read failure throws, so doInBackground reports a network error.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder result = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // The stream is closed before the reader wrapping it, and a close failure is only
                // printed.
                inputStream.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground; without it running stays false and every
        // result, even a parsed one, reaches onError.
        running=true;
    }

    public void markStopped() {
        running=false;
    }
}
