package image.loader;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoaderTest {

    @Test
    public void loadsOnlyWithStoragePermissionAndShowsNotAvailableForAMissingVideo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThumbnailLoader loader = new ThumbnailLoader(context, 1);
        ImageView view = new ImageView(context);
        loader.display(42L, 0, view);
        assertNull(view.getDrawable());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        loader.display(42L, 0, view);
        // the grey loading placeholder first, then the red "not available" picture
        assertEquals(Color.rgb(0x9e, 0x9e, 0x9e), ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
        waitFor(() -> view.getDrawable().getClass() == BitmapDrawable.class);
        assertEquals(Color.rgb(0xc6, 0x28, 0x28), ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
    }
}
