/*
 * Result of picking a photo or video: the flag selects the kind, and the bitmap holds a preview or
 * the scaled photo.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;

/**
 * 选取的照片或影片：mediaFlag 2为照片，1为影片
 */
public class MediaEntity {

	private Bitmap bitmap;

	private int mediaFlag;

	/**
	 * Absolute file path of the picked media.
	 */
	private String mediaPath;

	/**
	 * Content Uri in string form, set when the media came from the media store.
	 */
	private String uri;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getMediaFlag() {
		return mediaFlag;
	}

	public void setMediaFlag(int mediaFlag) {
		this.mediaFlag = mediaFlag;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
