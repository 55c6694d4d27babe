/*
 * Runs a photo-editing screen built around two layers, a shape layer and a sticker layer. A
 * background task decodes the starting image named by the intent and builds 20 frame thumbnails;
 * the image is then masked into a shape and placed on editLayout. The user can add cropped photos
 * until ShapeRenderer.shapeFrames holds three entries, then change each photo's mask or effect,
 * pick a frame background, and add text or clip-art stickers on stickerLayout. Each ShapeView and
 * its ShapeFrame share an integer id, and selectedShapeId with hasSelection decides which frame a
 * shape or effect tap changes. On confirm, both layers are captured into a static bitmap before
 * FinalActivity starts.
 */
package exito.photo.frame.heart.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.e;
import com.standlib.imagetasklib.bitmaputils.f;

import exito.photo.frame.heart.MitUtils.loader.ThumbnailLoader;
import exito.photo.frame.heart.R;
import exito.photo.frame.heart.ShapeUtils.ShapeFrame;
import exito.photo.frame.heart.ShapeUtils.ShapeView;
import exito.photo.frame.heart.StickUtils.ClipArt;
import exito.photo.frame.heart.StickUtils.StickerTextView;
import exito.photo.frame.heart.StickUtils.StickerView;
import exito.photo.frame.heart.util.AppConstants;
import exito.photo.frame.heart.util.BitmapUtils;
import exito.photo.frame.heart.util.PathResolver;
import exito.photo.frame.heart.util.ShapeRenderer;
import exito.photo.frame.heart.crop.CropImage;
import exito.photo.frame.heart.crop.CropImageView;

import java.util.ArrayList;

