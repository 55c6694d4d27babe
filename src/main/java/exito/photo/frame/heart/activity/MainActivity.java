package exito.photo.frame.heart.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import exito.photo.frame.heart.R;
import exito.photo.frame.heart.crop.CropImage;
import exito.photo.frame.heart.crop.CropImageView;

/**
 * Launcher: Start asks for storage, picks a gallery photo (request 1), crops it (request 203)
 * and opens EditActivity with the crop's URI; My Creations opens CreationActivity.
 */
public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_mycreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start)
            requestStoragePermission();
        else
            startActivity(new Intent(this, CreationActivity.class));
    }

    @Override
    public void requestStoragePermission() {
        requestAppPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 200) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(false).setFixAspectRatio(true).setAspectRatio(1, 1).start(this);
        } else if (requestCode == 203 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("FINAL_URI", CropImage.getActivityResult(data).getUri().toString());
            startActivity(intent);
        } else if (requestCode == 203 && resultCode == 204) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
