/*
 * Final screen that shows the static ShapeRenderer.backgroundBitmap and offers three actions, plus
 * banner and interstitial ads. Save shows a confirmation dialog, then asks for storage permissions
 * under request code 200; on grant, onPermissionsGranted passes the bitmap to imageTaskHelper with
 * "1". Share writes the bitmap as a PNG into the app's external pictures folder and sends it
 * through a chooser. The third button shows a confirmation dialog and passes the bitmap with "3".
 * The bitmap reference is taken once in onCreate, so backgroundBitmap must be set before this
 * screen starts.
 */
package exito.photo.frame.heart.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.imagetasklib.a.b;

import exito.photo.frame.heart.R;
import exito.photo.frame.heart.util.AppConstants;
import exito.photo.frame.heart.util.ShapeRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FinalActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    RelativeLayout imageLayout;
    /**
     * Reference taken from ShapeRenderer.backgroundBitmap in onCreate. If it is null, share fails
     * and reports that the image was not found.
     */
    Bitmap bitmap;
    LinearLayout saveButton, shareButton, wallpaperButton;
    ImageView nextImage;
    Activity activity;
    AdView adView;
    /**
     * Built in onCreate with the app folder name and the share text. The save, permission and
     * dialog paths hand it the bitmap with a code string.
     */
    b imageTaskHelper;
    private InterstitialAd interstitialAd;
    /**
     * Asks for the next interstitial; it runs at start and again after each ad closes.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these run ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        interstitialAd = new InterstitialAd(this);
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Makes the same call as a granted storage permission, but reads the static
                    // bitmap directly.
                    imageTaskHelper.a(ShapeRenderer.backgroundBitmap, "1");
                    loadInterstitialAd();
                }

            });
            loadInterstitialAd();
        }

        //Binding views.
        bindViews();
        bitmap = ShapeRenderer.backgroundBitmap;


        activity = this;

        adView = findViewById(R.id.adView);
        // The banner is requested only when a network is connected or connecting; its listener
        // only logs.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);


        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }


        });

        // Created after the ad setup. The ad's close handler uses it only when an ad closes, which
        // is after onCreate has returned.
        imageTaskHelper = new b(this, AppConstants.FOLDER_NAME, AppConstants.SHARE_TEXT);
        try {
            // Failures while showing the image are only logged, so the screen still opens.
            showImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            // 200 is the request code passed in requestStoragePermission; other codes are ignored.
            case 200:
                imageTaskHelper.a(bitmap, "1");
                break;
        }
    }


    /**
     * Denial does nothing, so after the save dialog closes the user gets no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    //check internet connection
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    //Binding views.
    private void bindViews() {
        // nextImage gets no click listener; only the three action buttons route to onClick.
        imageLayout = findViewById(R.id.rel_img);
        saveButton = findViewById(R.id.btn_save);
        shareButton = findViewById(R.id.btn_share);
        wallpaperButton = findViewById(R.id.btn_setWall);
        nextImage = findViewById(R.id.img_next);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_save:
                // Reuses the delete-confirmation layout with its checkbox hidden. The margins are
                // raw pixels, because LayoutParams take pixels, and they move the title and
                // message in from the left edge.
                android.support.v7.app.AlertDialog.Builder saveDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);

                final View saveDialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                CheckBox checkBox = saveDialogView.findViewById(R.id.chk_deletecreation);
                TextView txtTitle = saveDialogView.findViewById(R.id.txt_titleAlert);
                TextView txtMessage = saveDialogView.findViewById(R.id.txt_titleMessage);
                txtTitle.setText(R.string.native_confirmationtitle);
                txtMessage.setText(R.string.native_savemessage);
                checkBox.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 35;
                params.topMargin = 2;
                params.bottomMargin = 2;
                txtTitle.setLayoutParams(params);
                txtMessage.setLayoutParams(params);
                saveDialogBuilder.setView(saveDialogView);
                saveDialogBuilder.setCancelable(false);

                saveDialogBuilder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving waits for onPermissionsGranted, which runs only after the
                        // permissions are granted.
                        requestStoragePermission();
                        dialog.dismiss();
                    }
                });

                saveDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                saveDialogBuilder.show();


                break;
            case R.id.btn_share:
                // Each share writes a new file. A null Uri means the write failed or there was no
                // bitmap.
                Uri imageUri = shareBitmap(bitmap);
                if (imageUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    Toast.makeText(FinalActivity.this, "Image Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_setWall:


                // Same layout and margins as the save dialog, with the checkbox again hidden.
                android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);

                final View dialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                CheckBox checkBox1 = dialogView.findViewById(R.id.chk_deletecreation);
                TextView txtTitle1 = dialogView.findViewById(R.id.txt_titleAlert);
                TextView txtMessage1 = dialogView.findViewById(R.id.txt_titleMessage);
                txtTitle1.setText(R.string.native_confirmationtitle);
                txtMessage1.setText(R.string.native_wallpapermessage);
                checkBox1.setVisibility(View.GONE);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.leftMargin = 35;
                params1.topMargin = 2;
                params1.bottomMargin = 2;
                txtTitle1.setLayoutParams(params1);
                txtMessage1.setLayoutParams(params1);
                checkBox1.setLayoutParams(params1);
                alertBuilder.setView(dialogView);
                alertBuilder.setCancelable(false);

                alertBuilder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Any exception is caught so the dialog still dismisses.
                            imageTaskHelper.a(bitmap, "3");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                alertBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertBuilder.show();
                break;
        }
    }

    public Uri shareBitmap(Bitmap bitmap) {
        Uri bmpUri = null;
        try {
            // The timestamp in the name gives each share its own file in the app-specific pictures
            // folder, so an earlier share is never overwritten.
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            // try-with-resources closes the stream before the Uri is built, so the file is fully
            // written by the time it is shared.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            // Uses the same provider authority as the gallery viewer's share.
            bmpUri = FileProvider.getUriForFile(this,
                    "exito.photo.frame.heart.provider", file);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // Returns null when writing the file fails or there is no bitmap, which the share button
        // reports as "Image Not Found".
        return bmpUri;
    }

    public void requestStoragePermission() {

        // Read and write storage are requested together under code 200, which onPermissionsGranted
        // matches.
        final String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        requestAppPermissions(
                PERMISSIONS_STORAGE, 200

        );


    }

    private void showImage() {
        try {
            // Without a bitmap the image view keeps whatever the layout gives it.
            if (ShapeRenderer.backgroundBitmap != null) {
                nextImage.setImageBitmap(ShapeRenderer.backgroundBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without showing the interstitial.
        super.onBackPressed();
        finish();

    }
}
