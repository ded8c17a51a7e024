/*
 * Opens the system image picker on launch, forwards a picked URI to EffectActivity, and finishes
 * either way, cancel included.
 */
package com.bramerel.effects.art;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

	public static int pageIndex;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request code 1 is never checked when the result arrives.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			startActivity(new Intent(this, EffectActivity.class).setData(data.getData()));
		}
		finish();
	}
}
