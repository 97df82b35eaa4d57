package net.dravator.temp.media;

import java.io.File;
import java.io.IOException;

import net.dravator.temp.application.UIApplication;

/**
 * Lazily created singleton that hands out fresh, empty files in the app's cache directory.
 */
public class FileCache {

	private static FileCache ins;

	public static synchronized FileCache getIns() {
		if (ins == null)
			ins = new FileCache();
		return ins;
	}

	/**
	 * 缓存目录中新的、未用过的文件路径（无扩展名）
	 */
	public String createCacheFilePath() {
		File dir = UIApplication.application.getExternalCacheDir();
		if (dir == null)// 存储卡不可用时用内部缓存
			dir = UIApplication.application.getCacheDir();
		// mkdirs is a no-op when the directory already exists.
		dir.mkdirs();
		try {
			// createTempFile creates the empty file on disk under a unique name starting with
			// media, so two calls never return the same path; an IOException is rethrown
			// unchecked.
			return File.createTempFile("media", "", dir).getAbsolutePath();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
