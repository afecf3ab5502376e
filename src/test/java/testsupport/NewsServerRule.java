/*
 * Provides a JUnit rule that runs NewsServer for each test on the port named in the app's URL
 * string resource. It also provides idleUntil, a polling wait for results that come from threads
 * other than the main looper.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import cn.aldetra.hmproject.R;

/** Runs the news server's stand-in on the port of the app's URL setting for the length of a test. */
public class NewsServerRule extends ExternalResource {
	/**
	 * Null until before() runs; set again for every test.
	 */
	private HttpServer mServer;

	@Override
	protected void before() throws Throwable {
		String url = RuntimeEnvironment.getApplication().getString(R.string.URL);
		// Uri.getPort gives -1 when the URL names no port, so the URL resource must give its port
		// explicitly for the server to bind.
		mServer = NewsServer.start(Uri.parse(url).getPort());
	}

	@Override
	protected void after() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		mServer.stop(0);
	}

	/** Runs the main looper, its clock moving on, until the condition holds as work on other threads finishes. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is ten seconds of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round advances the looper clock by 50 ms and runs the tasks that have come due,
			// so delayed posts fire too. The 20 ms sleep gives background threads real time to
			// work. The condition is tested before the deadline, so a success on the last round
			// still counts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}
}
