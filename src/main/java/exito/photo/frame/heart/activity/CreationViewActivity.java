/*
 * Shows saved images in a full-screen pager, with a page counter, share, delete and back actions,
 * plus banner and interstitial ads. onCreate reads the "position", "filepath" and "size" extras
 * and builds the static imageFiles array in the same order as the static filePaths.
 * PhotoPagerAdapter then makes one PhotoPageFragment per path. Share and delete use the pager's
 * current item as an index into imageFiles, and delete drops that index from both arrays through
 * removePage, which rebuilds every page. The two arrays are static and shared with the adapter, so
 * they must always keep the same length and order.
 */
package exito.photo.frame.heart.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import exito.photo.frame.heart.R;
import exito.photo.frame.heart.util.AppConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and read by PhotoPagerAdapter. removePage replaces it with a new array rather than
     * editing it, and each fragment gets the array as it stood when that fragment was created.
     */
    static String[] filePaths;
    ViewPager viewPager;
    /**
     * Parallel to filePaths: entry i is the File for path i, so both are rebuilt together whenever
     * a page is removed.
     */
    static File[] imageFiles;
    File folder;
    String[] fileNames;
    String[] filePathsCopy;
    int fileCount;
    TextView countLabel;
    ImageView shareButton, deleteButton, backButton;
    PhotoPagerAdapter adapter;
    /**
     * Starting page taken from the "position" extra. It is static, so a later launch of this
     * screen overwrites it.
     */
    private static int position;
    Activity activity;
    /**
     * Bundle key under which the current pager page is saved and restored.
     */
    String pageKey = "pageno";
    int currentPage;
    private InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Kept so that a new delete message can cancel the previous one instead of queueing behind it.
     */
    private Toast toast;

    /**
     * Requests the next interstitial. It runs at start and again after each ad closes, so back can
     * show a fresh ad.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);
        initViews();

        // The interstitial object is created even when ads are off, because both back paths call
        // isLoaded on it. With no load requested it is not loaded, so those paths simply finish.
        interstitialAd = new InterstitialAd(this);
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // The ad was shown in place of finishing on back, so closing it ends the
                    // screen.
                    finish();
                    loadInterstitialAd();
                }

            });
            loadInterstitialAd();
        }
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

        Intent intent = getIntent();
        if (intent != null) {
            // getExtras must be non-null here. A missing "position" key reads as 0.
            position = intent.getExtras().getInt("position");
            filePaths = intent.getStringArrayExtra("filepath");
            fileCount = intent.getIntExtra("size", 0);

        }
        try {
            String state = Environment.getExternalStorageState();
            // Without mounted external storage there is nothing to show, so the screen closes.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(CreationViewActivity.this, "No SDCARD Found!", Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {

                // The app folder sits under the external storage root. It is created if absent,
                // and imageFiles is built only if it exists or mkdirs succeeds and it is a
                // directory.
                folder = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.FOLDER_NAME);

            }
            boolean success;
            if (!folder.exists()) {
                success = folder.mkdirs();
            } else {
                success = true;
            }

            if (success) {
                if (folder.isDirectory()) {
                    // The pager, counter, share and delete all index this array, so it is built
                    // from the paths passed in the "filepath" extra, in their order.
                    imageFiles = new File[filePaths.length];
                    for (int i = 0; i < filePaths.length; i++)
                        imageFiles[i] = new File(filePaths[i]);
                    fileNames = new String[imageFiles.length];
                    filePathsCopy = new String[imageFiles.length];
                    // The page to show comes from the "position" extra, so it must be a valid
                    // index into those paths; an index past the end throws here and the
                    // catch below skips the rest of this block.
                    folder = imageFiles[position].getAbsoluteFile();
                }
            }
        } catch (Exception e) {
            // Failures here are only logged, so the screen stays open even if imageFiles was never
            // built.
            e.printStackTrace();
        }
        try {
            adapter = new PhotoPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // The current item is set before updateCounter so the counter reads the starting page.
            // For example, position 2 with 5 paths shows "3/5".
            viewPager.setCurrentItem(position);
            updateCounter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the counter in step with swipes; the other two callbacks do nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            //On swiping the viewpager
            public void onPageSelected(int position) {
                try {
                    // The length check skips the counter once the array is empty.
                    if (imageFiles.length > 0) {
                        updateCounter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //check internet connection
    public boolean isNetworkAvailable() {
        // Returns false when there is no active network; otherwise returns whether it is connected
        // or connecting.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Must run before anything uses viewPager or countLabel. All three buttons route to this
     * activity's onClick.
     */
    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        countLabel = findViewById(R.id.lbl_count);
        backButton = findViewById(R.id.img_backfullgallery);
        shareButton = findViewById(R.id.btn_sharefullgallery);
        deleteButton = findViewById(R.id.btn_deletefullgallery);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            // onRestoreInstanceState reads this back into currentPage, with 0 as the default.
            outState.putInt(pageKey, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(pageKey, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_backfullgallery:
                // Works like the system back: show a loaded interstitial, whose close handler
                // finishes the screen, or finish at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                } else {
                    finish();
                }
                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
            case R.id.btn_deletefullgallery:


                // The preference defaults to false, so the first delete always asks. Once the
                // dialog's checkbox is ticked, later deletes skip the dialog.
                if (CreationActivity.getBooleanPref(getApplicationContext(), "delete_image_alert", false)) {
                    deleteImage();


                } else {
                    android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);

                    // Inflated with a null parent because the dialog supplies the container. The
                    // view is final so the DELETE handler can read its checkbox.
                    final View dialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                    TextView txtTitle = dialogView.findViewById(R.id.txt_titleAlert);
                    TextView txtMessage = dialogView.findViewById(R.id.txt_titleMessage);
                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtMessage.setText(R.string.native_deletemessage);
                    alertBuilder.setView(dialogView);
                    alertBuilder.setCancelable(false);

                    alertBuilder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The preference is stored only when the box is ticked, and before the
                            // delete runs. CANCEL stores nothing.
                            if (((CheckBox) dialogView.findViewById(R.id.chk_deletecreation)).isChecked())
                                CreationActivity.setBooleanPref(getApplicationContext(), "delete_image_alert", true);
                            deleteImage();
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

                }
                break;
        }
    }

    private void shareImage() {

        try {
            // The current item indexes imageFiles, which stays aligned with the pages because
            // removePage rebuilds both arrays together.
            File file = imageFiles[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {
                // The file is handed over as a content Uri from the app's FileProvider authority,
                // not as a raw file path.
                Uri imageUri = FileProvider.getUriForFile(this, "exito.photo.frame.heart.provider", file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                try {
                    // A failure to open the chooser is only logged.
                    startActivity(Intent.createChooser(share, "Share photo"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // If the file no longer exists, the toast is shown and the viewer closes.
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Delete image from media store
    public void deleteFromMediaStore(final ContentResolver resolver, final File file) {
        try {
            // Deletes the external files row whose data column equals the canonical path. If no
            // row matched and the absolute path differs, for example through a symbolic link, it
            // retries with the absolute path.
            final String canonicalPath = file.getCanonicalPath();
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = resolver.delete(uri,
                    MediaStore.Images.Media.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    resolver.delete(uri,
                            MediaStore.Images.Media.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            // An IOException while resolving the canonical path skips both deletes.
            e.printStackTrace();
        }
    }

    private void deleteImage() {

        try {
            //getting path.
            File file = imageFiles[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {
                //deleting file from media store
                deleteFromMediaStore(getContentResolver(), file);

                // The index is read before removePage shifts the later entries down by one. For
                // example, deleting index 2 of 5 leaves 4 entries, and the old index 3 becomes
                // index 2.
                int currentPosition = viewPager.getCurrentItem();
                adapter.removePage(currentPosition);

                // Cancelling the previous toast stops rapid deletes from stacking messages.
                if (toast != null) {
                    toast.cancel();
                }

                toast = Toast.makeText(getApplicationContext(), "Delete photo successfully", Toast.LENGTH_SHORT);
                toast.show();

                // Deleting the last image leaves a count of 0 and closes the screen. Otherwise the
                // counter shows the new total.
                if (adapter.getCount() != 0) {
                    //updating counts
                    updateCounter();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCounter() {
        // The page number is 1-based over the total. For example, item 0 with 4 files gives "1/4".
        String countsText = (viewPager.getCurrentItem() + 1) + "/" + imageFiles.length;
        countLabel.setText(countsText);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the screen closes only through finish, either here or in the
        // ad's close handler.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        } else {
            finish();
        }
    }

    /**
     * The count and the page contents both come from the static arrays, so they reflect the latest
     * removePage.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return imageFiles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives its index and the whole path array as it stands now.
            return PhotoPageFragment.newInstance(position, filePaths);
        }

        //removing page.
        public void removePage(int position) {
            try {

                // Copies every entry except the given position into new lists, keeping order. A
                // position outside the range copies everything and removes nothing.
                List<File> localFiles = new ArrayList<>();
                List<String> paths = new ArrayList<>();

                for (int i = 0; i < imageFiles.length; i++) {
                    if (position != i) {
                        localFiles.add(imageFiles[i]);
                        paths.add(filePaths[i]);
                    }
                }

                //updating image paths.
                imageFiles = localFiles.toArray(new File[localFiles.size()]);
                filePaths = paths.toArray(new String[paths.size()]);
                // Together with POSITION_NONE below, this makes the pager recreate every fragment,
                // so no page keeps an index into the old array.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // pages are always rebuilt after a change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Shows one image. Its page index and the path array come from its arguments, so they survive
     * when the fragment manager recreates it.
     */
    public static class PhotoPageFragment extends Fragment {
        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        public static final String FILE_PATH_KEY = "FILE_PATH";
        String[] filePaths;
        ImageView previewImage;
        private int page;

        /**
         * Arguments are used instead of constructor parameters so the framework can recreate the
         * fragment with the same data.
         */
        public static PhotoPageFragment newInstance(int pageNumber, String[] paths) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, pageNumber);
            args.putStringArray(FILE_PATH_KEY, paths);
            PhotoPageFragment fragment = new PhotoPageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments is non-null only for fragments built through newInstance.
            page = getArguments().getInt(ARG_PAGE_KEY);
            filePaths = getArguments().getStringArray(FILE_PATH_KEY);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.creationview_fragment, container, false);

            ImageView imgRow = view.findViewById(R.id.imgRow);
            previewImage = view.findViewById(R.id.imgPreview);
            try {
                if (filePaths != null) {
                    // Loads filePaths[page] into imgRow without animation. A null array skips
                    // loading and leaves the page empty.
                    Glide.with(getActivity())
                            .load(filePaths[page])
                            .dontAnimate()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Once the image is ready, previewImage is cleared so only
                                    // imgRow shows a picture. Returning false lets Glide still put
                                    // the drawable into the target.
                                    previewImage.setImageBitmap(null);
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false leaves load failures to Glide's default
                                    // handling.
                                    return false;
                                }
                            })
                            .into(imgRow);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

    }
}
