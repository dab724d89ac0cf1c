/*
 * Robolectric tests of the encrypt and decrypt screens and of the share entry point. run, from
 * TestSupport, takes a screen, a file and a password, with null where the main password is meant.
 * Its result is compared with the toast text, and the tests then check which files exist and what
 * fcrypt.log holds. The last test sends Fcrypt share intents with a file Uri, a content Uri backed
 * by a fake media provider, and a Uri that nothing answers.
 */
package ml.rnet.fcrypt;

import static ml.rnet.fcrypt.TestSupport.appFile;
import static ml.rnet.fcrypt.TestSupport.read;
import static ml.rnet.fcrypt.TestSupport.run;
import static ml.rnet.fcrypt.TestSupport.setMainPassword;
import static ml.rnet.fcrypt.TestSupport.started;
import static ml.rnet.fcrypt.TestSupport.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EncryptDecryptTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptThenDecryptWithTheMainPasswordGivesTheFileBackAndLogsBoth() throws Exception {
        // A 6-character main password that Decrypt pads to 16 before use; the log still records it
        // as set.
        setMainPassword("secret");
        File file = write(folder.newFile("letter.txt"), "dear diary");
        // Encrypt writes beside the input with .fcrypt added, and Decrypt strips that ending to
        // get back the original name.
        File locked = new File(file.getPath() + ".fcrypt");

        assertEquals("Successfully Encrypted", run(Encrypt.class, file, null));
        assertFalse(file.exists());
        assertFalse(read(locked).contains("dear diary"));

        assertEquals("Successfully Decrypted", run(Decrypt.class, locked, null));
        assertEquals("dear diary", read(file));
        // After a successful decrypt only the plain copy remains.
        assertFalse(locked.exists());
        String log = read(appFile("fcrypt.log"));
        assertTrue(log, log.contains("(Encrypted) \n Password=\"secret\" \n Filename=\"" + file.getPath() + "\""));
        assertTrue(log, log.contains("(Decrypted) \n Password=\"secret\" \n Filename=\"" + locked.getPath() + "\""));
    }

    @Test
    public void ownPasswordsAreCheckedForLengthAndAWrongOneLeavesTheFiles() throws Exception {
        File file = write(folder.newFile("photo.jpg"), "pixels");
        File locked = new File(file.getPath() + ".fcrypt");

        // 17 characters is one over the limit, so nothing is written.
        assertEquals("Password Length must be greated than zero and less than 16 character",
                run(Encrypt.class, file, "seventeen chars!!"));
        assertFalse(locked.exists());

        // Exactly 16 characters passes and is used without padding.
        assertEquals("Successfully Encrypted", run(Encrypt.class, file, "sixteen chars ok"));
        byte[] encrypted = Files.readAllBytes(locked.toPath());
        // A password of the same length but with a different last word fails the GCM tag check.
        // The toast reports failure, and the encrypted bytes stay as they were.
        assertEquals("Something went wrong", run(Decrypt.class, locked, "sixteen chars no"));
        assertArrayEquals(encrypted, Files.readAllBytes(locked.toPath()));
        // The original was removed by the successful encrypt and is not recreated by the failed
        // decrypt.
        assertFalse(file.exists());

        assertEquals("Successfully Decrypted", run(Decrypt.class, locked, "sixteen chars ok"));
        assertEquals("pixels", read(file));
    }

    @Test
    public void aFileSharedByAnotherAppOpensEncryptAndDecryptWithItsPath() {
        // A file: Uri is expected to come through as its plain path.
        Fcrypt byFile = Robolectric.buildActivity(Fcrypt.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Download/a.pdf"))).setup().get();
        byFile.findViewById(R.id.btnenc).performClick();
        assertEquals("/sdcard/Download/a.pdf", started(byFile, Encrypt.class).getStringExtra("path"));

        // Registers a fake provider for the media authority. Its query returns one row with a DATA
        // path whatever it is asked, so the content Uri resolves to that path.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                cursor.addRow(new Object[]{"/sdcard/Download/b.pdf.fcrypt"});
                return cursor;
            }

            // Only query matters to the lookup; the other abstract methods return empty results.
            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
        Fcrypt byContent = Robolectric.buildActivity(Fcrypt.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/files/7"))).setup().get();
        byContent.findViewById(R.id.btndec).performClick();
        assertEquals("/sdcard/Download/b.pdf.fcrypt", started(byContent, Decrypt.class).getStringExtra("path"));

        // No provider answers the nowhere authority, so no path is found, and Fcrypt is expected
        // to finish and show a toast.
        Fcrypt unknown = Robolectric.buildActivity(Fcrypt.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://nowhere/1"))).setup().get();
        assertTrue(unknown.isFinishing());
        assertEquals("Can't find the shared file", ShadowToast.getTextOfLatestToast());
    }
}
