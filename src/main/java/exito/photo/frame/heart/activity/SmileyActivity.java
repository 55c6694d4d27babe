package exito.photo.frame.heart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import exito.photo.frame.heart.R;
import exito.photo.frame.heart.util.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sticker picker: eight category buttons and a grid of the chosen category's stickers. A tap
 * returns RESULT_OK with "CATAGORY_NAME" ("1" to "8") and "SELECT_SMILEY_POSITION".
 */
public class SmileyActivity extends AppCompatActivity {
    static final int[] BUTTON_IDS = {R.id.btn_category1, R.id.btn_category2, R.id.btn_category3, R.id.btn_category4,
            R.id.btn_category5, R.id.btn_category6, R.id.btn_category7, R.id.btn_category8};
    static final Integer[][] CATEGORIES = {AppConstants.smileyCategory1, AppConstants.smileyCategory2, AppConstants.smileyCategory3,
            AppConstants.smileyCategory4, AppConstants.smileyCategory5, AppConstants.smileyCategory6,
            AppConstants.smileyCategory7, AppConstants.smileyCategory8};
    int category = 0;
    SmileyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            final int index = i;
            findViewById(BUTTON_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category = index;
                    adapter.clear();
                    adapter.addAll(CATEGORIES[index]);
                }
            });
        }
        adapter = new SmileyAdapter();
        GridView grid = findViewById(R.id.grid_smiley);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("CATAGORY_NAME", String.valueOf(category + 1));
                result.putExtra("SELECT_SMILEY_POSITION", position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /** Shows the stickers of the current category. */
    class SmileyAdapter extends ArrayAdapter<Integer> {
        SmileyAdapter() {
            super(SmileyActivity.this, 0, new ArrayList<>(Arrays.asList(AppConstants.smileyCategory1)));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
            imageView.setImageResource(getItem(position));
            return imageView;
        }
    }
}
