/*
 * Builds every launcher screen through its full lifecycle, draws its window's decor view onto a
 * bitmap of the same size and writes that bitmap out, one file per screen, printing each path.
 * Native graphics mode lets the canvas draw real pixels.
 */
package com.draratec.continents;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a phone's launcher would: every launcher entry of the
 * manifest, resolved through the package manager. Saves what each screen shows as a PNG under
 * target/. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Robolectric's MediaPlayer plays only data sources it has been told about.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            String name = info.activityInfo.name;
            // The class comes from the manifest entry's name, and new Intent(main) copies the
            // query so that setClassName does not change it for later entries.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    new Intent(main).setClassName(info.activityInfo.packageName, name)).setup().get();
            View screen = activity.getWindow().getDecorView();
            // setup() has already laid out the decor view, so its size is the screen's; a zero
            // width or height would make createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The file is named after the simple class name, so
            // com.draratec.continents.LearningCenter gives target/LearningCenter.png; the target
            // directory must already exist.
            File file = new File("target", name.substring(name.lastIndexOf('.') + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(name + " -> " + file);
        }
    }
}
