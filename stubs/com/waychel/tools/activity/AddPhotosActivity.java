/* Stand-in for the outside toolkit's photo picker (com.waychel.tools), which no registry serves: lists the pictures folder. */
package com.waychel.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the image files of the device's pictures folder; a tap returns the file's path as the extra
 * "chosen_head_photo_data" with result code 79.
 */
public class AddPhotosActivity extends Activity {
    public static final int RESULT_CHOSEN = 79;

    private final List<File> photos = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<String>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)")) {
                    photos.add(f);
                    names.add(f.getName());
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_CHOSEN, new Intent().putExtra("chosen_head_photo_data", photos.get(position).getPath()));
                finish();
            }
        });
        setContentView(list);
    }
}
