// Stand-in for the realtime database's DatabaseReference: reads its node once, as JSON over HTTP from
// <System.getProperty("qhd.database.url")>/<path>.json on a background thread, and answers the
// ValueEventListener on the main looper (onCancelled when the URL is unset or the read fails).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DatabaseReference {
    private static final ExecutorService reader = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "database");
        thread.setDaemon(true);
        return thread;
    });

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    private String key() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String base = System.getProperty("qhd.database.url");
        if (base == null) {
            main.post(() -> listener.onCancelled(new DatabaseError("No database URL set (qhd.database.url).")));
            return;
        }
        reader.execute(() -> {
            try {
                JsonNode node = read(new URL(base + "/" + path + ".json"));
                main.post(() -> listener.onDataChange(new DataSnapshot(key(), node)));
            } catch (IOException e) {
                main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
            }
        });
    }

    private static JsonNode read(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Any status but 200 ends in onCancelled with the status in its text, where the SDK
            // would report an error code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                // A body that is not JSON also ends in onCancelled, because Jackson's parse errors
                // extend IOException.
                return new ObjectMapper().readTree(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
