/*
 * Fetches a URL and parses the whole response body as one JSON object. The calling thread is
 * blocked until the body has been read.
 */
package com.selrirex.mountainsdualframes.utility;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a JSON document over HTTP. Blocking, so it runs off the main thread.
 */
public class AppsListLoader {

    /**
     * Each call opens a fresh connection. HttpURLConnection makes getInputStream throw IOException
     * for an error status, and a body that is not a JSON object makes the parse throw
     * JSONException.
     */
    public JSONObject loadJson(String url, Context context) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8, whatever charset the response declares.
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // This runs on success and after either exception.
            connection.disconnect();
        }
    }
}
