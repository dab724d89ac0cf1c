/*
 * Checks the WorkMenu screen under Robolectric: building it must leave the encrypted, decrypted
 * and note folders under sdcard/fcrypt, and each button and options-menu item must start the
 * expected screen or intent. Each click is followed by reading the next started activity, so every
 * check consumes the intent that the click before it queued.
 */
package ml.rnet.fcrypt;

import static ml.rnet.fcrypt.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WorkMenuTest {

    /** Picks an item of the options menu that the menu button pops up. */
    private static void pickMenuItem(WorkMenu menu, String title) {
        menu.findViewById(R.id.iv_menu_workmenu).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the list itself or a group whose first child is the
        // list; both shapes are handled.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // getView builds a row view for position i, since performItemClick needs one
                // alongside the position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void workMenuMakesTheFoldersAndOpensEachScreen() {
        new File("sdcard").mkdir(); // the device's storage, relative to the app's working directory
        // Removing the decrypted folder makes the later isDirectory check show that building the
        // screen creates it again; File.delete leaves a folder that still holds files.
        new File("sdcard/fcrypt/decrypted").delete();
        WorkMenu menu = Robolectric.buildActivity(WorkMenu.class).setup().get();
        for (String folder : new String[]{"encrypted", "decrypted", "note"}) {
            assertTrue(folder, new File("sdcard/fcrypt/" + folder).isDirectory());
        }

        menu.findViewById(R.id.btnsdcard0).performClick();
        // Concatenating with the empty string turns the storage File into its path, to compare
        // with the path extra.
        assertEquals("" + Environment.getExternalStorageDirectory(), started(menu, Browse.class).getStringExtra("path"));

        menu.findViewById(R.id.btnsecretnote).performClick();
        assertEquals("new", started(menu, SecretNote.class).getStringExtra("action"));

        pickMenuItem(menu, "Logs");
        started(menu, Logs.class);
        pickMenuItem(menu, "About us");
        Intent about = started(menu, AboutUs.class);
        // Building AboutUs from the captured intent checks that the screen can open with it.
        Robolectric.buildActivity(AboutUs.class, about).setup();
        pickMenuItem(menu, "Share");
        // Share is checked by action and text, not by screen class as the other items are.
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Fcrypt"));
        pickMenuItem(menu, "Our other apps");
        assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
    }
}
