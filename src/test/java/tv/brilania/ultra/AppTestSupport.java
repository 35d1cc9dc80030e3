package tv.brilania.ultra;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in servers in their own JVM, the main looper, screen text and screenshots. */
public class AppTestSupport {

    public static Process server;
    public static String playlistBase;

    /**
     * Starts stub.StandInServer in a child JVM (Robolectric's security providers in this JVM break the
     * JDK's https server) and returns the playlist server's base URL. Retrofit hands its callbacks to
     * the main looper only when it sees Android's VM, as on a device.
     */
    public static synchronized String startServers() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        if (server != null && server.isAlive()) return playlistBase;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "-cp", "target/test-classes",
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                "stub.StandInServer", "0").redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = reader.readLine();
        playlistBase = line.substring(line.indexOf("http://"));
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        return playlistBase;
    }

    /**
     * Starts the app as a user does (SplashActivity registers with the backend stand-in, which stores
     * app_info), then loads the device's playlist at position (0 Xtream, 1 M3U, 2 a failing login)
     * through SplashActivity.loadPlaylist, as a paid start would, and waits for the next screen.
     */
    public static SplashActivity loadPlaylist(int position) throws Exception {
        startServers();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> activity.appInfo != null);
        activity.prefs.putInt(position, "last_playlist_position");
        shadowOf(activity).clearNextStartedActivities();
        activity.loadPlaylist(activity.appInfo);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    public static void screenshot(View root, String file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
