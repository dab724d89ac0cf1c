/*
 * Lets the user choose an app password by typing it twice and stores it as text in
 * passwordfile.txt under internal storage. The save click trims both entries, rejects empty or
 * mismatched ones, then writes the file, and only if the write succeeds does it open WorkMenu and
 * finish, so back from WorkMenu does not return here.
 */
package ml.rnet.fcrypt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SetPassword extends AppCompatActivity {


    EditText edsetpassword1,edsetpassword2;
    Button  btnsetpassword;
    String password1,password2;

    /**
     * Without the append flag each call replaces the file's contents; try-with-resources closes
     * the writer, and the -1 on IOException lets the caller report the failure.
     */
    private int writein(String fileName, String data){
        File file = new File(this.getFilesDir()+"/",fileName);
        try (FileWriter fw = new FileWriter(file)) {
            fw.write(data);
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    /**
     * Builds the contents one char at a time; a missing or unreadable file yields "", the same
     * result as an empty file.
     */
    private String readin(String fileName) {
        File file = new File(this.getFilesDir()+"/",fileName);
        String result = "";
        try {
            FileReader fr = new FileReader(file);
            int c;
            while ((c = fr.read()) != -1) {
                result += Character.toString((char) c);
            }
            fr.close();
            return result;
        } catch (IOException e) {
            return "";
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        edsetpassword1 = findViewById(R.id.edsetpassword1);
        edsetpassword2 = findViewById(R.id.edsetpassword2);

        btnsetpassword = findViewById(R.id.btnsetpassword);

        btnsetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first makes a whitespace-only entry count as empty and lets "ab " match
                // "ab".
                password1 = edsetpassword1.getText().toString().trim();
                password2 = edsetpassword2.getText().toString().trim();

                if(password1.length()==0||password2.length()==0){
                    Toast.makeText(SetPassword.this, "Can't leave empty fields.", Toast.LENGTH_LONG).show();
                }

                else if (!password1.equals(password2)){
                    Toast.makeText(SetPassword.this, "Re-enter password not matched.", Toast.LENGTH_LONG).show();
                }

                else if (writein("passwordfile.txt",password1)!=0){
                    Toast.makeText(SetPassword.this, "Password not saved.", Toast.LENGTH_LONG).show();
                }

                else {
                    Toast.makeText(SetPassword.this, "Your Password is Set Successfully", Toast.LENGTH_LONG).show();
                    workmenu();
                    finish();
                }
            }
        });
    }

    public void workmenu(){
        Intent i = new Intent(this,WorkMenu.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void back(View view) {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }
}
