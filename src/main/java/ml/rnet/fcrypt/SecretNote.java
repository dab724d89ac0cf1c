/*
 * Lets the user write a text note and save it encrypted, or open an existing encrypted note, edit
 * it and save it back; the "action" extra read in onCreate picks the mode ("new" or "edit"). Both
 * modes show a filename/password dialog, pad a short password with 'r' to 16 characters and hand
 * it to CryptoUtilsText. In edit mode the fields m_filename and m_password carry the dialog's
 * values to the later save click. Each save that does not throw CryptoException appends a
 * timestamped entry to fcrypt.log in internal storage through writein.
 */
package ml.rnet.fcrypt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SecretNote extends AppCompatActivity {

    EditText editText;
    Button btnsave;
    /**
     * Both are set by the dialog's positive button; the edit-mode save click reuses them, so they
     * must be filled before that button is usable.
     */
    private String m_filename = "";
    private String m_password = "";
    private String path = "";
    private String action = "";
    /**
     * Note body for encryption, captured at the save click; the edit dialog's decrypted text goes
     * into a local of the same name, not this field.
     */
    private String text;
    /**
     * Replaced by the password as typed, before padding, each time a dialog is confirmed; only the
     * log entries read it.
     */
    private String key = "Mary has one cat";

    boolean ok = false;

    private AdView adView;

    /**
     * FileWriter opens in append mode, so each call adds to the end of the file under
     * getFilesDir() and creates it if absent; 0 is returned whether or not the write succeeded.
     */
    private int writein(String fileName, String data){
        File file = new File(this.getFilesDir()+"/",fileName);
        try {
            FileWriter fw = new FileWriter(file,true);
            fw.write(data);
            fw.close();
        } catch (IOException e) {
            // write failures are ignored
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_note);

        // WorkMenu.secretnote supplies path "" and action "new"; an action other than "new" or
        // "edit" leaves the save button hidden with no listener.
        Bundle b = getIntent().getExtras();
        path = b.getString("path");
        action = b.getString("action");

        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        adView=findViewById(R.id.adViewsecret);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        editText = findViewById(R.id.editText);
        btnsave = findViewById(R.id.button5);
        // Hidden until its mode allows saving: straight away for a new note, only after a
        // successful decrypt when editing.
        btnsave.setVisibility(View.INVISIBLE);
        if (action.equals("new")){

            btnsave.setVisibility(View.VISIBLE);
            btnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The body is read before the dialog opens and kept in the field for the
                    // positive button to encrypt.
                    text = editText.getText().toString();
                    View vw = LayoutInflater.from(SecretNote.this).inflate(R.layout.text_input,null);
                    final EditText edfilename = vw.findViewById(R.id.editText2);
                    final EditText edpassword = vw.findViewById(R.id.editText3);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(SecretNote.this);
                    alertDialog.setTitle("Enter Filename/Password");
                    alertDialog.setView(vw);
                    alertDialog.setPositiveButton("Save",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    m_filename = edfilename.getText().toString();
                                    m_password = edpassword.getText().toString();
                                    key = m_password;
                                    try {
                                        int len = m_password.length();
                                        // Pads only when shorter, e.g. "abc" (length 3) gets 13
                                        // 'r's and becomes "abcrrrrrrrrrrrrr"; with 16 or more
                                        // characters the padding count is zero or negative, so the
                                        // loop does not run. Edit mode pads the same way, so the
                                        // same typed password gives the same key string.
                                        if (len!=16){
                                            int padding = 16 - len;
                                            for (int i=0; i < padding; i++){
                                                m_password += "r";
                                            }
                                        }
                                        // Relative path into the note folder that
                                        // WorkMenu.createAllDir makes; the name is used as typed,
                                        // with nothing appended.
                                        File f = new File("sdcard/fcrypt/note/" + m_filename);
                                        CryptoUtilsText.encrypt(m_password, text, f);
                                        Toast.makeText(SecretNote.this, "File Saved", Toast.LENGTH_SHORT).show();
                                        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                        Date date = new Date();
                                        // Reached only if encrypt did not throw; the entry holds
                                        // the time, the unpadded password and the note path.
                                        writein("fcrypt.log", df.format(date)+" (Secret Note Saved) \n Password=\""+key+"\" \n Filename=\"sdcard/fcrypt/note/"+m_filename+"\" \n\n");


                                    } catch (CryptoException e) {
                                        Toast.makeText(SecretNote.this, "File not saved, Exception Occurs",Toast.LENGTH_SHORT).show();

                                    }

                                }
                            });

                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });


                    alertDialog.show();
                }
            });

        }
        else if (action.equals("edit")){
            View vw = LayoutInflater.from(SecretNote.this).inflate(R.layout.text_input,null);
            final EditText edfilename = vw.findViewById(R.id.editText2);
            final EditText edpassword = vw.findViewById(R.id.editText3);

            // The path extra prefills the filename and is then used directly as the file path for
            // both decrypt and the later save.
            edfilename.setText(path);

            // In edit mode the dialog opens at once from onCreate instead of waiting for a button.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Enter Filename/Password");
            alertDialog.setView(vw);
            alertDialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            m_filename = edfilename.getText().toString();
                            m_password = edpassword.getText().toString();
                            key = m_password;
                            try {
                                int len = m_password.length();
                                // Same 16-character padding as in new mode, so a note saved there
                                // opens here with the same typed password.
                                if (len!=16){
                                    int padding = 16 - len;
                                    for (int i=0; i < padding; i++){
                                        m_password += "r";
                                    }
                                }
                                File f = new File(m_filename);
                                // A wrong password or unreadable file surfaces as CryptoException,
                                // which skips the next two lines and keeps the save button hidden.
                                String text = CryptoUtilsText.decrypt(m_password, f);
                                editText.setText(text);
                                // An INVISIBLE view takes no clicks, so a save can only follow a
                                // decrypt that succeeded with the current m_filename and
                                // m_password.
                                btnsave.setVisibility(View.VISIBLE);
                            }
                            catch (CryptoException e) {
                                Toast.makeText(SecretNote.this, "Exception Occurs, Please enter currect password", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });

            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            alertDialog.show();

            // Re-encrypts the current editor text over the same file with the same padded password
            // that opened it.
            btnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File f = new File(m_filename);
                        text = editText.getText().toString();
                        CryptoUtilsText.encrypt(m_password, text, f);
                        Toast.makeText(SecretNote.this, "File Saved", Toast.LENGTH_LONG).show();
                        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        Date date = new Date();

                        writein("fcrypt.log", df.format(date) + " (Secret Note Saved) \n Password=\"" + key + "\" \n Filename=\"" + m_filename + "\" \n\n");
                    } catch (CryptoException e) {
                        Toast.makeText(SecretNote.this, "File not saved, Exception "+e,Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

    }

    /**
     * Time of the last back press that did not exit; its initial 0 puts the first press outside
     * the window.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses.

    @Override
    public void onBackPressed()
    {
        // Exits when the previous press was under 2000 ms ago: presses at 10000 and 11500 ms exit
        // since 12000 > 11500, while at 10000 and 12500 the toast shows again and 12500 becomes
        // the new start.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis())
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            return;
        }
        else { Toast.makeText(this, "Double Click to Back", Toast.LENGTH_SHORT).show(); }

        mBackPressed = System.currentTimeMillis();
    }

}
