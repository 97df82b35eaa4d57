package net.dravator.temp.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Grabs a thumbnail frame from a video file, returning null when the source can't be read.
 */
public class GetVideoBitmap {

	/**
	 * 影片的一帧作为缩略图，没有时返回null
	 */
	public static Bitmap getVideoBitmap(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// Time 0 in microseconds asks for the frame at the start; a bad path makes
			// setDataSource throw, which is caught below.
			return retriever.getFrameAtTime(0);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				// A failing release is swallowed so it can't replace the value being returned.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
