package exito.photo.frame.heart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import exito.photo.frame.heart.R;
import exito.photo.frame.heart.util.AppConstants;

import java.io.File;

/**
 * My Creations: a grid of the files in the external-storage folder AppConstants.FOLDER_NAME, in
 * listFiles() order. A tap hands these paths to CreationViewActivity and opens that file's page.
 */
public class CreationActivity extends AppCompatActivity {
    File[] files = new File[0];
    GridView grid;

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        grid = findViewById(R.id.grid_creation);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] paths = new String[files.length];
                for (int i = 0; i < files.length; i++)
                    paths[i] = files[i].getAbsolutePath();
                Intent intent = new Intent(CreationActivity.this, CreationViewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("filepath", paths);
                intent.putExtra("size", paths.length);
                startActivity(intent);
            }
        });
    }

    /** Reloads the list, since a creation may have been deleted meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        File[] listed = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME).listFiles();
        files = listed != null ? listed : new File[0];
        grid.setAdapter(new CreationAdapter());
    }

    class CreationAdapter extends ArrayAdapter<File> {
        CreationAdapter() {
            super(CreationActivity.this, 0, files);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Glide.with(CreationActivity.this).load(files[position]).into(imageView);
            return imageView;
        }
    }
}
