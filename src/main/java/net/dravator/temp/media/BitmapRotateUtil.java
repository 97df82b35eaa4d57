/*
 * Returns a photo turned upright according to the orientation tag in the file at path.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapRotateUtil {

	/**
	 * 按照片EXIF方向摆正，无方向时原样返回
	 */
	public static Bitmap checkBitmapAngleToAdjust(String path, Bitmap bitmap) {
		int degree;
		try {
			// A missing tag reads as ORIENTATION_NORMAL and falls to the default branch, as do
			// flipped orientations, so only 90, 180 and 270 rotate.
			switch (new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				return bitmap;
			}
		} catch (IOException e) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Builds a new filtered bitmap, so a 90 or 270 turn swaps the sides: 2000 by 1600 becomes
		// 1600 by 2000.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
