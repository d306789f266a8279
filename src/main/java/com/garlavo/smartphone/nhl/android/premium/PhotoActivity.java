/*
 * Shows the bitmap held in GlobalData._photo full screen, rotating landscape images by 90 degrees.
 * A tap on the image or the Back key closes the screen.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoActivity extends Activity {

	private static final String TAG = "PhotoActivity";
	
	private ImageView mPhoto_ImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		
		mPhoto_ImageView = (ImageView)findViewById(R.id.Photo_ImageView);
        
		GlobalData globalData = (GlobalData)getApplicationContext();
		Bitmap image = globalData._photo;
		if (image != null) {
			int width = image.getWidth();
			int height = image.getHeight();
			// A zero width or height is skipped, which also keeps the ratio below from dividing by
			// zero.
			if (width != 0 && height != 0) {
				// For example, an 800×600 image has a ratio of about 1.33, which is above 1, so it
				// is rotated into portrait.
				float ratio = (width + 0.0f) / height;
				if (ratio > 1f) {
					Matrix matrix = new Matrix(); 
					matrix.postRotate(90);
					image = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
				}
			}
			mPhoto_ImageView.setImageBitmap(image);
		}
		mPhoto_ImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
			
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean consumed = false;
		// Back is consumed on key down and handled on key up, where finish runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
			finish();
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
		
	}

	private void log(String log) {
		
		Log.d(TAG, log);
		
	}
	
}
