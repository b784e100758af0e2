/*
 * Fetches a URL and parses the body as a JSON array or object. Both public methods go through
 * fetch, which reads the whole response into memory before parsing, so a malformed body reaches
 * the caller as a JSONException and a network failure as an unchecked exception.
 */
package com.garroto.khmerhotnews.AdaptorGeneral;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL with an HTTP GET and parses the UTF-8 body as JSON. A failed request, such as a
 * 404, ends in a RuntimeException.
 */
public class NewsApiClient {

    public JSONArray fetchJsonArray(String url) throws JSONException {
        return new JSONArray(fetch(url));
    }

    public JSONObject fetchJson(String url) throws JSONException {
        return new JSONObject(fetch(url));
    }

    private String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 only at end of stream, and each pass copies just the n bytes it
                // filled, so a short last read adds no stale buffer bytes.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                // This runs after try-with-resources has closed the stream, whether the body was
                // read or an exception escaped.
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new RuntimeException("Request failed: " + url + ": " + e, e);
        }
    }
}
