package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

	@Test
	public void aSavedPhotoReadsBackAndReplacesTheOldOne() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String first = ImageSaver.saveBitmap(context, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		Thread.sleep(2);
		String second = ImageSaver.savePhoto(context, Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888));

		assertFalse(new File(Uri.parse(first).getPath()).exists());
		assertTrue(new File(Uri.parse(second).getPath()).exists());
		Bitmap back = UserDataStore.loadScaledBitmap(context, Uri.parse(second));
		assertEquals(50, back.getWidth());
		assertEquals(20, back.getHeight());
	}
}
