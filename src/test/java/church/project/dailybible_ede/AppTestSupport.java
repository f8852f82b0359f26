package church.project.dailybible_ede;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import lessonserver.LessonServer;

/**
 * One lesson-server stand-in for the whole run, the folder it serves, and waits on the main looper.
 */
public class AppTestSupport {
    private static File servedFolder;
    private static HttpServer server;
    private static int port;

    /**
     * The folder the stand-in serves, emptied; the app's root points at the stand-in, which is
     * started again on its port if it was stopped.
     */
    public static synchronized File servedFolder() throws IOException {
        if (servedFolder == null) {
            servedFolder = Files.createTempDirectory("lessons").toFile();
            server = LessonServer.start(servedFolder, 0);
            port = server.getAddress().getPort();
            System.setProperty("dailybible.server", "http://127.0.0.1:" + port + "/doc-sach/KTHN");
        } else if (server == null) {
            server = LessonServer.start(servedFolder, port);
        }
        for (File file : servedFolder.listFiles()) {
            file.delete();
        }
        return servedFolder;
    }

    /** Stops the stand-in, so that the app can't reach its server, until servedFolder is called. */
    public static synchronized void stopServer() {
        server.stop(0);
        server = null;
    }

    /** The app's lesson folder, getFilesDir()/DAILY_BIBLE. */
    public static File lessonFolder(Context context) {
        File folder = new File(context.getFilesDir(), "DAILY_BIBLE");
        folder.mkdirs();
        return folder;
    }

    /** Runs the main looper, with real threads working beside it, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** A calendar button's mark, read from its background: read, read today, today or none. */
    public static String markOf(Button button) {
        Drawable background = button.getBackground();
        if (background instanceof ColorDrawable) {
            return "today";
        }
        int resId = shadowOf(background).getCreatedFromResId();
        if (resId == R.drawable.button_background_checked_current) {
            return "read today";
        }
        return resId == R.drawable.button_background_checked ? "read" : "";
    }
}
