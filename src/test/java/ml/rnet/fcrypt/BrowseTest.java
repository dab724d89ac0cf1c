/*
 * Robolectric test of the folder browser. It builds files in a temporary folder, starts Browse on
 * that folder, and checks the rows and where a tap on each row leads. It also checks that a pause
 * and resume picks up a newly added file. TestSupport helpers write the files and recover the
 * intent an activity started.
 */
package ml.rnet.fcrypt;

import static ml.rnet.fcrypt.TestSupport.started;
import static ml.rnet.fcrypt.TestSupport.write;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setup runs create, start and resume, so the list is already filled when the test reads it.
     */
    private static ActivityController<Browse> browse(File dir) {
        return Robolectric.buildActivity(Browse.class, new Intent().putExtra("path", dir.getPath())).setup();
    }

    private static void click(Browse browse, int position) {
        ListView list = browse.findViewById(R.id.lvfiles);
        // A row view is built with getView because performItemClick needs one; Browse's listener
        // uses only the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void listsTheFolderAndOpensEachKindOfFileOnItsScreen() throws Exception {
        File root = folder.getRoot();
        File plain = write(new File(root, "a.txt"), "some text");
        File locked = write(new File(root, "b.txt.fcrypt"), "x");
        File notes = new File(root, "fcrypt/note");
        File note = write(new File(notes, "diary"), "x");
        ActivityController<Browse> controller = browse(root);
        Browse screen = controller.get();
        ListView list = screen.findViewById(R.id.lvfiles);

        // Three entries, in sorted order: a.txt, b.txt.fcrypt and the fcrypt folder. The note file
        // sits inside fcrypt/note, so it is not listed here.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("a.txt", ((TextView) row.findViewById(R.id.tvname)).getText().toString());
        // "some text" is 9 bytes, shown in the form MemoryUnit produces.
        assertEquals("9 Bytes", ((TextView) row.findViewById(R.id.tvsize)).getText().toString());

        click(screen, 0);
        assertEquals(plain.getPath(), started(screen, Encrypt.class).getStringExtra("path"));
        click(screen, 1);
        assertEquals(locked.getPath(), started(screen, Decrypt.class).getStringExtra("path"));
        click(screen, 2);
        // Row 2 is the fcrypt folder, which reopens Browse on itself.
        assertEquals(new File(root, "fcrypt").getPath(), started(screen, Browse.class).getStringExtra("path"));

        // A second browser on fcrypt/note, where a plain file goes to SecretNote with the edit
        // action.
        Browse noteFolder = browse(notes).get();
        click(noteFolder, 0);
        Intent edit = started(noteFolder, SecretNote.class);
        assertEquals(note.getPath(), edit.getStringExtra("path"));
        assertEquals("edit", edit.getStringExtra("action"));

        // Coming back to the screen reads the folder again
        write(new File(root, "c.txt"), "more");
        controller.pause().resume();
        assertEquals(4, list.getAdapter().getCount());
    }
}
