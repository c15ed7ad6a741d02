/*
 * Runs the analytics library end to end under Robolectric against a local AnalyticsServer. A
 * ContextHolder built on the application context and the server's upload URL hands out the
 * dispatcher, page tracker, session info and uploader. Committed events become stored "Res_"
 * records only after forceUpload, and leave the store only after the uploader's upload is
 * accepted. Both steps finish on the library's own threads, so each one is followed by a
 * TestSupport.until poll before the next starts.
 */
package org.norrivia.ut;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import analytics.server.AnalyticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norrivia.ut.event.ContextHolder;
import org.norrivia.ut.event.EventDispatcher;
import org.norrivia.ut.event.PageTracker;
import org.norrivia.ut.event.SoLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The analytics library's example: it starts the library on a context, records page events,
 * forces an upload to the stand-in server and shows the records released.
 * Run: mvn -q -o test -Dtest=AnalyticsExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsExample {

	@Test
	public void run() throws Exception {
		AnalyticsServer server = new AnalyticsServer();
		final Context context = RuntimeEnvironment.getApplication();
		// The upload address comes from the server, which listens on a free port, so the URL
		// differs from run to run.
		ContextHolder core = new ContextHolder(context, server.getUrl());
		System.out.println("Analytics started; upload address " + server.getUrl());

		EventDispatcher dispatcher = core.getEventDispatcher();
		PageTracker pages = dispatcher.getPageTracker();
		pages.enterPage("Lobby");
		core.getSessionInfo().refreshSession();
		System.out.println("Session record: " + core.getSessionInfo().buildSessionInfo());
		pages.flushPages();
		dispatcher.commitEvent("Lobby", 2001);
		// The null among the extra arguments appears as "-" in the event text, as UploadTest's
		// match on the uploaded event shows.
		dispatcher.commitEvent("Table", 2101, "room=1", "bet=100", null, "seat=0", "bid=3");
		System.out.println("Recorded 2 page events");

		dispatcher.forceUpload();
		// Waits for the records to be stored, so that the upload below has something to send.
		TestSupport.until(() -> !TestSupport.records(context).isEmpty());
		System.out.println("Stored records: " + TestSupport.records(context));

		core.getUploader().upload();
		// The store emptying is the sign that the server accepted the package and the records were
		// released.
		TestSupport.until(() -> TestSupport.records(context).isEmpty());
		System.out.println("Server accepted " + server.getRequestCount() + " package(s) with events:");
		for(String event : server.getEvents()){
			System.out.println("  " + event);
		}
		System.out.println("Stored records after the upload: " + TestSupport.records(context));
		// Prints false here, because LibraryExtractor has no bytes to give for any CPU ABI.
		System.out.println("Native library loaded: " + SoLoader.create(context).loadLibrary().isLoaded());
		assertEquals(2, server.getEvents().size());
		server.stop();
	}
}
