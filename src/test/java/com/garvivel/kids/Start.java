package com.garvivel.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garvivel.android.settings.ProviderPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.WebService;

/**
 * The README's start: the stand-in web service, then the Application from the manifest and the
 * launcher activity under Robolectric; what the desktop shows is saved to target/desktop.png.
 * Not part of the test run: start it with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        WebService server = new WebService(WebService.PORT, new File("src/main/assets"));
        server.start();
        try {
            // In place of the parent's setup: a passcode and the built-in modules allowed.
            ProviderPreferences settings = new ProviderPreferences(RuntimeEnvironment.getApplication());
            settings.setSecurityCode("1234");
            for (String module : KidsApplication.getModules().keySet())
                settings.addPackage(module);

            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity desktop = MainLooper.buildActivity(launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = desktop.getWindow().getDecorView().getRootView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/desktop.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
