/*
 * Exercises the profile photo flows in ProfileActivity. Tapping grid position 2 starts the image
 * picker for a result; its select_result list leads to a crop started for result, whose
 * EXTRA_OUTPUT file is uploaded once the crop returns. The tests pass each activity result back by
 * hand with receiveResult, since Robolectric does not return results on its own. Photos are
 * deleted in BigPhotosActivity, and its result brings the grid up to date.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Profile photos: the head photo, a style photo picked, cropped and uploaded, one deleted in the big photos. */
public class PhotoTest extends AppTest {

	@Test
	public void aFailedUploadIsNotRecorded() throws Exception {
		signedIn();
		ProfileActivity profile = start(ProfileActivity.class, null);
		GridView grid = (GridView) profile.findViewById(R.id.picGridView);
		// Position 2 starts the picker; the file is only named here, since the result is faked and
		// the picker never runs.
		grid.performItemClick(null, 2, 2);
		File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.png");
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(picked.getPath()))));
		IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		// Deleting the crop output leaves nothing to upload, so the upload has to fail.
		new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
		settle();
		// Waits two seconds of real time, idling the main looper every 10 ms, so that callbacks
		// posted from background work get to run.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		settle();
		// A failed upload shows no message and adds no grid cell; the grid keeps its 3 cells.
		assertNull(toast());
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void deleteWhenNoPhotoIsLeftAsksNothing() {
		signedIn();
		// One real photo plus the drawable add-image entry; after one delete the pager has no
		// pages, so that entry is never a page.
		ArrayList<String> pics = new ArrayList<String>(Arrays.asList("http://server.example:8787/files/style-1.png",
				"drawable://" + R.drawable.addimg));
		BigPhotosActivity big = start(BigPhotosActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				BigPhotosActivity.class).putExtra("position", 0).putStringArrayListExtra("pics", pics));
		click(big, R.id.action_del);
		Dialog asked = ShadowDialog.getLatestDialog();
		asked.findViewById(R.id.positiveButton).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(0, ((ViewPager) big.findViewById(R.id.viewpager)).getAdapter().getCount());
		click(big, R.id.action_del);
		// With nothing left to delete, no new dialog appears, so the latest dialog is still the
		// first one.
		assertSame(asked, ShadowDialog.getLatestDialog());
	}

	@Test
	public void photosArePickedCroppedUploadedShownAndDeleted() throws Exception {
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.threeLay);
		click(main, R.id.upload);
		// The upload button on the third tab opens ProfileActivity, whose grid has 3 cells from
		// the default data.
		ProfileActivity profile = next(main, ProfileActivity.class);
		GridView grid = (GridView) profile.findViewById(R.id.picGridView);
		assertEquals(3, grid.getAdapter().getCount());
		click(profile, R.id.img);
		BigPhotoActivity head = next(profile, BigPhotoActivity.class);
		// The head photo URL passed on comes from the server's profile for the seeded phone;
		// tapping the big photo closes it.
		assertEquals("http://server.example:8787/files/head-13800138000.png", head.getIntent().getStringExtra("url"));
		head.findViewById(R.id.img).performClick();
		assertTrue(head.isFinishing());

		// An 8×8 PNG is written into DCIM so that the real picker below lists it.
		File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.png");
		picked.getParentFile().mkdirs();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Files.write(picked.toPath(), png.toByteArray());
		grid.performItemClick(null, 2, 2);
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		// The real picker runs on the profile's intent. Under its content view, the first child
		// holds the image list at index 0 and the confirm button at index 1; the loop taps the row
		// whose item is the picked path.
		MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent)
				.setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView images = (ListView) root.getChildAt(0);
		for (int i = 0; i < images.getAdapter().getCount(); i++) {
			if (images.getAdapter().getItem(i).equals(picked.getAbsolutePath())) {
				images.performItemClick(null, i, i);
			}
		}
		root.getChildAt(1).performClick();
		shadowOf(profile).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());

		IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		// The crop is started with request code 4 on the picked file's URI.
		assertEquals(4, crop.requestCode);
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The same PNG bytes stand as the cropped image in the output file.
		Files.write(new File(out.getPath()).toPath(), png.toByteArray());
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
		waitFor(() -> "风采照上传成功".equals(toast()));
		settle();
		assertEquals(4, grid.getAdapter().getCount());
		String url = (String) grid.getAdapter().getItem(2);
		assertTrue(url, url.startsWith("http://server.example:8787/files/photo-"));
		try (InputStream in = new URL(url).openStream()) {
			// Downloading the new URL returns exactly the bytes written, so the file was uploaded
			// and stored unchanged.
			assertArrayEquals(png.toByteArray(), in.readAllBytes());
		}

		grid.performItemClick(null, 0, 0);
		BigPhotosActivity big = next(profile, BigPhotosActivity.class);
		ViewPager pager = (ViewPager) big.findViewById(R.id.viewpager);
		// The grid holds 4 cells here, but the pager holds 3 pages.
		assertEquals(3, pager.getAdapter().getCount());
		click(big, R.id.action_del);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(2, pager.getAdapter().getCount());
		// Going back sets the result that tells the profile about the deletion; it is passed to
		// the profile by hand, like the others.
		big.onBackPressed();
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
				shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());
		settle();
		assertEquals(3, grid.getAdapter().getCount());
		// The uploaded photo moves from position 2 to 1, so the photo deleted was the first one.
		assertEquals(url, grid.getAdapter().getItem(1));
	}
}
