// Host stand-in: the app's start command. Under Robolectric (the host) it starts the backend
// stand-in, creates MyApplication, launches the manifest's launcher activity, follows each screen
// it opens, and saves a PNG of each under target/screens/.
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.haowu_assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Backend.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.haowu_assistant");
		Activity screen = open(launch);
		Host.picture(screen, "1-welcome");
		Host.waitFor(() -> Backend.hits("getReleaseInfo.do") > 0);
		Host.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Robolectric only records the intents an activity starts and does not launch them, unlike
		// a device, so each next screen is read from the shadow with getNextStartedActivity and
		// built by hand through open.
		screen = open(shadowOf(screen).getNextStartedActivity());
		Host.picture(screen, "2-login");
		((EditText) screen.findViewById(R.id.login_account)).setText("13800138000");
		((EditText) screen.findViewById(R.id.login_password)).setText("abc123");
		screen.findViewById(R.id.login_button).performClick();
		final Activity login = screen;
		Host.waitFor(() -> login.isFinishing());
		screen = open(shadowOf(login).getNextStartedActivity());
		Host.waitFor(() -> Backend.hits("homePage.do") > 0);
		Host.picture(screen, "3-main");
		Activity main = screen;
		for (int entry : new int[] { R.id.main_filing, R.id.main_visiting, R.id.main_booking, R.id.main_subscrip, R.id.main_dealing, R.id.main_refunding, R.id.main_unbooking, R.id.main_setting }) {
			main.findViewById(entry).performClick();
			visit(shadowOf(main).getNextStartedActivity());
		}
	}

	/** Opens an area's list screen and pictures it once its first reply has come. */
	private static void visit(Intent intent) throws Exception {
		Activity screen = open(intent);
		Host.settle();
		Host.settle();
		Host.picture(screen, "area-" + screen.getClass().getSimpleName());
	}

	private static Activity open(Intent intent) {
		if (intent.getComponent() == null) {
			intent.setComponent(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(intent, 0).activityInfo.getComponentName());
		}
		Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
