/*
 * Decodes the image at the launching intent's URI into a static bitmap and saves a JPEG copy,
 * named by the current time in milliseconds, in a folder named after the app under public
 * Pictures. It then opens DoneActivity. Any failure shows a toast and closes.
 */
package com.bramerel.effects.art;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class EffectActivity extends Activity {

	public static Bitmap currentBitmap;
	public static Activity activity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
			// decodeStream gives null for data it cannot decode, so compress below then throws and
			// lands in the catch.
			currentBitmap = BitmapFactory.decodeStream(in);
			File folder = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".jpg"));
			currentBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, "Error! Unreadable photo!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Reached only once the copy has been written.
		startActivity(new Intent(this, DoneActivity.class));
	}
}
