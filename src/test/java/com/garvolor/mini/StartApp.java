/*
 * Follows the launch chain. Each started activity is built and set up and the main looper is
 * drained; if that activity finishes itself, the next intent it started becomes the next screen,
 * until one stays open. The last screen's decor view is then walked for visible non-empty texts
 * and drawn into a bitmap. Native graphics mode is what lets that drawing produce real pixels.
 */
package com.garvolor.mini;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher would, follows the screens it opens, prints the texts shown and
 * writes target/screenshot.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garvolor.mini");
		Activity screen = null;
		while (launch != null) {
			// The intent names its target only by class name, so the class is loaded reflectively
			// and checked to be an Activity.
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, launch).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// A screen that stays open ends the loop. A screen that finishes without starting
			// anything makes launch null and ends it too, leaving screen at that finished
			// activity.
			launch = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
		}
		// One second of looper time lets delayed posts run before the view tree is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Screen: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	private static void print(View view) {
		// Views that are not visible are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
