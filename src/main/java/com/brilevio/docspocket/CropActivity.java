/*
 * Setup and the done action share one crop view: onCreate fills it once, and the menu handler
 * reads the crop frame from it only when the done item is chosen. A write that fails keeps this
 * screen open so the user can try again. A write that succeeds replaces this screen with the
 * preview, which is marked by the "Bitmap" extra.
 */
package com.brilevio.docspocket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the captured image at the "URI" extra, turned by AppVariables.angleToRotate, into
 * Constants.CROPPEDFILEPATH, then hands it to a new PreviewActivity.
 */
public class CropActivity extends ActionBarActivity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        cropImageView.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + getIntent().getStringExtra("URI")));
        // The rotation is applied after the bitmap is set, because rotateImage turns the image the
        // view already holds.
        cropImageView.rotateImage(AppVariables.angleToRotate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            try {
                FileOutputStream out = new FileOutputStream(Constants.CROPPEDFILEPATH);
                try {
                    // Quality is 95 of 100. FileOutputStream truncates the target, so each done
                    // overwrites the file and only the latest crop is kept.
                    cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    // Closing in finally releases the file even when compress throws.
                    out.close();
                }
            } catch (IOException e) {
                Log.d(Constants.TAG, "Crop not saved: " + e.getMessage());
                // Returning true consumes the tap but stays on this screen with the crop frame as
                // it was, so nothing is started after a failed write.
                return true;
            }
            startActivity(new Intent(this, PreviewActivity.class).putExtra("Bitmap", true));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
