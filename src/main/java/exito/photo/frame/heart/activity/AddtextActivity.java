/*
 * Runs a full-screen editor where the user types a caption, previews it in a TextView and styles
 * it with a font, a flat color, a gradient or a tiled bitmap pattern, then hands the choices back
 * to the calling activity. onCreate binds the views, builds the three horizontal pickers and sets
 * up the toolbar. Each picker's click handler updates the preview and the shared fields textColor,
 * styleIndex, shaderIndex, shaderEnabled, patternIndex and patternEnabled. The top buttons in
 * onClick switch which picker panel is visible. The done menu item packs those fields into a
 * result Intent and finishes, while back and the toolbar arrow finish without one. Font names and
 * pattern resources come from static members of ShapeRenderer, and colors come from ColorPalettes.
 */
package exito.photo.frame.heart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import exito.photo.frame.heart.R;
import exito.photo.frame.heart.ShapeUtils.ShapeOverlay;
import exito.photo.frame.heart.util.ColorPalettes;
import exito.photo.frame.heart.util.ShapeRenderer;

/**
 * Also serves as the click listener for every fixed button bound in bindViews, dispatching on view
 * id in onClick. The generated style, color and pattern items use their own anonymous listeners
 * instead.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView btnSetStyle, btnSetColor, btnSetPattern, btnAddText, btnMulticolorSelect,
            btnBackColorPlatter, btnBackMulticolorPlatter;
    /**
     * One button per gradient preset. onClick maps them in order to shaderIndex 0 through 13, and
     * applyGradient uses the same order to pick the palette.
     */
    ImageView btnRainbowColor, btnYellowOrangeColor, btnRedBlueColor, btnOrangePinkColor,
            btnTealGreyColor, btnCyanBlueColor, btnYellowGreenColor, btnLtBlueGreenColor,
            btnDpOrangeBlueGreyColor, btnDpOrangePurpleColor, btnTealPinkColor, btnPurpleOrangeColor,
            btnTealLightBlueColor, btnCyanLightGreen;
    TextView previewText;
    Toolbar toolbar;
    HorizontalScrollView styleScroll, colorScroll, patternScroll;
    LinearLayout colorPlatter, multicolorPlatter;
    EditText textInput;
    Activity activity;
    AdView adView;
    /**
     * Holds the last non-empty text confirmed in the add-text dialog. Pattern selection writes it
     * back into the preview, so it shows "hello" until the user enters text.
     */
    String sampleText = "hello";
    /**
     * Starts as the preview's own colour (set in onCreate) until a swatch from the color list is
     * tapped, and is sent back in TEXT_COLOR.
     */
    int textColor;
    /**
     * Indexes ShapeRenderer.fontFiles. Its default of 0 matches the font applied to the preview at
     * the end of onCreate.
     */
    int styleIndex;
    /**
     * Set true by the gradient buttons before applyGradient runs, because applyGradient does
     * nothing while this is false. Pattern and flat-color selection clear it.
     */
    boolean shaderEnabled = false;
    /**
     * Set true by a pattern tap and cleared by a flat-color tap. The gradient buttons leave it
     * untouched, so both flags can be true at once when the result is built.
     */
    boolean patternEnabled = false;
    /**
     * Range 0–13, matching the branches in applyGradient. It keeps its last value even after
     * shaderEnabled is cleared.
     */
    int shaderIndex = 0;
    /**
     * Indexes ShapeRenderer.shapeOverlays. It defaults to 0 and is only meaningful to the caller
     * when patternEnabled is true.
     */
    int patternIndex;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the full-screen flag before setContentView, so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // Must run before the setup methods and setSupportActionBar below, since they use the
        // scroll views and toolbar that it assigns.
        bindViews();
        textColor = previewText.getCurrentTextColor();
        activity = this;
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request is sent only when a network is active or connecting. Otherwise the AdView
        // stays empty and is not retried in this activity.
        if (isNetworkAvailable()) {
            adView.loadAd(adRequest);
        }

        // The listener is attached after loadAd is called, and its callbacks only log the load
        // outcome.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }
            public void onAdOpened() {
            }
            public void onAdLeftApplication() {
            }
            public void onAdClosed() {
            }
        });

        setupStyleList();
        setupColorList();
        // Fills the shared overlay list before setupPatternList iterates it. Swapping these two
        // calls would leave the pattern strip empty on a first launch.
        initPatternData();
        setupPatternList();


        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");

            // The custom back icon and the click handler go on the toolbar itself. The handler
            // finishes without setResult, so the caller receives the default RESULT_CANCELED.
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        }
        // Gives the preview the first font so it agrees with the default styleIndex of 0. Each
        // call loads the typeface again from the "style/" asset folder.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRenderer.fontFiles[0]));
    }
    /**
     * Returns false when getActiveNetworkInfo reports no network (null). A network that is still
     * connecting counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Looks up every fixed control and registers this activity as the click listener. Any id
     * missing from activity_addtext makes a listener call throw a NullPointerException during
     * onCreate.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.addtext_toolbar);

        colorPlatter = findViewById(R.id.layout_colorplatteADDTEXT);
        multicolorPlatter = findViewById(R.id.layout_multicolorplatteADDTEXT);

        btnBackColorPlatter = findViewById(R.id.btn_backcolorplatterADDTEXT);
        btnBackMulticolorPlatter = findViewById(R.id.btn_backmulticolorplatterADDTEXT);


        btnMulticolorSelect = findViewById(R.id.btn_multicolorcolorselectADDTEXT);

        btnRainbowColor = findViewById(R.id.btn_rainbowcolorADDTEXT);
        btnYellowOrangeColor = findViewById(R.id.btn_yelloworangecolorADDTEXT);
        btnRedBlueColor = findViewById(R.id.btn_redbluecolorADDTEXT);
        btnOrangePinkColor = findViewById(R.id.btn_orangepinkcolorADDTEXT);
        btnTealGreyColor = findViewById(R.id.btn_tealgreycolorADDTEXT);
        btnCyanBlueColor = findViewById(R.id.btn_cyanbluecolorADDTEXT);
        btnYellowGreenColor = findViewById(R.id.btn_yellowgreencolorADDTEXT);
        btnLtBlueGreenColor = findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        btnDpOrangeBlueGreyColor = findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        btnDpOrangePurpleColor = findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        btnTealPinkColor = findViewById(R.id.btn_tealpinkcolorADDTEXT);
        btnPurpleOrangeColor = findViewById(R.id.btn_purpleorangecolorADDTEXT);
        btnTealLightBlueColor = findViewById(R.id.btn_teallightbluecolorADDTEXT);
        btnCyanLightGreen = findViewById(R.id.btn_cyanlightgreencolorADDTEXT);


        btnRainbowColor.setOnClickListener(this);
        btnYellowOrangeColor.setOnClickListener(this);
        btnRedBlueColor.setOnClickListener(this);
        btnOrangePinkColor.setOnClickListener(this);
        btnTealGreyColor.setOnClickListener(this);
        btnCyanBlueColor.setOnClickListener(this);
        btnYellowGreenColor.setOnClickListener(this);
        btnLtBlueGreenColor.setOnClickListener(this);
        btnDpOrangeBlueGreyColor.setOnClickListener(this);
        btnDpOrangePurpleColor.setOnClickListener(this);
        btnTealPinkColor.setOnClickListener(this);
        btnPurpleOrangeColor.setOnClickListener(this);
        btnTealLightBlueColor.setOnClickListener(this);
        btnCyanLightGreen.setOnClickListener(this);
        btnAddText = findViewById(R.id.btn_addnewtext);
        btnSetStyle = findViewById(R.id.btn_setstyletext);
        btnSetColor = findViewById(R.id.btn_setcolortext);
        btnSetPattern = findViewById(R.id.btn_setpatterntext);

        previewText = findViewById(R.id.txt_previewtext);

        patternScroll = findViewById(R.id.hscrollview_pattern);
        colorScroll = findViewById(R.id.hscrollview_color);
        styleScroll = findViewById(R.id.hscrollview_style);

        btnAddText.setOnClickListener(this);
        btnSetStyle.setOnClickListener(this);
        btnSetColor.setOnClickListener(this);
        btnSetPattern.setOnClickListener(this);

        btnBackColorPlatter.setOnClickListener(this);
        btnBackMulticolorPlatter.setOnClickListener(this);
        btnMulticolorSelect.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each panel button toggles its own panel and hides the others, so at most one picker
        // strip is visible at a time. The color palette and the multicolor palette are mutually
        // exclusive, and the back buttons switch between them.
        switch (v.getId()) {
            case R.id.btn_addnewtext:
                showAddTextDialog();
                break;
            case R.id.btn_setstyletext:
                if (styleScroll.getVisibility() == View.GONE) {
                    patternScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multicolorPlatter.setVisibility(View.GONE);
                    // Style was hidden: it is shown and every other panel is closed. If it was
                    // already visible, the else branch closes everything, including style itself.
                    styleScroll.setVisibility(View.VISIBLE);
                } else {
                    styleScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multicolorPlatter.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                }

                break;
            case R.id.btn_setpatterntext:
                if (patternScroll.getVisibility() == View.GONE) {
                    patternScroll.setVisibility(View.VISIBLE);
                    colorPlatter.setVisibility(View.GONE);
                    multicolorPlatter.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                } else {
                    patternScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multicolorPlatter.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setcolortext:
                if (colorPlatter.getVisibility() == View.GONE) {
                    colorPlatter.setVisibility(View.VISIBLE);
                    multicolorPlatter.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                } else {
                    colorPlatter.setVisibility(View.GONE);
                    multicolorPlatter.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_backcolorplatterADDTEXT:

                colorPlatter.setVisibility(View.GONE);
                break;
            case R.id.btn_multicolorcolorselectADDTEXT:
                // Switching to the multicolor palette only works while the flat palette is open. A
                // tap in any other state does nothing.
                if (colorPlatter.getVisibility() == View.VISIBLE) {
                    colorPlatter.setVisibility(View.GONE);
                    multicolorPlatter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_backmulticolorplatterADDTEXT:
                if (multicolorPlatter.getVisibility() == View.VISIBLE) {
                    multicolorPlatter.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_rainbowcolorADDTEXT:
                // The flag is set before applyGradient because that method returns without changes
                // while shaderEnabled is false. The index is stored separately so the done action
                // can report the chosen preset.
                shaderEnabled = true;
                shaderIndex = 0;
                applyGradient(0);
                break;
            case R.id.btn_yelloworangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 1;
                applyGradient(1);
                break;
            case R.id.btn_redbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 2;
                applyGradient(2);
                break;
            case R.id.btn_orangepinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 3;
                applyGradient(3);
                break;
            case R.id.btn_tealgreycolorADDTEXT:

                shaderEnabled = true;
                shaderIndex = 4;
                applyGradient(4);
                break;
            case R.id.btn_cyanbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 5;
                applyGradient(5);
                break;
            case R.id.btn_yellowgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 6;
                applyGradient(6);
                break;
            case R.id.btn_ltbluegreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 7;
                applyGradient(7);
                break;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 8;
                applyGradient(8);
                break;
            case R.id.btn_dporangepurplecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 9;
                applyGradient(9);
                break;
            case R.id.btn_tealpinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 10;
                applyGradient(10);
                break;
            case R.id.btn_purpleorangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 11;
                applyGradient(11);
                break;
            case R.id.btn_teallightbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 12;
                applyGradient(12);
                break;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 13;
                applyGradient(13);
                break;

        }
    }


    /**
     * Builds one "Style" label per entry in ShapeRenderer.fontFiles, each drawn in its own font,
     * inside a horizontal row. The row is attached to styleScroll only after the loop, so an
     * exception from any font asset (for example a missing file) is caught and leaves the strip
     * empty.
     */
    private void setupStyleList() {
        try {

            final LinearLayout innerLayout = new LinearLayout(AddtextActivity.this);
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            innerLayout.setGravity(Gravity.CENTER);

            for (int i = 0; i < ShapeRenderer.fontFiles.length; i++) {
                final TextView text = new TextView(AddtextActivity.this);
                // This local copy of i is final so the anonymous listener can capture it. Each
                // label thus remembers its own font index.
                final int position = i;
                innerLayout.addView(text);
                text.setText("Style");

                text.setTextColor(Color.BLACK);
                text.setTextSize(24);
                final Typeface typeface = Typeface.createFromAsset(getAssets(), "style/" + ShapeRenderer.fontFiles[i]);
                text.setTypeface(typeface);
                text.setPadding(20, 8, 20, 8);
                // The gray background goes on the shared row, not the label, so setting it on
                // every pass has the same effect as setting it once.
                innerLayout.setBackgroundColor(Color.parseColor("#bcbcbc"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                text.setLayoutParams(lp);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the index for the result and reloads the same asset to restyle
                        // the preview. Neither the color nor the shader is changed.
                        styleIndex = position;
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "style/" + ShapeRenderer.fontFiles[position]);
                        previewText.setTypeface(typeface);

                    }
                });
            }

            styleScroll.addView(innerLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a tinted swatch per color from ColorPalettes.getColors(), storing each color as the
     * view's tag so the shared click logic can read it back. An empty list skips the row entirely,
     * and nothing is added to colorScroll.
     */
    private void setupColorList() {
        try {
            if (!ColorPalettes.getColors().isEmpty()) {

                LinearLayout innerLayout = new LinearLayout(AddtextActivity.this);

                innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < ColorPalettes.getColors().size(); i++) {
                    ImageView imageView = new ImageView(AddtextActivity.this);
                    // Ids are the loop indexes 0, 1, 2 and so on. These views are never looked up
                    // by id, and their clicks go to the inline listener, not to onClick.
                    imageView.setId(i);
                    imageView.setTag(ColorPalettes.getColors().get(i));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(R.drawable.img_color);
                    // MULTIPLY multiplies the img_color drawable's pixels by the palette color, so
                    // white parts of the image take the swatch color exactly.
                    imageView.setColorFilter(new PorterDuffColorFilter(ColorPalettes.getColors().get(i), PorterDuff.Mode.MULTIPLY));
                    innerLayout.addView(imageView);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(lp);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag was set from the list element, so unboxing to int yields the
                            // same ARGB value that was used for the tint.
                            int color = (Integer) v.getTag();
                            applyColor(color);

                        }
                    });
                }

                colorScroll.addView(innerLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a flat color to the preview. If a gradient or pattern shader is active, the paint's
     * shader is removed first, because a shader on the paint takes precedence over the text color.
     * Both flags are then cleared so the result reports a plain color.
     */
    private void applyColor(int color) {
        try {
            if (shaderEnabled || patternEnabled) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                this.textColor = color;
                shaderEnabled = false;
                patternEnabled = false;
            } else {
                previewText.setTextColor(color);
                textColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a 100x100 px thumbnail for each shared overlay, decoded through
     * ShapeRenderer.decodeSampledResource with a 90x90 request. A tap turns that overlay into a
     * repeating bitmap fill for the preview text. As with the style strip, the row is added to
     * patternScroll only after the loop finishes without an exception.
     */
    private void setupPatternList() {
        try {
            final LinearLayout innerLayout = new LinearLayout(AddtextActivity.this);
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ShapeRenderer.shapeOverlays.size(); i++) {
                ImageView imageView = new ImageView(AddtextActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(ShapeRenderer.decodeSampledResource(getResources(), ShapeRenderer.shapeOverlays.get(i).getResourceId(), 90, 90));
                innerLayout.addView(imageView);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
                imageView.setLayoutParams(lp);
                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After this call, the preview's text is replaced with sampleText. Any
                        // text shown there that did not come from the dialog is therefore
                        // overwritten, and the default is "hello".
                        setPreviewText(previewText.getText().toString());
                        previewText.setText(sampleText);
                        // Decodes the full-size resource on every tap, unlike the sampled
                        // thumbnail above. REPEAT on both axes tiles the image across and down the
                        // glyphs.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ShapeRenderer.shapeOverlays.get(position).getResourceId());
                        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        previewText.getPaint().setShader(bitmapShader);
                        patternIndex = position;
                        // A pattern clears the gradient flag, but shaderIndex keeps its last
                        // value. The caller should rely on the flags, not the indexes, to tell
                        // which effect is active.
                        patternEnabled = true;
                        shaderEnabled = false;
                    }
                });
            }

            patternScroll.addView(innerLayout);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the done item is handled here; other items go to the superclass, which covers the
     * home/up id from the action bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == R.id.addtext_done) {

            // The extra keys are the contract with the activity that receives this result.
            // Renaming a key breaks the receiver silently, since a missing extra reads as its
            // default.
            Intent resultIntent = new Intent();

            resultIntent.putExtra("TEXT", previewText.getText().toString());
            resultIntent.putExtra("TEXT_COLOR", textColor);
            resultIntent.putExtra("TEXT_TYPEFACE_POS", styleIndex);
            resultIntent.putExtra("TEXT_PATTERN_POS", patternIndex);
            resultIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
            resultIntent.putExtra("TEXT_SHADER_POS", shaderIndex);
            resultIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
            setResult(RESULT_OK, resultIntent);
            finish();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity, so the second finish has no further
        // effect. No result is set, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
        this.finish();
    }

    /**
     * Fills the static ShapeRenderer.shapeOverlays list only when it is empty. The list outlives
     * this activity, so later launches reuse the 52 entries instead of appending duplicates. The
     * list order fixes the meaning of patternIndex for the caller.
     */
    private void initPatternData() {
        try {
            if (ShapeRenderer.shapeOverlays.isEmpty()) {
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern1));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern2));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern3));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern4));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern5));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern6));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern7));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern8));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern9));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern10));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern11));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern12));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern13));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern14));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern15));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern16));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern17));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern18));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern19));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern20));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern21));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern22));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern23));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern24));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern25));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern26));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern27));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern28));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern29));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern30));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern31));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern32));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern33));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern34));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern35));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern36));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern37));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern38));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern39));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern40));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern41));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern42));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern43));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern44));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern45));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern46));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern47));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern48));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern49));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern50));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern51));
                ShapeRenderer.shapeOverlays.add(new ShapeOverlay(R.drawable.pattern52));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a new edit field each time it is called and replaces textInput with it. A confirmed
     * non-empty entry updates both the preview and sampleText.
     */
    private void showAddTextDialog() {
        try {

            // Inflating with a null parent is allowed here because the view is handed to the
            // dialog builder, which does the layout.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this, R.style.AlertNativeStyle);

            builder.setTitle("Add New Text");
            builder.setView(dialogView);

            textInput = dialogView.findViewById(R.id.edt_addtext);
            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    String txt = textInput.getText().toString();
                    // The positive button dismisses its dialog, so empty input sets the error on
                    // the field being closed and then opens a fresh dialog with a new field. This
                    // repeats until text is entered or the user cancels.
                    if (txt.equals("")) {
                        textInput.setError("* Text Required");
                        showAddTextDialog();
                    } else {
                        previewText.setText(txt);
                        sampleText = txt;

                    }

                }
            });

            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a vertical LinearGradient from one of 14 palettes and installs it as the shader on
     * the preview's paint. It acts only while shaderEnabled is true, so callers must set that flag
     * first.
     */
    public void applyGradient(int index) {
        Shader textShader = null;
        // If index is outside 0–13, colors stays this empty array. LinearGradient requires at
        // least two colors and throws; the catch block logs the error, and the previous shader
        // stays in place.
        int[] colors = new int[0];

        try {
            if (shaderEnabled) {

                if (index == 0) {
                    colors = ColorPalettes.rainbowGradient();
                } else if (index == 1) {
                    colors = ColorPalettes.yellowOrangeGradient();
                } else if (index == 2) {
                    colors = ColorPalettes.redBlueGradient();
                } else if (index == 3) {
                    colors = ColorPalettes.orangePinkGradient();
                } else if (index == 4) {
                    colors = ColorPalettes.tealGreyGradient();
                } else if (index == 5) {
                    colors = ColorPalettes.cyanBlueGradient();
                } else if (index == 6) {
                    colors = ColorPalettes.yellowGreenGradient();
                } else if (index == 7) {
                    colors = ColorPalettes.lightBlueGreenGradient();
                } else if (index == 8) {
                    colors = ColorPalettes.darkOrangeBlueGreyGradient();
                } else if (index == 9) {
                    colors = ColorPalettes.darkOrangePurpleGradient();
                } else if (index == 10) {
                    colors = ColorPalettes.tealPinkGradient();
                } else if (index == 11) {
                    colors = ColorPalettes.purpleOrangeGradient();
                } else if (index == 12) {
                    colors = ColorPalettes.tealLightBlueGradient();
                } else if (index == 13) {
                    colors = ColorPalettes.cyanLightGreenGradient();
                }

                // The gradient spans y = 0 to 150 px in shader space, and x has no effect. MIRROR
                // repeats it back and forth beyond that range, so y = 200 takes the color found at
                // y = 100 on the way back.
                textShader = new LinearGradient(0, 0, 0, 150, colors, null, Shader.TileMode.MIRROR);
                Matrix matrix = new Matrix();
                // setRotate(180) pivots about (0, 0). A drawn point at y = 75 therefore samples
                // the gradient at y = -75, which MIRROR reflects back to 75.
                matrix.setRotate(180);
                textShader.setLocalMatrix(matrix);

                // Renders the preview through a software layer using the text paint, before the
                // new shader is attached to that paint.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                // The text is set again before the shader is assigned, which requests a new layout
                // and redraw. The next draw then uses the new shader.
                setPreviewText(previewText.getText().toString());
                previewText.getPaint().setShader(textShader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches call setText with a non-empty string, so the view is always told to refresh.
     * For an empty argument, the current preview text is written back instead, which leaves the
     * content unchanged.
     */
    private void setPreviewText(String text) {
        try {
            if (!text.equals("")) {
                previewText.setText(text);
            } else {
                String txt = previewText.getText().toString();
                previewText.setText(txt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
