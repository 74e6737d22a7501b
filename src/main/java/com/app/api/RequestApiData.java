/*
 * Posts a setButlerState request as JSON to the API base address and reports the outcome through a
 * NewHttpResponeCallBack. One lazily created instance holds a Gson, which turns the request into
 * JSON and parses the answer into the caller's class. onResponeStart runs at once on the calling
 * thread. The HTTP exchange then runs in an AsyncTask, and onPostExecute calls either onSuccess or
 * onFailure on the main thread.
 */
package com.app.api;

import android.os.AsyncTask;

import com.app.R;
import com.app.YYApplication;
import com.app.model.request.SetButlerStateRequest;
import com.google.gson.Gson;
import com.yy.util.net.NewHttpResponeCallBack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the app's API at the address of R.string.api_base_url: each request is posted as JSON off
 * the main thread, and the callback hears the answer, parsed into the given class, on the main
 * thread.
 */
public class RequestApiData {
    private static RequestApiData instance;
    private final Gson gson = new Gson();

    /**
     * Creates the instance on the first call; no lock guards this.
     */
    public static RequestApiData getInstance() {
        if (instance == null) {
            instance = new RequestApiData();
        }
        return instance;
    }

    public void setButlerState(SetButlerStateRequest request, final Class<?> responseClass,
                               final NewHttpResponeCallBack callBack) {
        // The path is joined straight onto the base string, so the base address must end with a
        // slash.
        final String url = YYApplication.getInstance().getString(R.string.api_base_url) + "setButlerState";
        final String body = gson.toJson(request);
        callBack.onResponeStart(url);
        // doInBackground returns either the parsed answer or a Throwable, and onPostExecute tells
        // the two apart by type.
        new AsyncTask<Void, Void, Object>() {
            // Holds the HTTP status for onFailure; it stays 0 when the failure came before any
            // status was read.
            private int errorNo;

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    errorNo = connection.getResponseCode();
                    // Any status but 200 is reported as a failure carrying that status, and the
                    // body is not read.
                    if (errorNo != HttpURLConnection.HTTP_OK) {
                        return new IOException("HTTP " + errorNo);
                    }
                    Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                    try {
                        // Gson gives null for an empty body, and that null goes to onSuccess.
                        return gson.fromJson(reader, responseClass);
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    // Connection, I/O and parse errors become the task's result rather than being
                    // thrown, so they reach onFailure.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Throwable) {
                    callBack.onFailure(url, (Throwable) result, errorNo, ((Throwable) result).getMessage());
                } else {
                    callBack.onSuccess(url, result);
                }
            }
        }.execute();
    }
}
