// Stands in for the folder-chooser library of the live-wallpaper settings (not served here): it lists
// the folders under the external storage, lets the user walk into one, and returns the chosen folder's
// absolute path in the result extra "data".
package folderchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderChooserActivity extends Activity {

    private File current;
    private final List<File> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // Row 0 chooses the folder shown; the other rows open a subfolder.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                setResult(RESULT_OK, new Intent().putExtra("data", current.getAbsolutePath()));
                finish();
            } else {
                show(folders.get(position - 1));
            }
        });
        setContentView(list);
        show(Environment.getExternalStorageDirectory());
    }

    @Override
    public void onBackPressed() {
        File parent = current.getParentFile();
        if (parent != null && current.compareTo(Environment.getExternalStorageDirectory()) != 0) {
            show(parent);
        } else {
            super.onBackPressed();
        }
    }

    private void show(File folder) {
        current = folder;
        folders.clear();
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) {
            Arrays.sort(children);
            folders.addAll(Arrays.asList(children));
        }
        adapter.clear();
        adapter.add("Choose " + folder.getAbsolutePath());
        for (File f : folders) {
            adapter.add(f.getName() + "/");
        }
        setTitle(folder.getAbsolutePath());
    }
}
