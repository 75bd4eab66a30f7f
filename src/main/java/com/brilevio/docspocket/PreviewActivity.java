package com.brilevio.docspocket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a captured or cropped image and saves it under a chosen name in the selected folder.
 */
public class PreviewActivity extends ActionBarActivity {


    EditText txtNewDocName;
    String uri;
    boolean fromCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        uri = AppVariables.tempImagePath;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ZoomableImageView imgPreview = (ZoomableImageView) findViewById(R.id.img_preview);
        // The "Bitmap" extra only flags that the image comes from the crop step; the picture
        // itself is read from CROPPEDFILEPATH.
        if (getIntent().hasExtra("Bitmap")) {
            fromCrop = true;
            imgPreview.setImageBitmap(getBitmap(Constants.CROPPEDFILEPATH));
        } else {
            imgPreview.setImageBitmap(getBitmap(uri));
            fromCrop = false;
        }
        txtNewDocName = (EditText) findViewById(R.id.txt_new_doc_name);
        // The default name is the time to the second, for example IMG_20240101_093000; of two saves
        // in the same second, the second is refused.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        txtNewDocName.setText("IMG_" + timeStamp);
        Utils.displayBackStack(this.getSupportFragmentManager(), "PreviewActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.crop)
        {
            Intent cropIntent =new Intent(this,CropActivity.class);
            cropIntent.putExtra("URI",uri);
            startActivity(cropIntent);
            // Finishing here means the crop screen must open a new preview; uri goes on as the
            // "URI" extra.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the rotation angle, stores it in AppVariables.angleToRotate for later steps, and
     * returns the image turned by that angle. If the load fails, an error is shown, the screen
     * closes and null is returned.
     */
    public Bitmap getBitmap(String uri) {
        Log.d(Constants.TAG, "URRI " + uri);
        int angle = Utils.getAngle(uri);
        AppVariables.angleToRotate= angle;
        Matrix mat = new Matrix();
        mat.postRotate(angle);
        Bitmap bmp =  ImageLoader.getInstance().loadImageSync("file://" + uri);
        Log.d(Constants.TAG, " Preview Acti URI " + uri);
        Log.d(Constants.TAG, " URI-- " + uri);
        if (bmp == null) {
            showToast("Image could not be loaded");
            finish();
            return null;
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat,
                true);

    }

    public void saveImage(View view) {

        String name = txtNewDocName.getText().toString();

        if (!saveImage(name))
            showToast("Document could not be saved");
        else
            showToast("Document saved successfully");
        // MainActivity is reopened with CLEAR_TOP whether or not the save worked.
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("PATH", MainActivity.selectedFolderPath);
        startActivity(i);

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves the file by renaming it, so the temp file is gone after success; renameTo returns
     * false across filesystems or if the target can't be written.
     */
    public boolean saveImage(String name) {

        String uriToSave;
        File tempFile = new File(uri);
        // After a crop the original capture is no longer needed, so it is deleted and the cropped
        // file is moved instead.
        if(fromCrop) {
            tempFile.delete();
            uriToSave = Constants.CROPPEDFILEPATH;
        }
        else {
            uriToSave=uri;
        }
        File fileToSave = new File(uriToSave);
        // The name is used as given with ".jpg" added; an empty name gives a file called just
        // ".jpg". An existing document of that name is never replaced.
        File newImageFile = new File(MainActivity.selectedFolderPath + File.separator + name + Constants.EXTENSION);
        return !newImageFile.exists() && fileToSave.renameTo(newImageFile);
    }

    public void cancel(View view) {
        finish();
    }

}
