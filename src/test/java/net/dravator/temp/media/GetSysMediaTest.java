/*
 * Robolectric tests of the photo and video picking flow in GetSysMedia. A fake media store content
 * provider maps content Uris to file paths and answers a scan call made for camera output. Tests
 * open the album or video dialog, click an item, check which intent was started for result, then
 * feed a result back to onActivityResult and check the MediaEntity it builds. Real JPEG files
 * written with ImageIO exercise scaling and EXIF rotation, while storage state and a subclassed
 * application cover missing storage.
 */
package net.dravator.temp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.dravator.temp.activity.StartPageActivity;
import net.dravator.temp.application.UIApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetSysMediaTest {

	/**
	 * The media store: answers a DATA query from its paths; a scan, which the
	 * framework asks for a camera's file:// output, adds the file to them.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Uri-to-path table: tests fill it directly, and call adds entries for scanned files.
		 */
		final Map<Uri, String> paths = new HashMap<Uri, String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// The cursor has exactly the requested columns, so a DATA query gets one DATA column;
			// an unknown Uri gives an empty cursor, which GetMediaUrlHelper turns into null.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (paths.containsKey(uri))
				cursor.addRow(new Object[] { paths.get(uri) });
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Uri uri = Uri.parse("content://media/external/images/media/"
					+ (100 + paths.size()));
			paths.put(uri, arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}
	}

	private Activity activity;

	private GetSysMedia media;

	private MediaProvider provider;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(StartPageActivity.class).setup()
				.get();
		media = new GetSysMedia(activity);
		provider = Robolectric.buildContentProvider(MediaProvider.class)
				.create(MediaStore.AUTHORITY).get();
		// Mounted storage is the default for each test; a test that needs it missing overrides
		// this first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Opens the album dialog, clicks item which, and returns the activity that click started for
	 * result.
	 */
	private IntentForResult chooseAlbumItem(int which) {
		media.showAlbumDialog();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static void writeJpeg(File file, int width, int height)
			throws Exception {
		// A blank RGB image of the given size, saved as a JPEG so the real decoders can read its
		// bounds.
		ImageIO.write(new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	@Test
	public void albumDialogStartsGallery() {
		// Item 0 picks from the gallery.
		IntentForResult gallery = chooseAlbumItem(0);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		assertEquals(GetSysMedia.GET_IMAGE_FROM_SDCARD, gallery.requestCode);
	}

	@Test
	public void albumDialogWithoutStorageToasts() {
		// With storage removed, no dialog appears and a toast explains why.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		media.showAlbumDialog();

		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("获取图片失败，存储卡不存在或无法使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraPhotoIsScaledAndTurnedUpright() throws Exception {
		// Item 1 takes a new photo with the camera.
		IntentForResult camera = chooseAlbumItem(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(GetSysMedia.GET_IMAGE_FROM_CAMERA, camera.requestCode);
		// The camera's output Uri was scanned into the fake store, so its path can be looked up
		// there.
		String path = provider.paths.get(camera.intent
				.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTrue(path.endsWith(".jpg"));
		assertTrue(path.startsWith(activity.getExternalCacheDir().getPath()));

		// The camera's output is simulated as a 2000 by 1600 JPEG tagged as needing a 90 degree
		// turn.
		writeJpeg(new File(path), 2000, 1600);
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION,
				String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		// The result intent is null because the camera wrote to the preset output file.
		MediaEntity entity = media.onActivityResult(
				GetSysMedia.GET_IMAGE_FROM_CAMERA, Activity.RESULT_OK, null);

		assertEquals(2, entity.getMediaFlag());
		assertEquals(path, entity.getMediaPath());
		// 800 by 1000 is the photo halved to 1000 by 800 and then turned a quarter, which swaps
		// its sides.
		assertEquals(800, entity.getBitmap().getWidth());
		assertEquals(1000, entity.getBitmap().getHeight());
	}

	@Test
	public void galleryPhotoResolvesThroughMediaStore() throws Exception {
		Uri uri = Uri.parse("content://media/external/images/media/1");
		File file = new File(activity.getCacheDir(), "g.jpg");
		writeJpeg(file, 600, 600);
		String path = file.getPath();
		// The gallery result Uri resolves to this file through the fake store.
		provider.paths.put(uri, path);

		MediaEntity entity = media.onActivityResult(
				GetSysMedia.GET_IMAGE_FROM_SDCARD, Activity.RESULT_OK,
				new Intent().setData(uri));
		assertEquals(2, entity.getMediaFlag());
		assertEquals(path, entity.getMediaPath());
		assertEquals(uri.toString(), entity.getUri());
		assertNotNull(entity.getBitmap());

		// Uri 2 is not in the table, so no path is found and a failure toast is shown.
		media.onActivityResult(GetSysMedia.GET_IMAGE_FROM_SDCARD,
				Activity.RESULT_OK, new Intent().setData(Uri
						.parse("content://media/external/images/media/2")));
		assertEquals("获取照片失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoFromGalleryOrRecorder() {
		final boolean[] recorded = { false };
		// Item 1 of the video dialog calls the supplied recorder callback instead of starting an
		// activity.
		media.showVideoDialog(new GetSysMedia.ICustomVideoRecoder() {
			@Override
			public void videoRecoder() {
				recorded[0] = true;
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(recorded[0]);

		Uri uri = Uri.parse("content://media/external/video/media/1");
		provider.paths.put(uri, "/sdcard/DCIM/v.mp4");
		Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// The shadow retriever returns this frame for the path at time 0, so no real video file is
		// needed.
		ShadowMediaMetadataRetriever.addFrame("/sdcard/DCIM/v.mp4", 0, frame);

		MediaEntity entity = media.onActivityResult(
				GetSysMedia.GET_VIDEO_FROM_SDCARD, Activity.RESULT_OK,
				new Intent().setData(uri));
		assertEquals(1, entity.getMediaFlag());
		assertEquals(uri.toString(), entity.getUri());
		// The preview keeps the frame's width of 64, so it is not scaled.
		assertEquals(64, entity.getBitmap().getWidth());

		// A cancelled result yields no entity.
		assertNull(media.onActivityResult(GetSysMedia.GET_VIDEO_FROM_SDCARD,
				Activity.RESULT_CANCELED, null));
	}

	@Test
	public void findCutPicStartsCrop() {
		// The same Uri is both input and crop output, so the crop replaces the original image.
		media.findCutPic(activity, "file:///sdcard/a.jpg");

		IntentForResult crop = shadowOf(activity)
				.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(GetSysMedia.GET_CLIP_PHOTO, crop.requestCode);
		assertEquals(Uri.parse("file:///sdcard/a.jpg"),
				crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(Uri.parse("file:///sdcard/a.jpg"), crop.intent.getData());
		assertEquals("image/*", crop.intent.getType());
	}

	/** Shared storage unmounted: no external cache folder. */
	public static class NoExternalStorageApp extends UIApplication {
		@Override
		public File getExternalCacheDir() {
			return null;
		}
	}

	@Test
	@Config(application = NoExternalStorageApp.class)
	public void cameraPathWithoutExternalCacheDir() {
		// With no external cache, the camera file must be created under the internal cache
		// directory.
		media.getPhotoFromCamera();
		// The only scanned entry is the camera's output path.
		String path = provider.paths.values().iterator().next();
		assertTrue(path.startsWith(activity.getCacheDir().getPath()));
	}
}
