/*
 * Splash screen that animates the heading and then routes the user. A worker thread runs eight
 * ticks of 250 ms each and posts heading animations to the UI thread on ticks 0, 2 and 5. When the
 * ticks end, it opens WorkMenu if passwordfile.txt existed when onCreate ran, or SetPassword
 * otherwise, and finishes itself either way.
 */
package ml.rnet.fcrypt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class MainActivity extends AppCompatActivity {
    float size = 20;
    TextView txtheading;
    RelativeLayout rlmain;
    /**
     * Set before the thread starts and read after the animation, so the route depends on the state
     * at launch.
     */
    boolean passwordexists = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txtheading=this.findViewById(R.id.txtheading);
        rlmain=this.findViewById(R.id.rlmain);
        File file = new File(getFilesDir() + "/", "passwordfile.txt");
        if (file.exists()) {
            passwordexists = true;
        }
        new Thread() {
            @Override
            public void run() {
                // Eight sleeps of 250 ms make a delay of about two seconds before navigation.
                for (int i = 0; i < 8; i++) {
                    try {
                        sleep(250);
                        if(i==0)
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Moves the heading to the vertical middle of rlmain; for
                                    // example, with rlmain 1000 px high and the heading 100 px,
                                    // the translation is 500 - 50 = 450.
                                    txtheading.animate().translationY((rlmain.getHeight() / 2) - txtheading.getHeight() / 2).alpha(1).setDuration(500).setListener(null);
                                }
                            });
                        }
                        else if (i == 2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtheading.animate().translationY(-txtheading.getHeight() / 2).alpha(1).setDuration(1000).setListener(null);
                                }
                            });
                        } else if(i==5)
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtheading.animate().translationY(txtheading.getHeight() / 2).alpha(1).setDuration(500).setListener(null);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the ticks early, but navigation below still runs.
                        break;
                    }
                }
                if (passwordexists) {
                    workmenu();
                } else {
                    setpassword();
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Finishing here keeps the back key from returning to the splash screen; setpassword works the
     * same way.
     */
    public void workmenu() {
        Intent intent = new Intent(this, WorkMenu.class);
        startActivity(intent);
        finish();
    }

    public void browse() {
        Intent intent = new Intent(this, Browse.class);
        startActivity(intent);
        finish();
    }

    public void setpassword() {
        Intent intent = new Intent(this, SetPassword.class);
        startActivity(intent);
        finish();
    }
}
