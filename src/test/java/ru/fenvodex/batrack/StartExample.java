/*
 * Runs the real launch path and reports what the main screen shows instead of asserting it: tab
 * labels and the coin counter go to standard output, and the drawn window goes to a PNG file.
 * Native graphics mode makes Robolectric draw real pixels, so the bitmap holds the actual layout.
 */
package ru.fenvodex.batrack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app: launches StartActivity (the launcher) with the stub server
 * up, lets it run until it opens the main screen, then prints what that screen shows and writes
 * target/main-screen.png. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The music service is bound before any screen is built.
        TestSupport.bindMusicService();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Waits until StartActivity has started its next activity; Robolectric only records that
        // intent.
        TestSupport.waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);

        // The main screen is built from the captured intent, so it gets whatever extras the start
        // screen put in.
        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class, next[0])
                .setup().get();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText().toString().trim());
        }
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer's first header view holds the coin counter.
        TextView coins = nav.getHeaderView(0).findViewById(R.id.coin_counter);
        System.out.println("coin counter: " + coins.getText());

        View window = main.getWindow().getDecorView();
        // Measured and laid out at exactly 480 by 800 pixels, the same size as the bitmap it is
        // drawn into.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: target/main-screen.png");
    }
}
