package com.dalnofen.dhc_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of the start: launches the manifest's launcher activity as Android does, opens every activity
 * that the top screen starts over it (pausing the one below, the new window getting the focus), returns to the one below when the top finishes, and
 * saves a picture of each screen under target/screens/.
 */
public class AppStart {
	public final List<Activity> opened = new ArrayList<>();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** Launches the launcher activity and follows the screens it opens, at most {@code most} of them. */
	public static AppStart launch(int most) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppStart start = new AppStart();
		start.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		while (start.opened.size() < most && start.follow() != null)
			;
		return start;
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Opens the next activity of this app that the top screen started; null when it started none. */
	public Activity follow() throws Exception {
		Intent next = shadowOf(top()).getNextStartedActivity();
		while (next != null && next.getComponent() == null)
			next = shadowOf(top()).getNextStartedActivity();
		return next == null ? null : open(next);
	}

	/** Opens one activity from its intent over the current one, lets its work run, and saves its picture. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause().stop();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		c.windowFocusChanged(true);
		stack.add(c);
		ShadowLooper.idleMainLooper();
		opened.add(c.get());
		picture(c.get(), opened.size() + "-" + cls.getSimpleName());
		return c.get();
	}

	/** The top screen has finished: it is destroyed and the one below resumes. Returns that one. */
	public Activity back() throws Exception {
		stack.remove(stack.size() - 1).pause().stop().destroy();
		ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
		c.restart().resume();
		ShadowLooper.idleMainLooper();
		picture(c.get(), opened.size() + "-" + c.get().getClass().getSimpleName() + "-back");
		return c.get();
	}

	/** Saves the activity's window as target/screens/NAME.png. */
	public static File picture(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
