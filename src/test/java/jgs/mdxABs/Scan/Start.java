/*
 * Manual entry point that launches the app through Host and lets it run for start.seconds of the
 * looper's clock. It then prints the shown screen's class, title and texts and saves a screenshot
 * of it.
 */
package jgs.mdxABs.Scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Starts the app as the launcher would, with Robolectric as the host: runs it for start.seconds
 * (10 by default), prints the title and texts of the screen shown and writes target/start.png.
 * Run with: mvn test -Dtest=Start (the default test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host host = Host.launch();
        // Long.getLong reads the system property; the default of 10 gives 10000 ms, which runFor
        // does as 1000 steps.
        host.runFor(Long.getLong("start.seconds", 10) * 1000);
        Activity shown = host.top();
        View decor = shown.getWindow().getDecorView();
        ArrayList<String> texts = new ArrayList<>();
        Host.texts(decor, texts);
        System.out.println("Screen: " + shown.getClass().getSimpleName() + ", title: " + shown.getTitle());
        System.out.println("Texts: " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw produce real pixels; the output path is relative to the
        // working directory.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
