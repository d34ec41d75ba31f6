package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ot.HoenyaApplication;
import com.ot.R;

/** Bitmaps as drawables, and the twelve frames of the calling screen's loading image. */
public class ImageUtils {
	/**
	 * Order matters: getResourceId hands out FRAMES[i] directly, so index i must hold loading_i.
	 */
	private static final int[] FRAMES = { R.drawable.loading_0, R.drawable.loading_1,
			R.drawable.loading_2, R.drawable.loading_3, R.drawable.loading_4,
			R.drawable.loading_5, R.drawable.loading_6, R.drawable.loading_7,
			R.drawable.loading_8, R.drawable.loading_9, R.drawable.loading_10,
			R.drawable.loading_11 };

	public static Drawable toDrawable(Bitmap bitmap) {
		// Uses the application's resources, so the drawable gets the display density even without
		// an activity.
		return new BitmapDrawable(HoenyaApplication.getInstance().getResources(), bitmap);
	}

	/** The drawable of loading frame i, 0..11. */
	public static int getResourceId(int i) {
		// An i outside 0..11 throws ArrayIndexOutOfBoundsException, so the caller must wrap its
		// frame counter.
		return FRAMES[i];
	}
}
