/*
 * Screen that shows an image file in a CropImageView and, when OK is pressed, returns the crop to
 * a caller that started it for a result. The start methods fill in intent extras for the source
 * path, target crop size and output path. With return-data set, the cropped bytes are returned in
 * the result; otherwise the crop is saved to the output path and that path is returned. Every
 * other way of leaving finishes without setting a result.
 */
package com.valvora.accessory.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvora.accessory.R;
import com.valvora.accessory.util.BitmapUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.CropImageView;

public class CropImageActivity extends BaseActivity implements View.OnClickListener{
    
    public CropImageView cropImageView;
    public TextView titleView;
    public ImageView backView;
    public boolean returnData;
    public String filePath;
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.crop);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        cropImageView = findViewById(R.id.cropable_image_view);
        Intent intent = getIntent();
        final String srcFile = intent.getStringExtra("src-file"); 
        // Missing size extras default to 0 and are passed to the crop view unchanged.
        int outputX = intent.getIntExtra("outputX", 0); 
        int outputY = intent.getIntExtra("outputY", 0);
        cropImageView.setOutput(outputX,outputY);
        
        Handler handler = new Handler();
        // Decoding is posted to the main thread's queue, so it runs after onCreate returns. The
        // bitmap is sampled down for display, then rotated when the helper finds the file needs
        // it.
        handler.post(() -> {
            Bitmap bitmap = BitmapUtil.getInstance().decodeSampledForDisplay(CropImageActivity.this, srcFile);
            bitmap = BitmapUtil.getInstance().rotateBitmapIfNeeded(srcFile, bitmap);
            cropImageView.setImageBitmap(bitmap);
        });
    }
    
    private void initData() {
        Intent intent = getIntent();
        // Defaults to false. Neither start method sets it, so callers using them always receive
        // the saved file path.
        returnData = intent.getBooleanExtra("return-data", false); 
        filePath = intent.getStringExtra("file_path");
    }

    public static void start(Activity activity, String imagePath, int cropWidth, int cropHeight, String outputPath, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("src-file", imagePath);
        intent.putExtra("outputX",cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("file_path", outputPath);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, String imagePath, int cropWidth, int cropHeight, String outputPath, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CropImageActivity.class);
        intent.putExtra("src-file", imagePath);
        intent.putExtra("outputX",cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("file_path", outputPath);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Any other click, such as the back icon, finishes with no result set, which the caller
        // receives as cancelled.
        if (v.getId() == R.id.ok_btn) {
            if(returnData){
                byte[] data = cropImageView.getCroppedImage();
                // When cropping yields no bytes, no result is set and the caller sees a
                // cancellation.
                if(data != null){
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    setResult(RESULT_OK, intent);
                }
            }else{
                boolean success = cropImageView.saveCroppedImage(filePath);
                // A failed save also leaves the result unset.
                if(success){
                    Intent intent = new Intent();
                    intent.putExtra("file_path",filePath);
                    setResult(RESULT_OK,intent);
                }
            }
        }
        finish();
        Util.changeViewOutAnim(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        setContentView(R.layout.activity_crop_image);
        StatusBarUtil.setStatusBarLightMode(this);
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        // The crop view is cleared before the base teardown runs.
        cropImageView.clear();
        super.onDestroy();
    }
    
}
