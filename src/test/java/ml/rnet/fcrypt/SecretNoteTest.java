/*
 * Robolectric test of the secret-note screen. A new note is saved encrypted after a dialog asks
 * for a file name and password. It is then reopened for editing, first with a wrong password that
 * must leave the editor empty, then with the right one, after which the edited text is saved and
 * checked by decrypting the file directly.
 */
package ml.rnet.fcrypt;

import static ml.rnet.fcrypt.TestSupport.appFile;
import static ml.rnet.fcrypt.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SecretNoteTest {

    private static SecretNote open(String action, String path) {
        return Robolectric.buildActivity(SecretNote.class,
                new Intent().putExtra("action", action).putExtra("path", path)).setup().get();
    }

    /** Fills the filename and password dialog and presses its first button. */
    private static void answerDialog(String filename, String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null skips the name field, as the edit case passes only a password.
        if (filename != null) {
            ((EditText) dialog.findViewById(R.id.editText2)).setText(filename);
        }
        ((EditText) dialog.findViewById(R.id.editText3)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted before the assertions read toasts
        // and text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewNoteIsSavedEncryptedThenOpensAgainForEditing() throws Exception {
        new File("sdcard/fcrypt/note").mkdirs(); // made by WorkMenu on the device's storage
        File saved = new File("sdcard/fcrypt/note/groceries");
        // Removing a note left by an earlier run keeps the checks below from reading old content.
        saved.delete();

        SecretNote note = open("new", "");
        ((EditText) note.findViewById(R.id.editText)).setText("milk, eggs");
        note.findViewById(R.id.button5).performClick();
        answerDialog("groceries", "pin");
        assertEquals("File Saved", ShadowToast.getTextOfLatestToast());
        // The saved file must not hold the note in plain text.
        assertFalse(read(saved).contains("milk"));
        assertTrue(read(appFile("fcrypt.log")).contains("(Secret Note Saved) \n Password=\"pin\""));

        SecretNote edit = open("edit", saved.getPath());
        EditText text = edit.findViewById(R.id.editText);
        answerDialog(null, "pun");
        assertEquals("Exception Occurs, Please enter currect password", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the editor empty instead of showing garbage, because decryption
        // fails outright.
        assertEquals("", text.getText().toString());

        edit = open("edit", saved.getPath());
        text = edit.findViewById(R.id.editText);
        answerDialog(null, "pin");
        assertEquals("milk, eggs", text.getText().toString());
        text.setText("milk, eggs, bread");
        edit.findViewById(R.id.button5).performClick();
        assertEquals("File Saved", ShadowToast.getTextOfLatestToast());
        // "pin" padded with thirteen "r"s to 16 characters, the same padding the screens apply,
        // decrypts the saved file.
        assertEquals("milk, eggs, bread", CryptoUtilsText.decrypt("pinrrrrrrrrrrrrr", saved));
    }
}
