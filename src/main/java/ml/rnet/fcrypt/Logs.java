/*
 * Shows the app's fcrypt.log only after the user types a password equal to the contents of
 * passwordfile.txt. At first only the password field and the see-log button are visible. A match
 * hides them and reveals the log text, the clear button and the set-password button. logfileexists
 * is captured once in onCreate and decides between showing the log and a "No data" message.
 */
package ml.rnet.fcrypt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Logs extends AppCompatActivity {
    EditText edlogpassword;
    Button btnsetpassword,btnseelog,btnclearlogs;
    String password;
    TextView tvlogs;
    ScrollView scrollView;
    /**
     * Set only in onCreate; clearlog does not reset it.
     */
    boolean logfileexists=false;

    /**
     * Unlike Encrypt's version, this FileWriter is opened without the append flag, so it replaces
     * the file's contents.
     */
    private int writein(String filename,String str)
    {
        File file = new File(getFilesDir()+"/", filename);
        try {
            FileWriter fw = new FileWriter(file);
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
     * Returns the whole file as a string, or "" if it is missing or unreadable.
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

    /**
     * Deletes the log file and replaces the shown text with "Cleared".
     */
    public void clearlog()
    {
        File file=new File(getFilesDir()+"/","fcrypt.log");
        file.delete();
        tvlogs.setText("Cleared");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);
        edlogpassword =findViewById(R.id.edlogpassword);
        btnseelog=findViewById(R.id.btnseelog);
        btnclearlogs=findViewById(R.id.btnclearlogs);
        btnsetpassword=findViewById(R.id.btnsetpassword);
        tvlogs=findViewById(R.id.tvlogs);
        scrollView=findViewById(R.id.scrollView);
        scrollView.fullScroll(View.FOCUS_DOWN);
        btnsetpassword.setVisibility(View.INVISIBLE);
        btnclearlogs.setVisibility(View.INVISIBLE);
        tvlogs.setVisibility(View.INVISIBLE);
        File file=new File(getFilesDir()+"/","fcrypt.log");
        if(file.exists()) {
            logfileexists=true;
        }
        btnseelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password= edlogpassword.getText().toString();
                String mainpassword=readin("passwordfile.txt");
                // String.equals is an exact, case-sensitive match against the stored file
                // contents.
                if(password.equals(mainpassword))
                {
                    btnsetpassword.setVisibility(View.VISIBLE);
                    btnclearlogs.setVisibility(View.VISIBLE);
                    tvlogs.setVisibility(View.VISIBLE);
                    // GONE rather than INVISIBLE removes the entry controls from the layout, so
                    // the log view takes their space.
                    edlogpassword.setVisibility(View.GONE);
                    btnseelog.setVisibility(View.GONE);
                    if(logfileexists)
                        tvlogs.setText(readin("fcrypt.log"));
                    else
                        tvlogs.setText("No data avaiable");
                    // Entries are appended at the end of the log, so scrolling down shows the
                    // newest ones.
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                else
                {
                    Toast.makeText(Logs.this,"Incurrect Password",Toast.LENGTH_LONG).show();
                }
            }
        });
        btnclearlogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearlog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Opens SetPassword, the screen for the password that this activity compares against.
     */
    public void setpassword(View view) {
        Intent intent=new Intent(this,SetPassword.class);
        startActivity(intent);
    }

    public void back(View view) {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }
}
