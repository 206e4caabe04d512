/*
 * Tests QueenMaterial against a local HTTP server that serves an in-memory zip at /model.zip and
 * answers 404 for every other path. setUp builds the zip, starts the server on a free loopback
 * port, puts a fresh QueenMaterial into its singleton holder by reflection, initialises it with
 * the Robolectric application and registers a callback. The callback records each event as a
 * string and counts down the done latch on ready or error. Each test must create the latch before
 * it requests material, because the callbacks count it down. The server is stopped after each
 * test.
 */
package com.aliyun.android.libqueen;

import static org.junit.Assert.*;

import android.app.Application;

import com.aliyun.android.libqueen.QueenMaterial.MaterialType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueenMaterialTest {
    private HttpServer server;
    private String base;
    private QueenMaterial material;
    /**
     * A copy-on-write list lets callbacks add events while the test thread reads the list after
     * await returns.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private CountDownLatch done;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The first entry lies under android_pro, and the test expects the material path to be
            // that entry's top folder; its 3000 zero bytes give a length to check after
            // extraction.
            out.putNextEntry(new ZipEntry("android_pro/aai_face/face.bin"));
            out.write(new byte[3000]);
            // readme.txt is an empty second entry, and the first test expects it to be extracted
            // next to android_pro.
            out.putNextEntry(new ZipEntry("readme.txt"));
        }
        // Port 0 lets the system choose a free port, so base is built from the port the server
        // actually got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/model.zip");
            // A length of -1 sends the 404 with no body; a 200 sends exactly the zip's bytes.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? zip.size() : -1);
            if (found) exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The instance is a process-wide singleton: each test starts from a fresh one.
        Field holder = Class.forName(QueenMaterial.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        Constructor<QueenMaterial> constructor = QueenMaterial.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        holder.setAccessible(true);
        // The new instance goes into the holder and into the material field in one expression, so
        // code that reads the singleton uses the same object the test drives.
        holder.set(null, material = constructor.newInstance());
        material.init(RuntimeEnvironment.getApplication());
        material.setCallback(new QueenMaterial.OnMaterialCallback() {
            public void onProgress(MaterialType type, int downloadSize, int totalSize, float percent) {
                events.add("progress " + type + " " + percent);
            }

            public void onError(MaterialType type) {
                events.add("error " + type);
                done.countDown();
            }

            public void onReady(MaterialType type) {
                events.add("ready " + type);
                done.countDown();
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestDownloadsSavesFirstEntryAndEnginesGetThePaths() throws Exception {
        material.setMaterialUrl(MaterialType.MODEL, base + "/model.zip");
        // Only one terminal callback, ready or error, is expected for a single request.
        done = new CountDownLatch(1);
        assertTrue(material.requestMaterial(MaterialType.MODEL));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The last two events must be the final progress at 1.0 followed by ready.
        assertEquals("progress MODEL 1.0", events.get(events.size() - 2));
        assertEquals("ready MODEL", events.get(events.size() - 1));
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("queen_material"), "model");
        String path = material.getMaterialPath(MaterialType.MODEL);
        // The material path is android_pro inside the queen_material/model folder under the app's
        // external files dir.
        assertEquals(new File(folder, "android_pro").getPath(), path);
        assertEquals(3000, new File(path, "aai_face/face.bin").length());
        assertTrue(new File(folder, "readme.txt").exists());

        events.clear();
        // A second request for material already on disk returns false and reports ready straight
        // away, with no new progress events.
        assertFalse(material.requestMaterial(MaterialType.MODEL));
        assertEquals(List.of("ready MODEL"), events);

        QueenEngine engine = new QueenEngine(RuntimeEnvironment.getApplication(), new QueenConfig());
        // QueenEngine builds algorithm resource folders under the material path; number 14 has no
        // folder and yields null.
        assertEquals(path + "/aai_face/", engine.getAlgResourcePath(0));
        assertEquals(path + "/bokeh/", engine.getAlgResourcePath(10));
        assertEquals(path + "/pose/", engine.getAlgResourcePath(13));
        assertEquals(path + "/hair_segment/", engine.getAlgResourcePath(22));
        assertNull(engine.getAlgResourcePath(14));
    }

    @Test
    public void failedDownloadsReachOnErrorAndUrlsAreFixedAfterARequest() throws Exception {
        material.setMaterialUrl(MaterialType.STICKER, base + "/missing.zip");
        material.setMaterialUrl(MaterialType.LUT, "");
        // Two requests that both fail should give two error callbacks.
        done = new CountDownLatch(2);
        assertTrue(material.requestMaterial(MaterialType.STICKER));
        assertTrue(material.requestMaterial(MaterialType.LUT));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The empty URL belongs to no type.
        assertEquals(List.of("error STICKER", "error null"), events);
        // A failed download leaves the path for that type empty.
        assertEquals("", material.getMaterialPath(MaterialType.STICKER));
        // Once requests have been made, setting any URL throws, even for a type that was never
        // requested.
        assertThrows(RuntimeException.class, () -> material.setMaterialUrl(MaterialType.MAKEUP, base + "/model.zip"));
    }
}
