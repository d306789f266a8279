package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a device, for the start and the tests: it launches the app the way the
 * launcher does, lets the main looper and the app's AsyncTasks run while the clock moves on, starts
 * each Activity that the app asks for, and reads what a screen shows. It holds no app logic.
 */
public class Device {

	/** AsyncTasks handed to the default executor and not yet done, counted as a device runs them. */
	private static final AtomicInteger pending = new AtomicInteger();
	private static final Executor COUNTING = r -> {
		pending.incrementAndGet();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				r.run();
			} finally {
				pending.decrementAndGet();
			}
		});
	};

	/** The launcher's intent for this package. */
	public static Intent launcherIntent() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** Launches the app from the launcher and returns the screen it reaches. */
	public static Activity launch() {
		return follow(start(launcherIntent()), 3000);
	}

	/** Starts the Activity that the intent names and lets it settle. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		AsyncTask.setDefaultExecutor(COUNTING);
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(c, intent).setup().get();
			settle(0);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Runs the main looper, the background tasks and the app's own looper threads, then moves the
	 * clock on by millis in steps of 100 ms, running whatever falls due.
	 */
	public static void settle(long millis) {
		AsyncTask.setDefaultExecutor(COUNTING);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long step = 0;
		do {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (quiet(pool)) {
					shadowOf(Looper.getMainLooper()).idle();
					if (quiet(pool)) {
						break;
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			if (step < millis) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			step += 100;
		} while (step <= millis);
	}

	/** No background task is running or waiting, and every other live looper waits for work. */
	private static boolean quiet(ThreadPoolExecutor pool) {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper() && looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
				return false;
			}
		}
		return pending.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/**
	 * Follows the Activities that the app starts from this one, each in turn, and returns the last
	 * one reached (the given one when it starts none).
	 */
	public static Activity follow(Activity activity, long millis) {
		settle(millis);
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
			activity = start(next);
			settle(millis);
		}
		return activity;
	}

	/** The Activity's name, the text of its visible views, and the dialog that shows, if any. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
		texts(activity.getWindow().getDecorView(), sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("[dialog]\n");
			texts(dialog.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	/** The text of the TextView with that id in the Activity's screen. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text of the TextView with that id below the view. */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void texts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				sb.append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), sb);
			}
		}
	}
}
