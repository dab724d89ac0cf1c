/*
 * Main screen once a password is set: it loads a banner ad, offers buttons that open Browse at the
 * primary external storage root or, when present, at /storage/sdcard1, and shows a popup menu for
 * logs, about, sharing and a store page. At startup it requests storage permissions on Android M
 * and later and creates the sdcard/fcrypt folder tree that SecretNote saves notes into, retrying
 * that creation in onRequestPermissionsResult. Other screens are reached by intents, and
 * SecretNote is always opened in "new" mode from here.
 */
package ml.rnet.fcrypt;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class WorkMenu extends AppCompatActivity {

    Button btnsdcard0,btnsdcard1;

    private AdView adView;
    ImageView ivmenu;

    /**
     * mkdir makes a single level, so fcrypt must be created before its three subfolders; existing
     * folders are skipped and mkdir's result is not checked. Paths are relative strings, not built
     * from Environment.
     */
    void createAllDir() {

        File fcryptdir = new File("sdcard/fcrypt");
        if (!fcryptdir.exists()) {
            fcryptdir.mkdir();
        }

        File encrypteddir = new File("sdcard/fcrypt/encrypted");
        if (!encrypteddir.exists()) {
            encrypteddir.mkdir();
        }

        File decrypteddir = new File("sdcard/fcrypt/decrypted");
        if (!decrypteddir.exists()) {
            decrypteddir.mkdir();
        }

        File notedir = new File("sdcard/fcrypt/note");
        if (!notedir.exists()) {
            notedir.mkdir();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_menu);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        ivmenu = findViewById(R.id.iv_menu_workmenu);
        btnsdcard0 = findViewById(R.id.btnsdcard0);
        btnsdcard1 = findViewById(R.id.btnsdcard1);
        // The second-card button shows only when external storage reports mounted and
        // storage/sdcard1 exists.
        btnsdcard1.setVisibility(View.INVISIBLE);


        if (externalMemoryAvailable() && new File("storage/sdcard1").exists()) {
            btnsdcard1.setVisibility(View.VISIBLE);

        }

        btnsdcard0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(WorkMenu.this, Browse.class);
                // Concatenating with "" turns the storage-root File into its path string for the
                // "path" extra.
                i.putExtra("path",""+Environment.getExternalStorageDirectory());
                startActivity(i);

            }
        });

        btnsdcard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(WorkMenu.this, Browse.class);
                i.putExtra("path","/storage/sdcard1");
                startActivity(i);

            }
        });

        
        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu pm = new PopupMenu(WorkMenu.this, view);
                MenuInflater mi = pm.getMenuInflater();
                mi.inflate(R.menu.options,pm.getMenu());
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId()==R.id.item_logs){
                            logs();
                        }
                        else if (menuItem.getItemId()==R.id.item_about){
                            aboutus();
                        }
                        else if (menuItem.getItemId()==R.id.item_share){
                            share();
                        }
                        else if (menuItem.getItemId()==R.id.item_ourotherapps){
                            gotomarketforapps();
                        }
                        // Returns false for every item, handled or not.
                        return false;
                    }
                });
                pm.show();
            }
        });

        // On M and later, if Settings.System.canWrite is false, storage permissions are requested
        // with code 2909 and the answer arrives in onRequestPermissionsResult. The call after the
        // branch runs in every case, so folder creation is also tried before any permission
        // answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.System.canWrite(this)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);

            } else {
                createAllDir();
            }
        } else {
            createAllDir();
        }
        createAllDir();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        try {
            // For code 2909 folders are created only if the first requested permission was
            // granted; any other request code, or any exception thrown here, also leads to
            // createAllDir.
            if (requestCode == 2909) {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createAllDir();
                }
            } else {
                createAllDir();
            }
        }catch (Exception e){
            createAllDir();
        }

    }

    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses.

    @Override
    public void onBackPressed()
    {
        // Same double-press rule as in SecretNote: exit only if the previous press was under 2000
        // ms ago, with this screen's own exit animation.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis())
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            return;
        }
        else { Toast.makeText(this, "Double Click to Back", Toast.LENGTH_SHORT).show(); }

        mBackPressed = System.currentTimeMillis();
    }

    /**
     * Sends a plain-text message through ACTION_SEND without a chooser; if no app handles it, the
     * ActivityNotFoundException becomes a toast.
     */
    public void share(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody ="http://apps.example/fcrypt \n\nHey.. Download Fcrypt App. to Lock your files.\n\nFcrypt uses 256bit encryption method to lock your files, which is more secure than any of bank transaction security.";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try{
        startActivity(sharingIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App Installed for Sharing", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Supplies the two extras SecretNote reads: path "" and action "new", which opens the new-note
     * mode.
     */
    public void secretnote(View view) {
        Intent i = new Intent(this, SecretNote.class);
        i.putExtra("path","");
        i.putExtra("action","new");
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void logs(){
        Intent i = new Intent(this, Logs.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void aboutus(){
        Intent i = new Intent(this, AboutUs.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Takes any path; "" + path turns a null argument into the string "null".
     */
    public void browse(String path){
        Intent i = new Intent(this, Browse.class);
        i.putExtra("path",""+path);
        startActivity(i);
    }

    /**
     * Sets the slide-up transition and finishes directly, bypassing the double-press check in
     * onBackPressed.
     */
    public void back(View view) {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    /**
     * True only when the state string equals MEDIA_MOUNTED, so a read-only mount
     * (MEDIA_MOUNTED_READ_ONLY) returns false.
     */
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public void gotomarketforapps(){
        // Opens the store page through ACTION_VIEW with the parsed URI.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(i);
    }
}
