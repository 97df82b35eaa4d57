package net.dravator.temp.media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves media store content to file paths by reading the DATA column; both public queries share
 * readPath, which yields null when there is no cursor or no row.
 */
public class GetMediaUrlHelper {

	/**
	 * Only the file path column is fetched.
	 */
	private static final String[] PROJECTION = { MediaStore.MediaColumns.DATA };

	/**
	 * 媒体Uri对应的文件路径，找不到时返回null
	 */
	public static String getAbsolutePathFromMediaUri(Uri uri, Activity activity) {
		return readPath(activity.getContentResolver().query(uri, PROJECTION,
				null, null, null));
	}

	/**
	 * 最新加入媒体库的影片路径，没有时返回null
	 */
	public static String getLatestVedioUrl(Activity activity) {
		// Sorting by date added, newest first, makes the first row the latest video.
		return readPath(activity.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null,
				null, MediaStore.Video.Media.DATE_ADDED + " DESC"));
	}

	private static String readPath(Cursor cursor) {
		String path = null;
		if (cursor != null) {
			try {
				// Only the first row is read; a cursor without a DATA column makes
				// getColumnIndexOrThrow throw.
				if (cursor.moveToFirst())
					path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			} finally {
				// The cursor is closed even if reading the column throws.
				cursor.close();
			}
		}
		return path;
	}
}
