/*
 * Encrypts one file chosen elsewhere in the app, whose path arrives in the "path" intent extra,
 * and also loads a banner ad. The radio buttons set checkmainornot, and the encrypt button reads
 * it to take the password either from app-private passwordfile.txt or from the text field. A
 * background thread checks the length, pads the key to 16 characters and calls CryptoUtils.encrypt
 * to write a sibling ".fcrypt" file. Results go back through runOnUiThread, and a success appends
 * a timestamped entry to fcrypt.log and deletes the source file.
 */
package ml.rnet.fcrypt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Encrypt extends AppCompatActivity {
    /**
     * Path of the file to encrypt, set in onCreate from the "path" extra before any listener can
     * read it.
     */
    String path;
    String password;
    EditText edpassworde;
    Button btnencrypte;
    String filename;
    String newpath;
    File file;
    long filesize;
    /**
     * True means the stored main password is used; it starts true, so that is the default until
     * rb_withown is clicked.
     */
    boolean checkmainornot=true;
    RadioButton rb_withmain,rb_withown;
    ProgressBar pbencrypt;
    String outputfilepath;
    /**
     * Written by the worker thread and read by the UI runnable posted from its finally block;
     * reset to true before each attempt.
     */
    boolean successful=true;
    /**
     * Copy of the password taken before the worker thread appends padding characters to password.
     */
    String enteredpassword;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt);
        Intent intent=getIntent();
        Bundle extras=intent.getExtras();
        path=extras.getString("path");
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        adView=findViewById(R.id.adViewe);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        btnencrypte=findViewById(R.id.btnencrypte);
        edpassworde=findViewById(R.id.edpassworde);
        rb_withmain=findViewById(R.id.rb_withmain);
        rb_withown=findViewById(R.id.rb_withown);
        pbencrypt=findViewById(R.id.pbencrypt);
        // The progress bar stays hidden until an encryption starts, and the password field until
        // the own-password option is chosen.
        pbencrypt.setVisibility(View.INVISIBLE);
        edpassworde.setVisibility(View.INVISIBLE);
        file=new File(path);
        filesize=file.length();
        filename=file.getName();
        // The output sits beside the input, e.g. /sdcard/a.jpg becomes /sdcard/a.jpg.fcrypt.
        outputfilepath=file.getAbsolutePath()+".fcrypt";
        rb_withown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkmainornot=false;
                edpassworde.setVisibility(View.VISIBLE);
            }
        });
        rb_withmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkmainornot=true;
                edpassworde.setVisibility(View.INVISIBLE);
            }
        });

        btnencrypte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkmainornot)
                {
                    // readin returns "" when the file is missing or unreadable, which then fails
                    // the length check below and shows the length toast.
                    password=readin("passwordfile.txt");
                }
                else
                {
                    password=edpassworde.getText().toString();
                }
                enteredpassword=password;
                pbencrypt.setVisibility(View.VISIBLE);
                new Thread(){

                    @Override
                    public void run() {
                        // Accepted lengths are 1 to 16 inclusive; an empty password or one of 17
                        // or more characters goes to the else branch.
                        final int len=password.length();
                        if(len!=0 && len<=16) {
                            // Pad the key up to 16 characters
                            if(password.length()!=16)
                            {
                                // Example: "abc" has length 3, so times is 13 and the key becomes
                                // "abc" followed by 13 "r" characters, 16 in total.
                                int times=16-password.length();
                                for(int i=0;i<times;i++)
                                    password=password+"r";
                            }
                            final String pass=password;
                            final File file=new File(path);
                            final File outputfile=new File(outputfilepath);
                            // Reset so a failure from an earlier click does not carry into this
                            // attempt.
                            successful=true;
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pbencrypt.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Only CryptoException is caught here; the finally block below
                                // still posts the result to the UI thread.
                                CryptoUtils.encrypt(pass,file,outputfile);
                            }catch (CryptoException ce){
                                successful=false;
                            }finally {
                                // Toasts, text fields and the progress bar must be touched on the
                                // UI thread, so the outcome is posted rather than handled on the
                                // worker.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(successful) {
                                            Toast.makeText(Encrypt.this, "Successfully Encrypted", Toast.LENGTH_SHORT).show();
                                            edpassworde.setText("");
                                            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                            Date dateobj = new Date();
                                            // writein opens the log in append mode, so entries
                                            // accumulate; Logs reads this same file.
                                            writein("fcrypt.log",df.format(dateobj)+" (Encrypted) \n Password=\""+enteredpassword+"\" \n Filename=\""+path+"\" \n\n");
                                            // The source is deleted only on the success path,
                                            // after the log entry has been written.
                                            file.delete();
                                        }else{
                                            Toast.makeText(Encrypt.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                        pbencrypt.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        }
                        else
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Encrypt.this, "Password Length must be greated than zero and less than 16 character", Toast.LENGTH_SHORT).show();
                                    pbencrypt.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }
                }.start();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void back(View view) {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    /**
     * Appends str to a file in getFilesDir(); it returns 0 both on success and after an
     * IOException, so the result carries no information.
     */
    private int writein(String filename,String str)
    {
        File file = new File(getFilesDir()+"/", filename);
        try {
            FileWriter fw = new FileWriter(file,true);
            fw.write(str);
            fw.close();
            return 0;
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    /**
     * Builds the file's whole contents one character at a time; a missing or unreadable file gives
     * "", the same as an empty file.
     */
    private String readin(String filename) {
        File file = new File(getFilesDir()+"/", filename);
        int read;
        char a;
        String str="";
        try
        {
            FileReader fr = new FileReader(file);
            do
            {
                read=fr.read();
                a = (char) read;
                if(read!=-1) {
                    str=str+Character.toString(a);
                }
            }while (read!=-1);
            fr.close();
            return str;
        }
        catch (IOException e)
        {
            return "";
        }
    }

}
