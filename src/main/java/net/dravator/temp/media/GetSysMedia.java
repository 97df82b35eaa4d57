/*
 * Launches the system gallery, camera, video recorder and crop screen, and turns their results
 * into MediaEntity objects. A caller shows showAlbumDialog or showVideoDialog, or calls a get...
 * method directly, and then must pass its Activity's onActivityResult arguments to
 * onActivityResult here; the request code selects the branch that builds the result.
 * getPhotoFromCamera stores the target file path in curCacheImage and the result handler reads it
 * back, so the same instance must start the capture and handle its result. Photos are scaled to
 * lastBitmapWidth by lastBitmapHeight, and video entries carry a thumbnail bitmap.
 */
package net.dravator.temp.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;

import java.io.File;

import net.dravator.temp.dialog.ToastView;

public class GetSysMedia {

	/**
	 * Order matters: index 0 opens the gallery and index 1 the camera in showAlbumDialog's switch.
	 */
	private CharSequence[] dialogItems = { "照片库", "拍摄照片" };

	/**
	 * Set by getPhotoFromCamera before the camera starts and read when GET_IMAGE_FROM_CAMERA
	 * returns; while it is still null or empty, that result is reported as an error.
	 */
	private String curCacheImage;

	public static final int GET_IMAGE_FROM_CAMERA = 10000;// 拍照

	public static final int GET_IMAGE_FROM_SDCARD = 20000;// 本地加载图片

	public static final int GET_VIDEO_FROM_CAMERA = 30000;// 拍摄视频

	public static final int GET_VIDEO_FROM_SDCARD = 40000;// 本地加载视频

	/**
	 * Used by findCutPic; onActivityResult has no branch for this code, so it returns null for it.
	 */
	public static final int GET_CLIP_PHOTO = 50000;

	private Activity activity;

	public GetSysMedia(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 处理拍照、拍摄视频或本地选择的返回结果，未成功时返回null
	 * */
	public MediaEntity onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Stays empty when the request code matches no branch or the path lookup fails, and the
		// final check then returns null.
		String mediaUrl = "";
		Bitmap mediaBitmap = null;
		MediaEntity entity = null;

		// 2 marks an image and 1 a video; -1 stays when nothing matched.
		int mediaType = -1;

		// A cancelled or failed result skips all branches and returns null.
		if (resultCode == Activity.RESULT_OK) {
			String uri = "";
			if (GET_IMAGE_FROM_CAMERA == requestCode) {// IMAGE FROM CAMERA

				// The camera writes to the path chosen in getPhotoFromCamera, so the result Intent
				// is not read here.
				mediaUrl = curCacheImage;
				if (!TextUtils.isEmpty(mediaUrl)) {

					// Rotation and quality reset run only on a non-null bitmap, but mediaType is
					// still set, so an entity can come back with a null bitmap.
					mediaBitmap = scaleBitmap(mediaUrl);
					if (mediaBitmap != null)
						mediaBitmap = BitmapScaleUtil.resetBitmapQuality(
								BitmapRotateUtil.checkBitmapAngleToAdjust(
										mediaUrl, mediaBitmap), mediaUrl);

					mediaType = 2;

				} else {

					showGetMediaError("获取照片失败");

				}

			} else if ((data != null) && (GET_IMAGE_FROM_SDCARD == requestCode)) {// IMAGE
																					// FROM
																					// SDCARD

				Uri uriPath = data.getData();
				// Resolves the content Uri to a file path; the original Uri string is kept
				// separately in uri.
				mediaUrl = GetMediaUrlHelper.getAbsolutePathFromMediaUri(uriPath,
						activity);
				if (!TextUtils.isEmpty(mediaUrl)) {// 存储路径
					uri = uriPath.toString();
					// Unlike the camera branch, there is no null check before resetBitmapQuality
					// and no rotation check.
					mediaBitmap = BitmapScaleUtil.resetBitmapQuality(
							scaleBitmap(mediaUrl), mediaUrl);
					mediaType = 2;
				} else {
					showGetMediaError("获取照片失败");
				}
			} else if ((data != null) && (GET_VIDEO_FROM_SDCARD == requestCode)) {// VIDEO
																					// FROM
																					// SDCARD

				Uri uriVideo = data.getData();
				mediaUrl = GetMediaUrlHelper.getAbsolutePathFromMediaUri(uriVideo,
						activity);
				if (!TextUtils.isEmpty(mediaUrl)) {// 存储路径
					uri = uriVideo.toString();
					mediaBitmap = GetVideoBitmap.getVideoBitmap(mediaUrl);
				} else {
					showGetMediaError("获取影片失败");
				}
				// Set even when the lookup fails, but no entity is built then because mediaUrl is
				// empty.
				mediaType = 1;
			} else if (GET_VIDEO_FROM_CAMERA == requestCode) {// video from
																// camera

				mediaUrl = GetMediaUrlHelper.getLatestVedioUrl(activity);
				if (!TextUtils.isEmpty(mediaUrl)) {// 存储路径

					mediaBitmap = GetVideoBitmap.getVideoBitmap(mediaUrl);

					mediaType = 1;
				} else {
					showGetMediaError("获取影片失败");
				}
			}

			// uri stays "" for both camera branches; only the picker branches fill it.
			if (!TextUtils.isEmpty(mediaUrl)) {
				entity = new MediaEntity();
				entity.setBitmap(mediaBitmap);
				entity.setMediaFlag(mediaType);
				entity.setMediaPath(mediaUrl);
				entity.setUri(uri);
			}

		}

		return entity;
	}

