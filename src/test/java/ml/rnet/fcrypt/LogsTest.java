/*
 * Robolectric test of the Logs screen. A wrong password must be refused with a toast, and a
 * placeholder must show when no log exists. Given the main password, the screen must show an entry
 * for every encrypted file. It must also clear the log file on request and open SetPassword from
 * its button. openWith starts a fresh Logs screen, types a password and presses the view button.
 */
package ml.rnet.fcrypt;

import static ml.rnet.fcrypt.TestSupport.appFile;
import static ml.rnet.fcrypt.TestSupport.setMainPassword;
import static ml.rnet.fcrypt.TestSupport.started;
import static ml.rnet.fcrypt.TestSupport.run;
import static ml.rnet.fcrypt.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Logs openWith(String password) {
        Logs logs = Robolectric.buildActivity(Logs.class).setup().get();
        ((EditText) logs.findViewById(R.id.edlogpassword)).setText(password);
        logs.findViewById(R.id.btnseelog).performClick();
        return logs;
    }

    @Test
    public void logsOpenWithTheMainPasswordAndKeepEveryEncryptedFile() throws Exception {
        setMainPassword("secret");
        // Nothing has been encrypted yet in this test, so no log exists and the screen shows its
        // placeholder text.
        assertEquals("No data avaiable", ((TextView) openWith("secret").findViewById(R.id.tvlogs)).getText().toString());

        File first = write(folder.newFile("one.txt"), "1");
        File second = write(folder.newFile("two.txt"), "2");
        run(Encrypt.class, first, null);
        run(Encrypt.class, second, null);

        // A password other than the main one only raises a toast.
        openWith("wrong");
        assertEquals("Incurrect Password", ShadowToast.getTextOfLatestToast());

        Logs logs = openWith("secret");
        String shown = ((TextView) logs.findViewById(R.id.tvlogs)).getText().toString();
        assertTrue(shown, shown.contains("Filename=\"" + first.getPath() + "\""));
        assertTrue(shown, shown.contains("Filename=\"" + second.getPath() + "\""));

        logs.findViewById(R.id.btnclearlogs).performClick();
        assertEquals("Cleared", ((TextView) logs.findViewById(R.id.tvlogs)).getText().toString());
        // Clearing deletes fcrypt.log itself, not just the text shown.
        assertFalse(appFile("fcrypt.log").exists());

        logs.findViewById(R.id.btnsetpassword).performClick();
        started(logs, SetPassword.class);
    }
}
