package info.pelrenor.qhdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiConfig;
import app.measurement.RemoteEventHandler;
import com.google.firebase.database.FirebaseDatabase;
import server.QHDServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Test helper: the server stand-in on the sample data (or a copy with other remote values), and waiting for the main looper. */
public final class TestServer {

    /** The server on the sample data; the app finds it through qhd.database.url only. */
    public static QHDServer start() throws Exception {
        return serve(new File("stubs/server/sample"));
    }

    /** The server on a copy of the sample data whose db/config.txt has the given "key=value" lines in place of its own. */
    public static QHDServer start(String... configLines) throws Exception {
        Path copy = copySample();
        Path config = copy.resolve("db/config.txt");
        List<String> lines = new ArrayList<>(Files.readAllLines(config, StandardCharsets.UTF_8));
        for (String line : configLines) {
            // The key keeps its '=', so "nativeAd=true" does not also drop the "nativeAdCount="
            // line. A line without '=' gives index -1 + 1 = 0, an empty key, which matches and
            // removes every existing line.
            String key = line.substring(0, line.indexOf('=') + 1);
            lines.removeIf(old -> old.startsWith(key));
            // Added at the end after the old line is removed, so a value replaces rather than
            // duplicates.
            lines.add(line);
        }
        Files.write(config, lines, StandardCharsets.UTF_8);
        return serve(copy.toFile());
    }

    /**
     * The server on the sample data plus 22 pictures of Nature (ids below the sample's, so they come
     * after it) tagged forest and "forest path": Nature has 25 pictures, "forest path" 22, "forest" 23.
     * The shared sample keeps its 8 pictures, which the other tests count on.
     */
    public static QHDServer startWithMorePictures() throws Exception {
        Path copy = copySample();
        List<String> catalog = new ArrayList<>(Files.readAllLines(copy.resolve("catalog.tsv"), StandardCharsets.UTF_8));
        catalog.add("tag\t8\tforest path");
        for (int id = 901; id <= 922; id++) {
            // Each of the 22 rows is identical apart from its id.
            catalog.add("picture\t" + id + "\tp1001.png\tAna Ruiz\thttps://example.com/photos/1001\tCC BY 4.0|by\t1,8\t1\t0\t0\t0\t0");
        }
        Files.write(copy.resolve("catalog.tsv"), catalog, StandardCharsets.UTF_8);
        return serve(copy.toFile());
    }

    private static Path copySample() throws IOException {
        // Every call makes a new temporary directory, so edits never touch the shared sample; the
        // copies are not deleted here.
        Path copy = Files.createTempDirectory("qhd-sample");
        Path sample = new File("stubs/server/sample").toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(sample.relativize(file).toString());
                // Files.walk lists a directory before its contents, so each parent exists before
                // files are copied into it.
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return copy;
    }

    private static QHDServer serve(File data) throws IOException {
        // The port the server actually uses is read back through port().
        QHDServer server = QHDServer.start(data, 0);
        // The property is global, so the server started last serves every later request.
        System.setProperty("qhd.database.url", "http://127.0.0.1:" + server.port() + "/db");
        return server;
    }

    /**
     * For a screen started without the splash: the program reads the "config" node through the splash's
     * listener; waits until it has written the server's own addresses (its last values).
     */
    public static void readConfig(QHDServer server) throws InterruptedException {
        FirebaseDatabase.getInstance().getReference("config").addListenerForSingleValueEvent(new RemoteEventHandler(16, null));
        String api = "http://127.0.0.1:" + server.port() + "/api/";
        // apiNewUrl holding this server's address is taken as the sign that the node has been
        // fully applied.
        if (!idleUntil(() -> api.equals(ApiConfig.apiNewUrl))) {
            throw new AssertionError("config node not read");
        }
    }

    /** Idles the main looper until the condition holds (10 s at most); returns whether it held. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled before each check, so even a condition that is already true gets one
        // drain; the 20 ms sleep lets threads off the main thread make progress.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Callers that ignore the false result carry on after the 10 s.
        return false;
    }
}
