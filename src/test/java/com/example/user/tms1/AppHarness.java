package com.example.user.tms1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.example.user.tms1.utils.AccessClass;
import com.example.user.tms1.utils.OkhttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server, signed in as the driver of the data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    public static final String DRIVER = "13800000001";

    protected StubServer server;
    private HttpServer failing;

    @Before
    public void startServer() throws IOException {
        server = new StubServer(Paths.get(System.getProperty("stub.data", StubServer.DATA)), 0);
        OkhttpUtils.baseUrl = server.url();
        signIn(DRIVER);
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Keeps the driver in AccessClass's preferences, as the app's login does. */
    public static void signIn(String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AccessClass.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AccessClass.USER_ACCOUNT, phone).putString(AccessClass.GUID, "guid-" + phone).commit();
    }

    /** Runs the main looper until the condition holds; the app's requests run on worker threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Puts the device at the point; the fence stand-in reads it from LocationManager. */
    static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    /** Taps the sign-in button of a fenced screen once the fence has told where the device is. */
    public static void signInOnceFenced(Activity activity) throws InterruptedException {
        waitFor(() -> {
            activity.findViewById(R.id.sign_in_btn).performClick();
            return !"到场后方可签到".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** From now on every request gets body: a server failing in a way that the stub server does not. */
    protected void answerAll(String body) throws IOException {
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        failing.start();
        OkhttpUtils.baseUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
    }
}
