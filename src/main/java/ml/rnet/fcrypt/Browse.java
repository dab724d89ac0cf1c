/*
 * Shows the folder named by the "path" extra as a sorted list of rows with name, size and
 * thumbnail, and opens the tapped entry in another screen. The listing is rebuilt on every resume.
 * The click listener indexes the same array that backs the adapter, so a row's position picks its
 * file, and a folder opens another instance of this screen one level deeper.
 */
package ml.rnet.fcrypt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class Browse extends AppCompatActivity {
    String path;
    ListView lvfiles;
    /**
     * Rebuilt in onResume and read by the click listener; a list position is an index into it.
     */
    File[] files;
    MemoryUnit memoryUnit=new MemoryUnit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        path=getIntent().getExtras().getString("path");
        lvfiles=findViewById(R.id.lvfiles);
        lvfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(files[position]);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read the folder again, so that a file encrypted or decrypted meanwhile shows
        files=new File(path).listFiles();
        // listFiles gives null when the path is not a readable folder; an empty array then shows
        // an empty list instead of failing in sort or the adapter.
        if(files==null)
            files=new File[0];
        // Files compare by pathname, so within one folder this sorts by name.
        Arrays.sort(files);
        lvfiles.setAdapter(new ArrayAdapter<File>(this, R.layout.browse_item, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows scrolled out of view are handed back for reuse, so only a missing one is
                // inflated.
                if(convertView==null)
                    convertView=getLayoutInflater().inflate(R.layout.browse_item, parent, false);
                File file=getItem(position);
                ((TextView) convertView.findViewById(R.id.tvname)).setText(file.getName());
                ((TextView) convertView.findViewById(R.id.tvsize)).setText(memoryUnit.convert(file.length()));
                new ImageDownloaderTaskFromFile(convertView.findViewById(R.id.ivthumb)).execute(file.getPath());
                return convertView;
            }
        });
    }

    public void open(File file) {
        Intent intent;
        // Checks run in order, so a .fcrypt file inside fcrypt/note opens Decrypt, not the note
        // editor; anything left over goes to Encrypt.
        if(file.isDirectory())
            intent=new Intent(this,Browse.class);
        else if(file.getName().endsWith(".fcrypt"))
            intent=new Intent(this,Decrypt.class);
        else if(file.getParent().endsWith("fcrypt/note")) {
            intent=new Intent(this,SecretNote.class);
            intent.putExtra("action","edit");
        }
        else
            intent=new Intent(this,Encrypt.class);
        // Every target, this screen included, reads the file or folder from the "path" extra.
        intent.putExtra("path",file.getPath());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
}
