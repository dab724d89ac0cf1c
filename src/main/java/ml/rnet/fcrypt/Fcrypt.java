/*
 * Entry activity for a file shared into the app: it turns the EXTRA_STREAM Uri into a filesystem
 * path through FileUtils.getPath. When a path is found, two buttons start Encrypt or Decrypt,
 * passing the same path under the "path" extra. When no path is found, it shows a toast and
 * finishes.
 */
package ml.rnet.fcrypt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Fcrypt extends AppCompatActivity {
    String path;
    Button btnenc,btndec;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcrypt);
        Intent intent=getIntent();
        Bundle extras=intent.getExtras();
        Uri uri=(Uri) extras.get(Intent.EXTRA_STREAM);
        // Any exception during resolution is swallowed, which leaves path null so the check below
        // handles it.
        try{
            path=FileUtils.getPath(this,uri);
        }catch(Exception e){}
        if(path==null)
        {
            Toast.makeText(this,"Can't find the shared file",Toast.LENGTH_LONG).show();
            finish();
            // Returning stops the buttons from being wired up on an activity that is already
            // finishing.
            return;
        }

        btnenc=findViewById(R.id.btnenc);
        btndec=findViewById(R.id.btndec);
        btnenc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                encryptactivity();
            }
        });
        btndec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decryptactivity();
            }
        });
    }

    public void encryptactivity()
    {
        Intent intent=new Intent(this,Encrypt.class);
        // Encrypt reads this "path" extra in its onCreate, so the key must match.
        intent.putExtra("path",path);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void decryptactivity()
    {
        Intent intent=new Intent(this,Decrypt.class);
        intent.putExtra("path",path);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
}
