// Part of the Twitter Kit stand-in (com.twitter.sdk.android.core), for this project's build and tests.
package com.twitter.sdk.android.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP to the Twitter replacement whose base URL is the system property {@code mivotor.twitter.url}
 * (for example {@code http://127.0.0.1:PORT/twitter/}). Blocking: call it off the main thread.
 */
public final class TwitterApi {

    public static final String BASE_URL_PROPERTY = "mivotor.twitter.url";

    /** JSON keys are snake_case, as in {@code {"id":1,"text":"..","user":{"screen_name":".."}}}. */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private TwitterApi() {
    }

    public static String get(String pathAndQuery) throws IOException {
        return read(open(pathAndQuery));
    }

    /** POSTs an application/x-www-form-urlencoded body. */
    public static String post(String path, String formBody) throws IOException {
        HttpURLConnection connection = open(path);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(formBody.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return read(connection);
    }

    private static HttpURLConnection open(String path) throws IOException {
        return (HttpURLConnection) new URL(System.getProperty(BASE_URL_PROPERTY) + path).openConnection();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + connection.getURL());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
