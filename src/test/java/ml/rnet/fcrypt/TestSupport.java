package ml.rnet.fcrypt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** What the tests share: the screens' files, and waiting for their background threads. */
final class TestSupport {
    private TestSupport() {
    }

    static File appFile(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    static void setMainPassword(String password) throws IOException {
        try (FileWriter writer = new FileWriter(appFile("passwordfile.txt"))) {
            writer.write(password);
        }
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the main looper until the condition holds: the screens work on threads of their own. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen that the activity started, checked to be of the given class. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen on the file, picks the main or an own password, presses its button and waits for the toast. */
    static String run(Class<? extends Activity> screenClass, File file, String ownPassword) throws Exception {
        Activity screen = Robolectric.buildActivity(screenClass, new Intent().putExtra("path", file.getPath())).setup().get();
        boolean encrypt = screenClass == Encrypt.class;
        if (ownPassword != null) {
            screen.findViewById(encrypt ? R.id.rb_withown : R.id.rb_withownd).performClick();
            ((EditText) screen.findViewById(encrypt ? R.id.edpassworde : R.id.edpasswordd)).setText(ownPassword);
        }
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(encrypt ? R.id.btnencrypte : R.id.btndecryptd).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }
}
