/*
 * Robolectric tests of app start-up. The splash screen must finish and open SetPassword while no
 * main password exists, and WorkMenu once one does. SetPassword must reject an empty second field
 * and a mismatch before it writes the password file and moves on to WorkMenu.
 */
package ml.rnet.fcrypt;

import static ml.rnet.fcrypt.TestSupport.appFile;
import static ml.rnet.fcrypt.TestSupport.read;
import static ml.rnet.fcrypt.TestSupport.setMainPassword;
import static ml.rnet.fcrypt.TestSupport.started;
import static ml.rnet.fcrypt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensSetPasswordThenWorkMenuOnceAPasswordIsSet() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash does not finish during setup, so the test waits for it before checking which
        // screen it started.
        waitUntil(first::isFinishing);
        started(first, SetPassword.class);

        setMainPassword("secret");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(second::isFinishing);
        started(second, WorkMenu.class);
    }

    @Test
    public void setPasswordRefusesEmptyAndUnmatchedFieldsThenWritesThePasswordFile() throws Exception {
        SetPassword screen = Robolectric.buildActivity(SetPassword.class).setup().get();
        EditText first = screen.findViewById(R.id.edsetpassword1);
        EditText second = screen.findViewById(R.id.edsetpassword2);

        first.setText("secret");
        screen.findViewById(R.id.btnsetpassword).performClick();
        assertEquals("Can't leave empty fields.", ShadowToast.getTextOfLatestToast());

        // The match is case-sensitive: "secreT" differs from "secret" only in its last letter.
        second.setText("secreT");
        screen.findViewById(R.id.btnsetpassword).performClick();
        assertEquals("Re-enter password not matched.", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt may create the password file.
        assertFalse(appFile("passwordfile.txt").exists());

        second.setText("secret");
        screen.findViewById(R.id.btnsetpassword).performClick();
        // The file holds the password exactly as typed, with no padding or newline.
        assertEquals("secret", read(appFile("passwordfile.txt")));
        started(screen, WorkMenu.class);
    }
}
