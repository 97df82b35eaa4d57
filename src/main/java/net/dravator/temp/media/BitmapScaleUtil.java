package net.dravator.temp.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Loads an image file with memory-saving downsampling and can re-encode a bitmap at lower quality;
 * both methods return new bitmaps and leave the file untouched.
 */
public class BitmapScaleUtil {

	/**
	 * 按2的幂缩小读入，且不小于width x height；无法读取时返回null
	 */
	public static Bitmap scaleBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating any pixels.
		BitmapFactory.decodeFile(path, options);

		int inSampleSize = 1;
		// The sample size doubles while the next halving still meets both limits: a 2000 by 1600
		// file with limits of 400 by 400 steps 1, 2, 4 and stops before 8, which gives 250 by 200,
		// so it decodes at 500 by 400.
		while (options.outWidth / (inSampleSize * 2) >= width
				&& options.outHeight / (inSampleSize * 2) >= height) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		// An unreadable file returns null here.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 降低质量重新压缩后读回，不写入path
	 */
	public static Bitmap resetBitmapQuality(Bitmap bitmap, String path) {
		if (bitmap == null)
			return null;
		// The extension check ignores case; JPEG is used for every other extension, and PNG, being
		// lossless, ignores the quality of 80.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, 80, out);
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
