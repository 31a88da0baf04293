package org.welmeren.dartsgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game under Robolectric, its host, and plays it: -Dtaps takes a comma list of waits in
 * milliseconds, and after each wait button 1 and button 2 are tapped in turn. Prints the screen's
 * texts whenever they change, and the game-over dialog. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private MainActivity activity;
	private String screen = "";
	private AlertDialog dialog;

	@Test
	public void play() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		int taps = 0;
		for (String wait : System.getProperty("taps", "").split(",")) {
			if (!wait.isBlank()) {
				watch(Long.parseLong(wait.trim()));
				tap(activity, taps++ % 2 == 0 ? "mBtn1" : "mBtn2");
			}
		}
		long end = System.currentTimeMillis() + 20000;
		while (landed(activity) < taps / 2 && System.currentTimeMillis() < end) {
			watch(10);
		}
		watch(100);
		controller.pause().stop().destroy();
	}

	/** Looks at the screen for the given time, printing what changes. */
	private void watch(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			String now = screen(activity);
			if (!screen.equals(now)) {
				screen = now;
				System.out.println(screen);
			}
			AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && latest != dialog) {
				dialog = latest;
				System.out.println(shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	static int landed(MainActivity activity) {
		return ReflectionHelpers.getField(activity, "totalDartsShooted");
	}

	/** The texts on the screen, in the order they were put there, on one line. */
	static String screen(MainActivity activity) {
		StringBuilder line = new StringBuilder();
		for (Entity child : activity.mScene.getChildren()) {
			if (child instanceof Text && ((Text) child).getText().length() > 0) {
				line.append(line.length() > 0 ? " " : "").append(((Text) child).getText());
			}
		}
		return line.toString();
	}

	/** Touches the named button down, then up, through the activity's window. */
	static void tap(MainActivity activity, String button) {
		ButtonSprite sprite = ReflectionHelpers.getField(activity, button);
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		int[] origin = new int[2];
		view.getLocationInWindow(origin);
		float x = origin[0] + (sprite.getX() + sprite.getWidth() / 2) * view.getWidth() / MainActivity.cameraWidth;
		float y = origin[1] + (sprite.getY() + sprite.getHeight() / 2) * view.getHeight() / MainActivity.cameraHeight;
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
