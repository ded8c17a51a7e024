/*
 * Shows the image held in EffectActivity.currentBitmap in a square preview and wires four buttons
 * that send the most recently modified file from the app-named Pictures subfolder through
 * ACTION_SEND intents. onCreate does all setup in a fixed order: toolbar, button lookups, a toggle
 * that advances MainActivity.pageIndex on every second creation, preview sizing, listing and
 * sorting the folder, then the listeners. If the folder yields no files, onCreate returns before
 * any listener is attached, so the buttons do nothing. The home action finishes both this screen
 * and the activity stored in EffectActivity.activity, then starts MainActivity.
 */
package com.bramerel.effects.art;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.effects.art.photo.SaveAdManager;

import java.io.File;

/**
 * Shows the edited image and offers share buttons; each share sends the newest file in the app's
 * Pictures folder.
 */
public class DoneActivity extends android.support.v7.app.AppCompatActivity {

	ImageView previewImage;
	Animation enterAnimation;
	LinearLayout facebookButton, instagramButton, whatsappButton, moreButton;
	private Intent shareIntent;
	private File saveDirectory;
	private String[] imagePaths;
	private File[] imageFiles;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.done_activity);
		SaveAdManager.showSaveInterstitialAd(this);
		Toolbar myToolbar = findViewById(R.id.toolbar1);
		
        setSupportActionBar(myToolbar);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Share");
        
        myToolbar.setTitleTextColor(getResources().getColor(R.color.white));

		facebookButton = findViewById(R.id.facebook_button);
		instagramButton = findViewById(R.id.instagram_button);
		whatsappButton = findViewById(R.id.whatsapp_button);
		moreButton = findViewById(R.id.more_button);
		
		// ToggleHolder.toggle flips between 0 and 1 on each creation, and only the creation that
		// finds it not equal to 1 advances pageIndex, which cycles 0, 1, 2. Example: pageIndex 2
		// with toggle 0 becomes 3, is reset to 0, and toggle becomes 1.
		if(ToggleHolder.toggle == 1){
			ToggleHolder.toggle = 0;
		}else{
			MainActivity.pageIndex++;
			if(MainActivity.pageIndex == 3){
				MainActivity.pageIndex = 0;
			}
			ToggleHolder.toggle = 1;
		}
		

		enterAnimation = AnimationUtils.loadAnimation(this, R.anim.tooltip_enter);


		// The display width sets both sides, so the preview is a square as wide as the screen, for
		// example 1080 by 1080 pixels.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		previewImage = findViewById(R.id.preview_image);
		previewImage.getLayoutParams().height = screenWidth;
		previewImage.getLayoutParams().width= screenWidth;
		previewImage.setImageBitmap(EffectActivity.currentBitmap);

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			saveDirectory = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES) 
							+ "/" + getString(R.string.app_name) + "/");

			saveDirectory.mkdirs();
		} else {
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
		}

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			saveDirectory = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES)
					+ "/" + getString(R.string.app_name) + "/");

			saveDirectory.mkdirs();
		} else {
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
		}
		//Checks whether the directory exists
		if (saveDirectory != null && (imageFiles = saveDirectory.listFiles()) != null) {
			java.util.Arrays.sort(imageFiles, java.util.Comparator.comparingLong(File::lastModified));
			imagePaths = new String[imageFiles.length];
			for (int i = 0; i < imageFiles.length; ++i) {
				imagePaths[i] = imageFiles[i].getAbsolutePath();
			}
		}


		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		// With no files this return skips every listener below, so the intent built above is never
		// sent.
		if (imagePaths == null || imagePaths.length == 0) {
			return;
		}
		// getUriForFile needs an authority matching a FileProvider registered for the app and a
		// file under a path that provider exposes, otherwise it throws IllegalArgumentException.
		shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.effects.art.photo.for.self.provider", new File(imagePaths[imagePaths.length-1])));


		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setPackage changes the one shared intent in place, so each click sets the
				// package again before starting it; delivery is limited to that single package.
				shareIntent.setPackage("com.facebook.katana");
				startActivity(shareIntent);
			}
		});

		instagramButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sendIntent;
				// A launch intent exists only when the package is installed with a launchable
				// activity, so this choice decides between sending the image and opening the store
				// page.
				boolean isIntentSafe = DoneActivity.this.getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null;

				// If Instagram app is installed, launch it
				if(isIntentSafe) {
					sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND); 
					sendIntent.setPackage("com.instagram.android");
					sendIntent.putExtra(Intent.EXTRA_STREAM, 
							FileProvider.getUriForFile(DoneActivity.this, "com.effects.art.photo.for.self.provider", new File(imagePaths[imagePaths.length-1])));
					sendIntent.setType("image/jpeg");

				} else {
					// Otherwise open Instagram's store page
					sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
				}


				startActivity(sendIntent);
			}
		});

		whatsappButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareIntent.setPackage("com.whatsapp");
				startActivity(shareIntent);
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh intent with no package set lets the system chooser list every app that
				// accepts images, with text naming this app and its store link.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(android.content.Intent.EXTRA_TEXT, "Try this art photo app " +
						"Click the link and download now... " +  getResources().getString(R.string.app_name) +
						" : https://play.google.com/store/apps/details?id=" + DoneActivity.this.getPackageName());

				share.putExtra(Intent.EXTRA_STREAM, 
						FileProvider.getUriForFile(DoneActivity.this, "com.effects.art.photo.for.self.provider", new File(imagePaths[imagePaths.length-1])));
				startActivity(Intent.createChooser(share, "Share Image"));
			}
		});
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked; go home
	        	EffectActivity.activity.finish();
	        	finish();
	            Intent intent = new Intent(this, MainActivity.class);
	            startActivity(intent);
	            break;
	    }
	    // Returns true for every item, including unhandled ones, so no selection is passed on to
	    // the superclass.
	    return true;
	}
	


	@Override
	protected void onPause() {
		super.onPause();
	}
}
