package com.krux.androidsdk.aggregator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.pixel.Pair2;

/**
 * Stand-in for the Krux SDK's HTTP helper (the SDK is served by no registry): one shared client that
 * makes a plain synchronous GET and answers with the status code and the status message.
 */
public class KruxHttpClient {

    private static final KruxHttpClient INSTANCE = new KruxHttpClient();

    public static KruxHttpClient getInstance() {
        return INSTANCE;
    }

    public Pair2<String, String> get(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            return new Pair2<>(String.valueOf(code), connection.getResponseMessage());
        } catch (IOException e) {
            return new Pair2<>("-1", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
