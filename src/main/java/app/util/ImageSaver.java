/*
 * Writes the player's photo as a new file first and deletes older avatar files only after that
 * write succeeds. A failing compress or close therefore throws before anything is removed, and the
 * previous photo stays on disk.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the player's photo in the app's own storage.
 */
public class ImageSaver {

	/**
	 * Writes the bitmap as a PNG under a new name (so views showing the old URI reload), removes
	 * the photos saved before, and returns the file's URI string.
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
		File dir = context.getFilesDir();
		File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		// Files are matched by the avatar_ prefix alone, so every file in the files directory
		// whose name starts with it is removed, except the one just written.
		File[] old = dir.listFiles();
		if (old != null) {
			for (File f : old) {
				if (f.getName().startsWith("avatar_") && !f.equals(file)) {
					f.delete();
				}
			}
		}
		return Uri.fromFile(file).toString();
	}

	public static String savePhoto(Context context, Bitmap bitmap) throws IOException {
		return saveBitmap(context, bitmap);
	}
}
