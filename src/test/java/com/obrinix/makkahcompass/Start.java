/*
 * Gets the launch intent from the package manager, loads its component class by name and lets
 * Robolectric's setup() create, start, resume and show it. It then draws the window's decor view
 * into a bitmap of the same size and writes that bitmap as a PNG.
 */
package com.obrinix.makkahcompass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host as Android would: the launcher activity that the manifest names,
 * started and resumed, and saves a picture of its screen. Run by the README's start command, not
 * by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no launcher activity, and then the getComponent
		// call below throws NullPointerException.
		final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		final View screen = activity.getWindow().getDecorView();
		final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative, so it resolves against the working directory; without a target
		// folder there, the stream throws FileNotFoundException.
		final File file = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getLocalClassName() + "; its screen: " + file.getAbsolutePath());
	}
}
