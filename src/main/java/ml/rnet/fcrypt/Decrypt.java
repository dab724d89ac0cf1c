/*
 * Decrypts one file, named by the "path" extra, with either a password stored in passwordfile.txt
 * in the app's files folder or one typed in. A click picks the password, then a background thread
 * pads it, calls CryptoUtils.decrypt into a file beside the input, and posts the outcome back to
 * the UI thread. On success it appends a timestamped record to fcrypt.log and deletes the input.
 * The fields password, enteredpassword and successful are shared between the click handler, the
 * worker thread and the posted runnables.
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

public class Decrypt extends AppCompatActivity {
    String path;
    String password;
    EditText edpasswordd;
    Button btndecryptd;
    /**
     * True selects the stored password; the two radio buttons set it and show or hide the password
     * field to match.
     */
    boolean checkmainornot=true;
    RadioButton rb_withmaind,rb_withownd;
    ProgressBar pbdecrypt;
    String outputfilepath;
    boolean successful=true;
    /**
     * Keeps the password as chosen, since the worker pads the password field itself before
     * decrypting.
     */
    String enteredpassword;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decrypt);
        Intent intent=getIntent();
        Bundle extras=intent.getExtras();
        path=extras.getString("path");
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        adView=findViewById(R.id.adViewd);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        btndecryptd=findViewById(R.id.btndecryptd);
        edpasswordd=findViewById(R.id.edpasswordd);
        rb_withmaind=findViewById(R.id.rb_withmaind);
        rb_withownd=findViewById(R.id.rb_withownd);
        pbdecrypt=findViewById(R.id.pbdecrypt);
        pbdecrypt.setVisibility(View.INVISIBLE);
        edpasswordd.setVisibility(View.INVISIBLE);
        // The file less its .fcrypt ending; a file without one is decrypted beside itself
        outputfilepath=path.endsWith(".fcrypt") ? path.substring(0,path.length()-".fcrypt".length()) : path+".decrypted";
        rb_withownd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkmainornot=false;
                edpasswordd.setVisibility(View.VISIBLE);
            }
        });
        rb_withmaind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkmainornot=true;
                edpasswordd.setVisibility(View.INVISIBLE);
            }
        });

        btndecryptd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readin gives an empty string when the file is missing or unreadable, which the
                // worker then rejects by length.
                if(checkmainornot)
                    password=readin("passwordfile.txt");
                else
                    password=edpasswordd.getText().toString();
                enteredpassword=password;
                pbdecrypt.setVisibility(View.VISIBLE);
                new Thread(){

                    @Override
                    public void run() {
                        final int len=password.length();
                        // The length is taken before padding, so only 1 to 16 characters pass;
                        // "abc", for example, becomes abc followed by thirteen r, 16 in all.
                        if(len!=0 && len<=16) {
                            // Pad the key up to 16 characters, as Encrypt does
                            while(password.length()<16)
                                password=password+"r";
                            final File file=new File(path);
                            // Reset on each attempt, as the field keeps the last result between
                            // clicks.
                            successful=true;
                            try {
                                CryptoUtils.decrypt(password,file,new File(outputfilepath));
                            }catch (CryptoException ce){
                                successful=false;
                            }finally {
                                // Posted from finally, so the progress bar is hidden and a message
                                // shown whether decrypt returned or threw CryptoException.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(successful) {
                                            Toast.makeText(Decrypt.this, "Successfully Decrypted", Toast.LENGTH_SHORT).show();
                                            edpasswordd.setText("");
                                            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                            writein("fcrypt.log",df.format(new Date())+" (Decrypted) \n Password=\""+enteredpassword+"\" \n Filename=\""+path+"\" \n\n");
                                            // The input is deleted only after a successful
                                            // decrypt, so a failed attempt leaves it in place.
                                            file.delete();
                                        }else{
                                            Toast.makeText(Decrypt.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                        pbdecrypt.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        }
                        else
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Decrypt.this, "Password Length must be greated than zero and less than 16 character", Toast.LENGTH_SHORT).show();
                                    pbdecrypt.setVisibility(View.INVISIBLE);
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

    /**
     * Takes a View so it can serve as a click handler; it ends this screen with the same slide
     * animation as onBackPressed.
     */
    public void back(View view) {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    private void writein(String filename,String str)
    {
        try {
            // Opened in append mode, so each decryption adds to the log rather than replacing it.
            FileWriter fw = new FileWriter(new File(getFilesDir()+"/", filename),true);
            fw.write(str);
            fw.close();
        }
        catch (IOException e)
        {
            // write failures are ignored
        }
    }

    private String readin(String filename) {
        String str="";
        try
        {
            FileReader fr = new FileReader(new File(getFilesDir()+"/", filename));
            int read;
            // Every character read, including any line break at the end, becomes part of the
            // result and counts toward the 16-character limit.
            while((read=fr.read())!=-1)
                str=str+(char) read;
            fr.close();
            return str;
        }
        catch (IOException e)
        {
            // An empty result is what the worker's length check rejects.
            return "";
        }
    }

}
