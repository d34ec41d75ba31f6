/*
 * Opens StartLoginActivity with a ServerStub server on port 8080 and lets 100 ms of its posted
 * work run. It then prints the text of every shown TextView and draws the window into
 * target/start.png. Native graphics mode makes the drawn bitmap hold real pixels.
 */
package com.ot;

import android.app.Activity;
import android.graphics.*;
import android.view.*;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import stubs.ServerStub;

/** Starts the app with the stand-in on 8080, prints its first screen, saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServerStub stub = new ServerStub(8080);
        Activity screen = Robolectric.setupActivity(com.ot.activity.StartLoginActivity.class);
        // Advances the looper clock so posts delayed up to 100 ms run before the capture.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = screen.getWindow().getDecorView();
        print(root);
        // Sized to the decor view's laid-out bounds; draw then paints the whole hierarchy into it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
        stub.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        // Depth-first, parents before children; the instanceof check comes first, so a leaf view
        // ends the loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
