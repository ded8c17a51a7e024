/*
 * Robolectric tests that drive the whole flow. pick() launches MainActivity, feeds it a picker
 * result and returns whatever it started next. The @Before method runs EffectActivity on the
 * bundled photo.png and builds the DoneActivity it started into done. State passes between steps
 * through static fields (EffectActivity.activity and currentBitmap, MainActivity.pageIndex,
 * ToggleHolder.toggle) and through JPEGs in the public Pictures folder. photos() reads that folder
 * as PhotoArt, so it expects the app name to be PhotoArt.
 */
package com.bramerel.effects.art;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	MainActivity main;
	DoneActivity done;

	Intent pick(Uri photo) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.setupActivity(MainActivity.class);
		// The first getNextStartedActivity takes the picker intent off the queue, so the return
		// value is what MainActivity starts in response. A null photo sends RESULT_CANCELED, so
		// nothing is started and the result is null.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), photo == null ? MainActivity.RESULT_CANCELED : MainActivity.RESULT_OK, new Intent().setData(photo));
		return shadowOf(main).getNextStartedActivity();
	}

	@Before
	public void openShareScreen() {
		// The photo is given as a file: URI from test resources, which the content resolver can
		// open.
		Robolectric.buildActivity(EffectActivity.class, pick(Uri.parse(getClass().getResource("/photo.png").toString()))).setup();
		// onCreate stores itself in EffectActivity.activity, so this reads the instance just
		// built.
		Intent next = shadowOf(EffectActivity.activity).getNextStartedActivity();
		assertEquals(".DoneActivity", next.getComponent().getShortClassName());
		done = Robolectric.buildActivity(DoneActivity.class, next).setup().get();
	}

	File[] photos() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoArt").listFiles();
	}

	Intent click(View button) {
		button.performClick();
		return shadowOf(done).getNextStartedActivity();
	}

	@Test
	public void startPicksAPhotoOrCloses() {
		assertNull(pick(null));
		assertTrue(main.isFinishing());
		assertEquals("image/*", shadowOf(main).getNextStartedActivityForResult().intent.getType());
		// Uri.EMPTY is still forwarded because MainActivity checks only the result code and that
		// data is non-null.
		assertEquals(".EffectActivity", pick(Uri.EMPTY).getComponent().getShortClassName());
	}

	@Test
	public void savesThePhotoOrShowsTheError() {
		// Only the one photo saved by the @Before setup should exist.
		assertEquals(1, photos().length);
		// A file: URI to a missing file makes openInputStream throw, which takes EffectActivity's
		// error path.
		Robolectric.buildActivity(EffectActivity.class, pick(Uri.parse("file:///none"))).setup();
		assertEquals("Error! Unreadable photo!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareScreenShowsThePhotoSquare() {
		assertEquals("Share", done.getActionBar().getTitle());
		assertSame(EffectActivity.currentBitmap, ((BitmapDrawable) done.previewImage.getDrawable()).getBitmap());
		assertEquals(done.getWindowManager().getDefaultDisplay().getWidth(), done.previewImage.getHeight());
		assertEquals(done.previewImage.getHeight(), done.previewImage.getWidth());
		// With the saved photo deleted, and then with storage unmounted, DoneActivity must still
		// start; nothing is asserted beyond not throwing.
		photos()[0].delete();
		Robolectric.setupActivity(DoneActivity.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Robolectric.setupActivity(DoneActivity.class);
	}

	@Test
	public void pageIndexAdvancesOnEveryOtherVisitAndWraps() {
		MainActivity.pageIndex = 1;
		ToggleHolder.toggle = 0;
		// Starting from page 1 and toggle 0, three visits give 2, 2, 0: the index moves only on
		// every other visit and wraps to 0 after 2.
		for (int expected : new int[] {2, 2, 0}) {
			Robolectric.setupActivity(DoneActivity.class);
			assertEquals(expected, MainActivity.pageIndex);
		}
	}

	@Test
	public void facebookAndWhatsAppSendTheLatestPhoto() {
		openShareScreen();
		File[] photos = photos();
		// The second call to openShareScreen saved a second photo; aging photos[1] makes photos[0]
		// the newest, which Facebook must receive.
		photos[1].setLastModified(0);
		done = Robolectric.setupActivity(DoneActivity.class);
		Intent facebook = click(done.facebookButton);
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals(photos[0].getPath(), ((Uri) facebook.getParcelableExtra(EXTRA_STREAM)).getPath());
		assertEquals("com.whatsapp", click(done.whatsappButton).getPackage());
	}

	@Test
	public void instagramGetsThePhotoOrItsStorePage() {
		// With no launchable Instagram package, the button opens its store page; once one is
		// registered, it sends a JPEG instead.
		assertEquals("market://details?id=com.instagram.android", click(done.instagramButton).getDataString());
		shadowOf(done.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION_MAIN).addCategory(CATEGORY_LAUNCHER)
				.setPackage("com.instagram.android"), ShadowResolveInfo.newResolveInfo("", "com.instagram.android", "Main"));
		assertEquals("image/jpeg", click(done.instagramButton).getType());
	}

	@Test
	public void moreOffersAChooserWithTheStoreLink() {
		// The chooser wraps the share intent in EXTRA_INTENT, and its text must end with the app
		// name and store link.
		assertTrue(((Intent) click(done.moreButton).getParcelableExtra(EXTRA_INTENT)).getStringExtra(EXTRA_TEXT).endsWith("PhotoArt : https://play.google.com/store/apps/details?id=com.bramerel.effects.art"));
	}

	@Test
	public void upFinishesBothScreensAndGoesHome() {
		shadowOf(done).clickMenuItem(android.R.id.home);
		// Up must finish EffectActivity, through its static reference, as well as the share
		// screen, and relaunch MainActivity.
		assertTrue(EffectActivity.activity.isFinishing() && done.isFinishing());
		assertEquals(".MainActivity", shadowOf(done).getNextStartedActivity().getComponent().getShortClassName());
	}
}