	public void showGetMediaError(final String errorMsg) {
		// Posts to the UI thread, so this can be called from any thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastView.showToast(errorMsg);
			}
		});
	}

	/**
	 * Target size for photo scaling; a 0 in either field makes scaleBitmap switch to the screen
	 * size.
	 */
	int lastBitmapWidth = 480;
	int lastBitmapHeight = 540;

	/**
	 * 宽或高为0时改用屏幕尺寸缩放
	 * */
	public Bitmap scaleBitmap(String mediaUrl) {
		// Example: after setLastBitmapWidth(0), the next call replaces both fields with the
		// display size, such as 720 by 1280, and later calls keep using them.
		if (lastBitmapWidth == 0 || lastBitmapHeight == 0) {
			Display display = activity.getWindow().getWindowManager()
					.getDefaultDisplay();
			lastBitmapHeight = display.getHeight();
			lastBitmapWidth = display.getWidth();
		}
		return BitmapScaleUtil.scaleBitmap(mediaUrl, lastBitmapWidth,
				lastBitmapHeight);
	}

	/***
	 * @category 选择图片
	 * */
	public void showAlbumDialog() {

		// When storage is not mounted, only a toast is shown and no dialog opens.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			new AlertDialog.Builder(activity).setItems(dialogItems,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								getPhotoFromSdCard();
								break;
							case 1:
								getPhotoFromCamera();
								break;
							}
						}
					}).setTitle("选择图片").create().show();
		} else {
			ToastView.showToast("获取图片失败，存储卡不存在或无法使用");
		}
	}

	/***
	 * @category 从相册选择
	 * */
	public void getPhotoFromSdCard() {
		// The picked item comes back as data.getData(), which onActivityResult resolves to a file
		// path.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, GET_IMAGE_FROM_SDCARD);
	}

	/***
	 * @category 拍照
	 * */
	public void getPhotoFromCamera() {
		// 调用拍照

		curCacheImage = FileCache.getIns().createCacheFilePath() + ".jpg";

		// The path was saved in the field above before launching; EXTRA_OUTPUT tells the camera
		// app to write the full image to that file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(curCacheImage)));

		activity.startActivityForResult(intent, GET_IMAGE_FROM_CAMERA);
	}

	/***
	 * @category 从相册选择
	 * */
	public void getVideoFromSdCard() {

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");

		activity.startActivityForResult(intent, GET_VIDEO_FROM_SDCARD);

	}

	/***
	 * @category 录制视频
	 * */
	public void getVideoFromCamera() {
		// 限制时长 录制质量
		// 调用录像
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 限制录制的影片质量，1为最高质量
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20 * 1000);// 限制录制的影片时长为20秒，单位是毫秒
		activity.startActivityForResult(intent, GET_VIDEO_FROM_CAMERA);
	}

	/**
	 * Same index order as dialogItems; shared by both showVideoDialog overloads.
	 */
	private CharSequence[] videoDialogItems = { "影片库", "拍摄影片" };

	/***
	 * @category 设置视频
	 * */
	public void showVideoDialog() {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			new AlertDialog.Builder(activity).setItems(videoDialogItems,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								getVideoFromSdCard();
								break;
							case 1:
								getVideoFromCamera();
								break;
							}
						}
					}).setTitle("选择视频").create().show();

		} else {

			ToastView.showToast("获取视频失败，存储卡不存在或无法使用");
		}
	}

	/***
	 * @category 设置视频
	 * */
	public void showVideoDialog(final ICustomVideoRecoder customVideoRecoder) {
		// Same as showVideoDialog() except that item 1 calls the callback instead of the system
		// recorder; with a null callback that choice does nothing.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			new AlertDialog.Builder(activity).setItems(videoDialogItems,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								getVideoFromSdCard();
								break;
							case 1:
								if (customVideoRecoder != null)
									customVideoRecoder.videoRecoder();
								break;
							}
						}
					}).setTitle("选择视频").create().show();

		} else {

			ToastView.showToast("获取视频失败，存储卡不存在或无法使用");
		}
	}

	/**
	 * Implemented by callers that record video with their own screen instead of the system
	 * recorder.
	 */
	public static interface ICustomVideoRecoder {
		public void videoRecoder();
	}

	/***
	 * @category 裁剪图片
	 * */
	public void findCutPic(final Activity context, String mediaUri) {
		// Writes a 60 by 60 square crop back to the same Uri it reads from, with return-data false
		// so no bitmap comes in the result Intent. The result goes to the given context with
		// GET_CLIP_PHOTO, not to this.activity.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(mediaUri), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 60);
		intent.putExtra("outputY", 60);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(mediaUri));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("uri", mediaUri);
		context.startActivityForResult(intent, GET_CLIP_PHOTO);
	}

	public int getLastBitmapWidth() {
		return lastBitmapWidth;
	}

	public void setLastBitmapWidth(int lastBitmapWidth) {
		this.lastBitmapWidth = lastBitmapWidth;
	}

	public int getLastBitmapHeight() {
		return lastBitmapHeight;
	}

	public void setLastBitmapHeight(int lastBitmapHeight) {
		this.lastBitmapHeight = lastBitmapHeight;
	}
}
