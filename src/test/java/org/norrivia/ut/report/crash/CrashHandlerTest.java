/*
 * Checks CrashHandler's counting of repeated crashes, its reporting of caught exceptions and its
 * choice of which uncaught crashes to swallow or pass on. Before each test the JVM's default
 * handler is replaced by one that collects what is passed on, and it is put back afterwards.
 * Crashes are built with one synthetic stack frame, whose class name decides whether the handler
 * sees the crash as the library's own.
 */
package org.norrivia.ut.report.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import analytics.server.AnalyticsServer;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norrivia.ut.TestSupport;
import org.norrivia.ut.event.ContextHolder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

	private final List<Throwable> passedOn = new ArrayList<Throwable>();
	private UncaughtExceptionHandler saved;
	private Context context;
	private ContextHolder core;

	@Before
	public void start(){
		saved = Thread.getDefaultUncaughtExceptionHandler();
		// Whatever CrashHandler forwards to the previous default handler lands in passedOn, so
		// tests can check exactly which crashes were passed on.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		context = RuntimeEnvironment.getApplication();
		// No upload URL is given, since these tests only store or build packages and never upload.
		core = new ContextHolder(context, null);
	}

	@After
	public void restore(){
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	private static RuntimeException crash(String message, String className){
		RuntimeException e = new IllegalStateException(message);
		// The only frame names the given class. In the last test an "org.norrivia.ut" class marks
		// a crash as the library's own.
		e.setStackTrace(new StackTraceElement[]{ new StackTraceElement(className, "run", "Main.java", 10) });
		return e;
	}

	private static void crashOn(boolean daemon, RuntimeException e) throws InterruptedException {
		Thread thread = new Thread(() -> { throw e; });
		thread.setDaemon(daemon);
		thread.start();
		// The uncaught handler runs on the dying thread before it ends, so after join its effects
		// are visible to the asserts.
		thread.join();
	}

	@Test
	public void repeatedCrashesAreReportedOnceWithTheirCount() throws Exception {
		CrashHandler handler = core.getExceptionHandler();
		core.getSessionInfo().refreshSession();
		core.getEventDispatcher().getPageTracker().flushPages();
		RuntimeException boom = crash("boom", "com.example.Game");
		handler.recordCrash(boom);
		handler.recordCrash(boom);
		handler.recordCrash(crash("other", "com.example.Game"));
		// The same exception object recorded twice counts as one crash with count 2, plus one for
		// "other". Reporting clears the pending crashes, so a second call returns 0.
		assertEquals(2, handler.reportPendingCrashes());
		assertEquals(0, handler.reportPendingCrashes());

		core.getEventDispatcher().forceUpload();
		TestSupport.until(() -> !TestSupport.records(context).isEmpty());
		// The package is built and unpacked directly without releasing it, so the events are read
		// without any server.
		List<String> events = AnalyticsServer.unpack(core.getRecordManager().buildPackage(false, null).buildPacket());
		assertEquals(2, events.size());
		for(String event : events){
			assertTrue(event.contains("||Page_UTUninit||2||"));
			// The crash recorded twice carries count 2 before its stack trace, and the other
			// carries 1.
			assertTrue(event.contains(event.contains("boom") ? "||2||StackTrace=====>" : "||1||StackTrace=====>"));
		}
	}

	@Test
	public void caughtExceptionIsRecordedOnce() throws Exception {
		core.getEventDispatcher().getPageTracker().flushPages();
		core.getEventDispatcher().commitException(crash("x", "com.example.Game"));
		// Polls because commitException hands the exception on asynchronously; it must then show
		// up as exactly one pending crash.
		TestSupport.until(() -> core.getExceptionHandler().reportPendingCrashes() == 1);
	}

	@Test
	public void ownCrashOnDaemonThreadIsSwallowedOthersArePassedOn() throws Exception {
		CrashHandler handler = core.getExceptionHandler();
		List<Thread> daemonCrashes = new ArrayList<Thread>();
		handler.setDaemonCrashListener(daemonCrashes::add);
		handler.register();

		// A daemon thread crashing in the library's own class goes to the daemon listener only. It
		// is not passed on and does not mark the status as crashed.
		crashOn(true, crash("own", "org.norrivia.ut.event.EventDispatcher"));
		assertEquals(1, daemonCrashes.size());
		assertTrue(passedOn.isEmpty());
		assertFalse(core.getStatus().isCrashed());

		// A foreign crash on a daemon thread is passed on and marks the status crashed, and the
		// daemon listener is left untouched.
		RuntimeException other = crash("other", "com.example.Game");
		crashOn(true, other);
		assertEquals(Arrays.asList(other), passedOn);
		assertTrue(core.getStatus().isCrashed());
		assertEquals(1, daemonCrashes.size());

		// a handler with no core passes the crash on
		RuntimeException unattached = crash("unattached", "com.example.Game");
		// Called directly on the current thread, so no thread or join is needed.
		new CrashHandler(null).uncaughtException(Thread.currentThread(), unattached);
		assertEquals(Arrays.asList(other, unattached), passedOn);
	}
}