/**
 * Extends RuntimePermissionsActivity: requestAppPermissions is answered through the
 * onPermissionsGranted and onPermissionsDenied overrides below. Acts as the click listener for
 * every navigation view, so all button handling goes through the single onClick switch.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    ImageView shapeBackButton, frameBackButton, effectBackButton,frameImage;
    /**
     * navigationMenu and the shape, frame and effect panels take turns being visible: onClick
     * hides the menu when a panel opens and shows it again from each panel's back button.
     */
    LinearLayout addButton, effectButton, stickerButton, textButton, frameButton, shapeButton, confirmButton,shapeLayout, effectLayout,frameLayout, opacityShapeLayout, navigationMenu;
    RelativeLayout editLayout, stickerLayout;

    /**
     * Next id for a clip-art sticker; it is post-incremented, so the first sticker gets id 0.
     */
    int clipArtCount = 0;
    /**
     * Id of the ShapeView tapped last, equal to its ShapeFrame id. A background tap sets it to -1,
     * which makes the shape and effect handlers skip every frame.
     */
    int selectedShapeId = 0;
    /**
     * Mask index copied from the frame tapped last; reset to 0 when a photo is added and on
     * destroy.
     */
    int selectedShapeIndex = 0;
    /**
     * The 20 frame bitmaps built on the worker thread; FrameGalleryAdapter holds this same list,
     * not a copy.
     */
    ArrayList<Bitmap> thumbnails;
    /**
     * Unmasked source photo of the shape added or tapped last; effect handling recopies it into
     * editedBitmap on every effect tap.
     */
    Bitmap currentBitmap;
    StickerTextView textSticker;
    FrameGalleryAdapter frameAdapter;
    ShapeGalleryAdapter shapeAdapter;
    RecyclerView frameRecycler, shapeRecycler, effectRecycler;
    ClipArt clipArtView;
    SeekBar opacitySeekBar;

    /**
     * Next id for a text sticker, post-incremented like clipArtCount.
     */
    int textCount = 0;

    Uri imageUri;
    Activity hostActivity;
    /**
     * Position of the frame thumbnail picked last in the frame gallery.
     */
    int selectedThumbnail = 0;
    Bitmap effectBitmap;
    /**
     * Thumbnail shown once loading finishes; nothing here assigns it, so the first thumbnail is
     * displayed.
     */
    int thumbnailIndex = 0;
    /**
     * The three has* flags become true once an item of that kind is added; refreshSelection does
     * nothing until at least one is set.
     */
    boolean hasShape = false;
    boolean hasClipArt = false;
    boolean hasText = false;
    /**
     * True only after a ShapeView is tapped. Taps on the background, a sticker or the add button
     * clear it, and the shape and effect panels refuse to open while it is false.
     */
    boolean hasSelection = false;
    /**
     * Mutable ARGB_8888 copy of currentBitmap that the effect handler works on and then stores in
     * the selected frame.
     */
    Bitmap editedBitmap;
    /**
     * Mask index used for every newly added photo; it stays 0, so new photos get the first mask.
     */
    int shapeIndex = 0;
    /**
     * Count of shapes added. It is incremented before use, so ids run 1, 2, 3.
     */
    int shapeCount = 0;
    /**
     * Scratch results of createMaskedBitmap, kept in fields and set to null by the gallery
     * handlers once the image view holds the drawable.
     */
    Bitmap blendedBitmap;
    Bitmap maskBitmap;
    ThumbnailLoader thumbnailLoader;
    ShapeView shapeView;
    /**
     * Kept so onDestroy can cancel a load still running and close its dialog.
     */
    ImageLoadTask imageLoadTask;

    /**
     * Built by setupEffectGallery and installed as the effect RecyclerView's adapter once the
     * start image loads.
     */
    e effectProcessor;
    /**
     * Holds the position passed to the second listener registered in setupEffectGallery.
     */
    int effectProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // Views must be bound before the task starts, because onImageLoaded writes into
        // frameImage, editLayout and the recyclers.
        initViews();
        hostActivity = EditActivity.this;
        // ThumbnailLoader is built from the activity before the task runs, because loadThumbnails
        // uses it on the worker thread.
        thumbnailLoader = new ThumbnailLoader(hostActivity);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing FINAL_URI extra makes Uri.parse throw on null; the catch below absorbs
                // it, so no task runs and no image or dialog appears.
                imageUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                imageLoadTask = new ImageLoadTask(imageUri);
                imageLoadTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout managers are set after the task starts. This works because onPostExecute runs
        // on the main thread after onCreate returns, so the managers are in place before any
        // adapter is attached.
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager shapeLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(shapeLayoutManager);
        frameRecycler.setLayoutManager(frameLayoutManager);
        // Built with the activity context and given its orientation separately, but the result is
        // the same horizontal, non-reversed list as the other two.
        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(EditActivity.this);
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecycler.setLayoutManager(effectLayoutManager);
    }

    /**
     * Initializes views. Setting click listeners.
     */
    private void initViews() {
        // Every lookup targets activity_edit; a missing id would leave a null field and crash on
        // the setOnClickListener calls below.
        frameImage = findViewById(R.id.imageFrame);

        editLayout = findViewById(R.id.relative_edit);
        stickerLayout = findViewById(R.id.relative_stickerview);

        frameRecycler = findViewById(R.id.recyclerViewFrame);
        shapeRecycler = findViewById(R.id.recyclerViewShape);

        effectRecycler = findViewById(R.id.recyclerViewEffect);

        navigationMenu = findViewById(R.id.layout_navigation_menu);
        shapeLayout = findViewById(R.id.layout_shape);
        frameLayout = findViewById(R.id.layout_frame);
        effectLayout = findViewById(R.id.layout_effect);

        opacityShapeLayout = findViewById(R.id.layout_opacity_shape);

        addButton = findViewById(R.id.btn_addNAVMENU);
        shapeButton = findViewById(R.id.btn_shapeNAVMENU);
        frameButton = findViewById(R.id.btn_frameNAVMENU);
        effectButton = findViewById(R.id.btn_effectNAVMENU);
        stickerButton = findViewById(R.id.btn_stickerNAVMENU);
        textButton = findViewById(R.id.btn_textNAVMENU);
        confirmButton = findViewById(R.id.btn_confirmNAVMENU);

        shapeBackButton = findViewById(R.id.btn_back_shape);
        frameBackButton = findViewById(R.id.btn_back_frame);
        effectBackButton = findViewById(R.id.btn_back_effect);

        opacitySeekBar = findViewById(R.id.seekbar_opacity_shape);

        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        shapeBackButton.setOnClickListener(this);
        frameBackButton.setOnClickListener(this);
        effectBackButton.setOnClickListener(this);
        navigationMenu.setOnClickListener(this);
        shapeLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);

        // Makes taps on the empty edit area act as a background tap, which clears the shape
        // selection in onClick.
        editLayout.setOnClickListener(this);

    }

    /**
     * Loads the start image in the background and sets up the galleries.
     */
    private class ImageLoadTask extends AsyncTask {
        private Uri imageUri;
        /**
         * Left package-visible so onDestroy can reach and dismiss the dialog.
         */
        ProgressDialog progressDialog;

        public ImageLoadTask(Uri uri) {
            this.imageUri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the worker starts. It cannot be cancelled or
            // dismissed by an outside touch, so the editor stays blocked until onImageLoaded
            // closes it.
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on the worker thread; no view may be touched from here.
            return loadBitmap(objects);
        }

        protected Bitmap loadBitmap(Object ... p) {
            Bitmap bmp = null; try {
                // Thumbnails are built before decoding, so the list is filled by the time
                // onImageLoaded checks its size.
                loadThumbnails();
                // The URI's path is turned into a file path and parsed back into a Uri for
                // BitmapUtils. Any exception leaves bmp null, and onImageLoaded takes its failure
                // branch.
                String resolvedPath = PathResolver.resolveRealPath(getApplicationContext(), imageUri.getPath());
                bmp = BitmapUtils.decodeBitmapFromPath(Uri.parse(resolvedPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageLoaded((Bitmap) o);
        }

        /**
         * Runs on the main thread. The order matters: addShapeView sets currentBitmap, and
         * setupEffectGallery returns without building effectProcessor while currentBitmap is null.
         */
        protected void onImageLoaded(Bitmap bmp) {
            if (bmp != null) {
                showThumbnail(thumbnailIndex);
                addShapeView(bmp);
                // The frame gallery gets an adapter only if thumbnails exist, and the shape
                // gallery only if masks are defined.
                if (thumbnails.size() != 0) {
                    frameAdapter = new FrameGalleryAdapter(EditActivity.this);
                    frameRecycler.setAdapter(frameAdapter);
                }
                if (AppConstants.shapeMasks.length > 0) {
                    shapeAdapter = new ShapeGalleryAdapter(getApplicationContext(), AppConstants.shapeMasks);
                    shapeRecycler.setAdapter(shapeAdapter);
                }
                setupEffectGallery();
                effectRecycler.setAdapter(effectProcessor);

            } else {
                // With no bitmap, no shape is added and none of the three galleries gets an
                // adapter.
                f.a(getApplicationContext(), R.string.error_went_wrong);
            }
            // The dialog is dismissed on both success and failure.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Executes click operations for corresponding view.
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids with no case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.btn_confirmNAVMENU:
                try {
                    // The shared confirm layout is reused with its checkbox hidden, so only the
                    // title and message show.
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
                    View alertDialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);

                    CheckBox checkBox = alertDialogView.findViewById(R.id.chk_deletecreation);
                    TextView txtTitle = alertDialogView.findViewById(R.id.txt_titleAlert);
                    TextView txtMessage = alertDialogView.findViewById(R.id.txt_titleMessage);

                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtMessage.setText(R.string.native_confirmmessage);
                    checkBox.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // LayoutParams margins are in pixels. The same params object is given to all
                    // three views, so they share one left indent of 35 px.
                    params.leftMargin = 35;
                    params.topMargin = 2;
                    params.bottomMargin = 2;
                    txtTitle.setLayoutParams(params);
                    txtMessage.setLayoutParams(params);
                    checkBox.setLayoutParams(params);

                    alertBuilder.setView(alertDialogView);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Shapes, sticker controls and clip art are deselected before
                                    // the capture, so the saved image is taken with nothing
                                    // selected.
                                    deselectShapes();
                                    hideStickerControls();
                                    deselectClipArts();
                                    // The result goes into a static field; the Intent carries no
                                    // extras, so that field is the only data handed to the next
                                    // screen.
                                    ShapeRenderer.backgroundBitmap = ShapeRenderer.captureViewPair(editLayout, stickerLayout);
                                    Intent intent = new Intent(EditActivity.this, FinalActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    alertBuilder.setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {


                                    dialog.dismiss();
                                }
                            });
                    alertBuilder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_addNAVMENU:
                // Adding a photo clears any selection first, so shape and effect panels require a
                // new tap on a shape.
                hasSelection = false;
                selectedShapeIndex = 0;
                // The limit counts every frame in the static list, the start image included. For
                // example, start image plus two added photos gives 3 entries and the next add is
                // refused. Otherwise the permission request leads to the gallery through
                // onPermissionsGranted.
                if (ShapeRenderer.shapeFrames.size() == 3) {
                    f.a(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else
                    requestStoragePermission();
                break;
            case R.id.btn_shapeNAVMENU:
                // A child count of exactly one is refused with a toast; otherwise the panel opens
                // only after a shape has been tapped.
                if (editLayout.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else {
                    if (!hasSelection) {
                        Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                    } else {
                        navigationMenu.setVisibility(View.GONE);
                        shapeLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // The frame panel opens without any check, since a background needs no selected shape.
            case R.id.btn_frameNAVMENU:

                navigationMenu.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_effectNAVMENU:
                if (editLayout.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else {
                    if (!hasSelection) {
                        Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                    } else {
                        navigationMenu.setVisibility(View.GONE);
                        effectLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_stickerNAVMENU:
                Intent smileyIntent = new Intent(getApplicationContext(), SmileyActivity.class);
                // Request code 3 is matched in onActivityResult to read the chosen smiley.
                startActivityForResult(smileyIntent, 3);
                break;
            case R.id.btn_textNAVMENU:
                // Selections are cleared before the text screen opens; its result arrives under
                // request code 2.
                deselectShapes();
                deselectClipArts();
                hideStickerControls();
                Intent intent = new Intent(getApplicationContext(), AddtextActivity.class);
                startActivityForResult(intent, 2);
                break;

            case R.id.btn_back_shape:
                // Each back button scrolls its list to the start, hides its panel and shows the
                // navigation menu again.
                shapeRecycler.scrollToPosition(0);
                shapeLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_effect:
                effectRecycler.scrollToPosition(0);
                effectLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_frame:
                frameRecycler.scrollToPosition(0);
                frameLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.relative_edit:
                // A background tap hides the opacity panel and leaves the menu hidden only while
                // the shape or frame panel is open.
                opacityShapeLayout.setVisibility(View.GONE);
                if (shapeLayout.getVisibility() == View.VISIBLE || frameLayout.getVisibility() == View.VISIBLE) {
                    navigationMenu.setVisibility(View.GONE);
                } else
                    navigationMenu.setVisibility(View.VISIBLE);
                hasSelection = false;
                refreshSelection();
                // -1 matches no frame id, since ids start at 1, so gallery taps change nothing
                // until a shape is tapped again.
                setSelectedShapeId(-1);
                break;
            case R.id.relative_stickerview:
                deselectClipArts();
                break;
            default:
                break;
        }
    }


    /**
     * Loads thumbnails from drawable for setting frame backgrounds.
     */
    private void loadThumbnails() {
        // A new list replaces any earlier one, so the size check below passes and indices 0 to 19
        // are loaded in order.
        thumbnails = new ArrayList<>();
        if (thumbnails.size() == 0) {
            for (int i = 0; i < 20; i++) {
                Bitmap bmp = thumbnailLoader.loadThumbnail(i);
                thumbnails.add(bmp);
            }
        }
    }

    /**
     * Displays current thumbnail by position from list.
     *
     * @param thumbnailIndex index of thumbnail from list.
     */
    private void showThumbnail(int thumbnailIndex) {
        // An index outside the list throws inside the try and reaches the catch, leaving the
        // current frame image unchanged.
        try {
            if (thumbnails.size() != 0)
                frameImage.setImageBitmap(thumbnails.get(thumbnailIndex));
        } catch (Exception e) {
            f.a(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Displays new ShapeView on the RelativeLayout with ImageView placed in middle with custom shape.
     */
    private void addShapeView(Bitmap bitmap) {
        // Existing shapes are deselected so the new shape is the one added after them.
        deselectShapes();
        try {
            if (editLayout.getChildCount() != 0)
                deselectShapes();

            // The new photo becomes the effect source until another shape is tapped.
            currentBitmap = bitmap;

            // This local refers to the same bitmap that createMaskedBitmap also stores in the
            // blendedBitmap field.
            Bitmap blendedBitmap = createMaskedBitmap(shapeIndex, currentBitmap);

            shapeView = new ShapeView(getApplicationContext(), blendedBitmap, opacitySeekBar, opacityShapeLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
            editLayout.addView(shapeView);
            shapeCount++;
            // The view id and the frame id are set to the same count, which is how tap handlers
            // find a view's ShapeFrame.
            shapeView.setId(shapeCount);

            // The frame keeps the untouched photo as the base for effects, the current bitmap as
            // the base for re-masking, and its mask index.
            ShapeFrame frame = new ShapeFrame();
            frame.setImageView(shapeView.getImageView());
            frame.setId(shapeCount);
            frame.setOriginalBitmap(bitmap);
            frame.setMaskedBitmap(blendedBitmap);
            frame.setShapeIndex(shapeIndex);
            frame.setCurrentBitmap(currentBitmap);
            ShapeRenderer.shapeFrames.add(frame);
            hasShape = true;

            refreshSelection();

            // refreshSelection runs before the lookup, so every shape is deselected first and then
            // the tapped one's frame becomes the selection.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasSelection = true;
                    refreshSelection();
                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    // Frames are matched by id, not list position, so the order of the static list
                    // does not matter.
                    for (int i = 0; i < ShapeRenderer.shapeFrames.size(); i++) {
                        if (ShapeRenderer.shapeFrames.get(i).getId() == v.getId()) {
                            int shapeId = v.getId();
                            setSelectedShapeId(shapeId);
                            ShapeFrame shapeFrame = ShapeRenderer.shapeFrames.get(i);
                            // The original photo, not the effected one, becomes currentBitmap, so
                            // the next effect starts again from the unedited image.
                            currentBitmap = shapeFrame.getOriginalBitmap();
                            selectedShapeIndex = shapeFrame.getShapeIndex();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the effect adapter and its listeners for the current bitmap.
     */
    public void setupEffectGallery() {
        try {
            // Needs currentBitmap from addShapeView; with none, effectProcessor stays null and the
            // recycler gets a null adapter.
            if (currentBitmap != null) {
                if (editedBitmap == null)
                    editedBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                if(EffectFragment.d == null)
                    EffectFragment.a();

                effectProcessor = new e(com.lyrebirdstudio.lyrebirdlibrary.b.a, new e.a() {
                    @Override
                    public void a(int position) {
                        // Uses the same checks as the shape gallery: one child, no tapped shape,
                        // or id -1 all end without any change.
                        int shapeId = getSelectedShapeId();
                        if (editLayout.getChildCount() == 1)
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        else if (!hasSelection)
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        else {
                            if (shapeId != -1) {
                                for (int i = 0; i < ShapeRenderer.shapeFrames.size(); i++) {
                                    if (ShapeRenderer.shapeFrames.get(i).getId() == shapeId) {
                                        ShapeFrame shapeFrame = ShapeRenderer.shapeFrames.get(i);
                                        if (editedBitmap != null)
                                            editedBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                        // Positions above 33 skip the EffectFragment call, and the
                                        // plain copy is masked and shown.
                                        if (position <= 33)
                                            EffectFragment.a(position, editedBitmap);

                                        // The frame's current bitmap is replaced, so a later mask
                                        // change from the shape gallery keeps this effect.
                                        ShapeRenderer.shapeFrames.get(i).setCurrentBitmap(editedBitmap);
                                        effectBitmap = createMaskedBitmap(shapeFrame.getShapeIndex(), shapeFrame.getCurrentBitmap());
                                        BitmapDrawable effectDrawable = new BitmapDrawable(getResources(), effectBitmap);
                                        ImageView imageView = shapeFrame.getImageView();
                                        // Drawable alpha runs from 0 to 255, and the opacity seek
                                        // bar's progress is used directly as that alpha.
                                        imageView.setBackground(null);
                                        imageView.setBackground(effectDrawable);
                                        imageView.getBackground().setAlpha(opacitySeekBar.getProgress());
                                        imageView.invalidate();

                                        // Only the field references are dropped; the image view
                                        // keeps its own drawable.
                                        if (effectBitmap != null) {
                                            effectBitmap = null;
                                            blendedBitmap = null;
                                            maskBitmap = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, R.color.colorWhite, R.color.colorWhite, 100, false);

                effectProcessor.a(new e.b() {
                    @Override
                    public void a(int position) {
                        effectProgress = position;
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens device Gallery.
     */
    private void openGalleryPicker() {
        try {
            // Request code 1 sends the picked image to cropImage from onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            f.a(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    public int getSelectedShapeId() {
        return selectedShapeId;
    }

    public void setSelectedShapeId(int id) {
        selectedShapeId = id;
    }

    /**
     * Deselects shape subviews after removing edit buttons
     */
    public void deselectShapes() {
        // Only ShapeView children are affected; any other child of editLayout is skipped.
        for (int i = 0; i < editLayout.getChildCount(); i++) {
            if (editLayout.getChildAt(i) instanceof ShapeView)
                ((ShapeView) editLayout.getChildAt(i)).deselect();
        }
    }

    /**
     * Masks the bitmap with the shape drawable at shapeIndex.
     *
     * @param shapeIndex index of the shape mask
     * @param croppedImage bitmap to mask
     * @return the masked bitmap
     */
    private Bitmap createMaskedBitmap(int shapeIndex, Bitmap croppedImage) {
        // The output bitmap matches the source size, and the mask is scaled to that size, so a
        // mask of any resolution lines up with the square crop.
        if (croppedImage != null) {
            try {
                int width = croppedImage.getWidth();
                int height = croppedImage.getHeight();
                blendedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // shapeIndex must be a valid index into AppConstants.shapeMasks, or this throws
                // ArrayIndexOutOfBoundsException, which the OutOfMemoryError catch does not
                // handle.
                maskBitmap = BitmapFactory.decodeResource(getResources(), AppConstants.shapeMasks[shapeIndex]);
                maskBitmap = Bitmap.createScaledBitmap(maskBitmap, width, height, true);
                Canvas canvas = new Canvas(blendedBitmap);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the drawn photo only where the mask has alpha and multiplies by it.
                // For example, a mask pixel with alpha 0 clears the photo pixel, and alpha 128
                // roughly halves it.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The photo is drawn first with no paint so it becomes the destination that the
                // masked draw then cuts.
                canvas.drawBitmap(croppedImage, 0f, 0f, null);
                canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return blendedBitmap;
    }

    /**
     * Holds the activity's thumbnails list itself, so clearing that list in onDestroy also empties
     * this adapter.
     */
    public class FrameGalleryAdapter extends RecyclerView.Adapter<FrameGalleryAdapter.FrameViewHolder> {

        ArrayList<Bitmap> list;
        Context context;

        public FrameGalleryAdapter(Context context) {
            this.context = context;
            this.list = thumbnails;
        }


        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_frame_row, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, final int position) {
            // A 250 by 100 scaled copy is made on every bind, without filtering.
            Bitmap thumbnail = Bitmap.createScaledBitmap(list.get(position), 250, 100, false);
            holder.imageView.setImageBitmap(thumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bind-time position is captured, and tapping shows the full thumbnail at
                    // that index in frameImage.
                    selectedThumbnail = position;
                    showThumbnail(selectedThumbnail);

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public FrameViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    /**
     * The item count comes from the array passed in, while images come from
     * AppConstants.shapeThumbnails at the same position. Each position indexes both arrays, so
     * shapeThumbnails needs at least as many entries as the list passed in.
     */
    public class ShapeGalleryAdapter extends RecyclerView.Adapter<ShapeGalleryAdapter.ShapeViewHolder> {

        private Integer[] list;
        private Context context;

        public ShapeGalleryAdapter(Context context, Integer[] list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_shape_row, parent, false);
            return new ShapeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ShapeViewHolder holder, final int position) {
            // dontAnimate shows each shape preview without Glide's fade-in.
            Glide.with(context).load(AppConstants.shapeThumbnails[position]).dontAnimate().into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int shapeId = getSelectedShapeId();
                        if (editLayout.getChildCount() == 1)
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        else if (!hasSelection)
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        else {
                            if (shapeId != -1) {
                                for (int i = 0; i < ShapeRenderer.shapeFrames.size(); i++) {
                                    if (ShapeRenderer.shapeFrames.get(i).getId() == shapeId) {
                                        ShapeFrame shapeFrame = ShapeRenderer.shapeFrames.get(i);
                                        // The adapter position is stored as the mask index, so
                                        // gallery order must match the order of
                                        // AppConstants.shapeMasks.
                                        ShapeRenderer.shapeFrames.get(i).setShapeIndex(holder.getAdapterPosition());
                                        // Masks the frame's current bitmap, which carries any
                                        // applied effect, so changing the shape keeps the effect.
                                        Bitmap shapedBitmap = createMaskedBitmap(shapeFrame.getShapeIndex(), shapeFrame.getCurrentBitmap());
                                        ImageView imageView = shapeFrame.getImageView();
                                        imageView.setBackground(null);
                                        imageView.setBackground(new BitmapDrawable(getResources(), shapedBitmap));
                                        imageView.getBackground().setAlpha(opacitySeekBar.getProgress());

                                        if (blendedBitmap != null) {
                                            blendedBitmap = null;
                                            maskBitmap = null;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.length;
        }

        class ShapeViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            ShapeViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }

    /**
     * Handles results of the gallery pick, text, sticker and crop screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image goes on to the square crop; a null data or uri ends in the catch and
        // nothing is added.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    cropImage(uri);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Missing extras fall back to 0 or false; a null text is still passed to addText.
                String text = data.getStringExtra("TEXT");
                int textColor = data.getIntExtra("TEXT_COLOR", 0);
                int typefacePosition = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int patternPosition = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean patternVisibility = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int colorPosition = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean colorVisibility = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                addText(text, textColor, typefacePosition, patternPosition, patternVisibility, colorPosition, colorVisibility);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The key is spelled CATAGORY_NAME, and the sending screen must use the same
                // spelling.
                String categoryName = data.getStringExtra("CATAGORY_NAME");
                int selectedPosition = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                addSmileyFromCategory(categoryName, selectedPosition);
            }
        }

        // result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked, so it exists on both the success
            // and error paths.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // Decodes the crop output the same way as the start image, then adds it as a
                    // new shape.
                    String resolvedPath = PathResolver.resolveRealPath(getApplicationContext(), resultUri.getPath());
                    Bitmap bmp = BitmapUtils.decodeBitmapFromPath(Uri.parse(resolvedPath));
                    addShapeView(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Add referenced Smiley depend on position of category.
     *
     * @param category name of category.
     * @param position position of smiley.
     */
    private void addSmileyFromCategory(String category, int position) {
        try {
            Integer smileyResource = null;
            // Only the strings 1 to 8 pick an array. Any other value, such as 9, leaves
            // smileyResource null, and unboxing it for getDrawable throws a NullPointerException
            // that the catch absorbs, so no sticker is added.
            if (category.equalsIgnoreCase("1"))
                smileyResource = AppConstants.smileyCategory1[position];
            else if (category.equalsIgnoreCase("2"))
                smileyResource = AppConstants.smileyCategory2[position];
            else if (category.equalsIgnoreCase("3"))
                smileyResource = AppConstants.smileyCategory3[position];
            else if (category.equalsIgnoreCase("4"))
                smileyResource = AppConstants.smileyCategory4[position];
            else if (category.equalsIgnoreCase("5"))
                smileyResource = AppConstants.smileyCategory5[position];
            else if (category.equalsIgnoreCase("6"))
                smileyResource = AppConstants.smileyCategory6[position];
            else if (category.equalsIgnoreCase("7"))
                smileyResource = AppConstants.smileyCategory7[position];
            else if (category.equalsIgnoreCase("8"))
                smileyResource = AppConstants.smileyCategory8[position];
            Drawable smiley = ContextCompat.getDrawable(getApplicationContext(), smileyResource);
            addClipArt(smiley);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides sticker clipart/text toolbar after deselecting item.
     */
    public void hideStickerControls() {
        try {
            // Only StickerView children are affected; other children of stickerLayout are skipped.
            for (int i = 0; i < stickerLayout.getChildCount(); i++) {
                if (stickerLayout.getChildAt(i) instanceof StickerView)
                    ((StickerView) stickerLayout.getChildAt(i)).setControlItemsHidden();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting TextSticker view configuration from request codes.
     */
    private void addText(String text, int color, int typefacePosition, int patternPosition, boolean patternVisibility, int colorPosition, boolean colorVisibility) {
        try {
            // The sticker gets the same panels as the other items so it can switch the opacity and
            // navigation views itself.
            textSticker = new StickerTextView(this,
                    opacitySeekBar,
                    opacityShapeLayout,
                    navigationMenu,
                    shapeLayout,
                    frameLayout,
                    effectLayout
            );
            textSticker.settext(text);
            textSticker.settextcolor(color);
            // The font path is built from the typeface position. An out-of-range position throws
            // before addView, so no sticker appears.
            Typeface face = Typeface.createFromAsset(this.getAssets(),
                    "style/" + ShapeRenderer.fontFiles[typefacePosition]);
            textSticker.settypeface(face);
            textSticker.setshader(patternPosition, patternVisibility);
            textSticker.setColorCombinationShaderAddText(colorPosition, colorVisibility);

            // The sticker starts at 400 by 250 pixels, centred in stickerLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 250);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(textSticker, params);

            textSticker.setId(textCount++);

            hasText = true;
            // hasSelection is cleared, so shape and effect panels refuse until a shape is tapped
            // again.
            hasSelection = false;
            refreshSelection();

            textSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasSelection = false;
                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshSelection();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cropping selected image from gallery for shape image.
     *
     * @param imageUri given Gallery image.
     */
    public void cropImage(Uri imageUri) {
        // A fixed 1:1 crop gives square photos, so the square-scaled mask in createMaskedBitmap
        // keeps its proportions.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(false).setFixAspectRatio(true).setAspectRatio(1, 1).start(this);
    }

    /**
     * Requests external storage read/write permissions at runtime.
     */
    @Override
    public void requestStoragePermission() {
        // Code 200 is the only value onPermissionsGranted acts on, and it opens the gallery.
        requestAppPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 200) {
            openGalleryPicker();
        }
    }

    /**
     * A denied request does nothing, so the add button has no visible effect.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    /**
     * Finishes the activity when the back key is pressed.
     */
    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            frameAdapter = new FrameGalleryAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a ClipArt sticker with the given drawable to the sticker layout.
     */
    private void addClipArt(Drawable d) {
        try {
            // The clip art gets the same panel views as text stickers so it can switch the opacity
            // and navigation views itself.
            clipArtView = new ClipArt(this, d, opacitySeekBar,navigationMenu, opacityShapeLayout, shapeLayout, frameLayout, effectLayout);
            stickerLayout.addView(clipArtView);
            hasSelection = false;
            hasClipArt = true;
            // Post-increment gives the first clip art id 0.
            clipArtView.setId(clipArtCount++);
            refreshSelection();
            clipArtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasSelection = false;
                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshSelection();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh selection of stickers from doing some operations.
     */
    private void refreshSelection() {
        // Clears the visible selection of shapes, clip art and sticker controls, but leaves
        // hasSelection and selectedShapeId unchanged.
        if (hasText || hasShape || hasClipArt) {
            deselectShapes();
            deselectClipArts();
            hideStickerControls();
        }
    }

    /**
     * Deselects ClipArt subviews after removing edit buttons
     */
    public void deselectClipArts() {
        // Only ClipArt children are affected; other children of stickerLayout are skipped.
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            if (stickerLayout.getChildAt(i) instanceof ClipArt)
                ((ClipArt) stickerLayout.getChildAt(i)).deselect();
        }
    }

    /**
     * Stops a running start-image load, clears the shape list and thumbnails and resets the
     * selection state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running belongs to this screen: it is cancelled and its dialog closed.
        if (imageLoadTask != null) {
            imageLoadTask.cancel(false);
            if (imageLoadTask.progressDialog != null) imageLoadTask.progressDialog.dismiss();
        }
        // The frame list is static and outlives this activity, so it is emptied here. Otherwise
        // the next editor would start with old frames counted against the three-photo limit.
        if (ShapeRenderer.shapeFrames.size() != 0) {
            ShapeRenderer.shapeFrames.clear();
            thumbnails.clear();
            currentBitmap = null;
            editedBitmap = null;
            hasSelection = false;
            selectedShapeIndex = 0;
        }
    }

}
