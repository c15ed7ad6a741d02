/*
 * Drives whole uploads against a fresh AnalyticsServer per test, with a ContextHolder pointed at
 * its URL; the server is stopped after each test. Tests store records either through the
 * dispatcher's forceUpload or straight through BufferStore.flush and RecordManager.saveRecord.
 * They then call uploadAndWait and check what the server accepted and what stays in the store.
 * payloadLayout instead decodes stored records byte by byte and unpacks a built package without
 * sending it.
 */
package org.norrivia.ut.report.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import analytics.server.AnalyticsServer;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norrivia.ut.TestSupport;
import org.norrivia.ut.event.BufferStore;
import org.norrivia.ut.event.ContextHolder;
import org.norrivia.ut.event.EventDispatcher;
import org.norrivia.ut.event.provider.StoreFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTest {

	private AnalyticsServer server;
	private Context context;
	private ContextHolder core;

	@Before
	public void start() throws Exception {
		server = new AnalyticsServer();
		context = RuntimeEnvironment.getApplication();
		core = new ContextHolder(context, server.getUrl());
	}

	@After
	public void stop(){
		server.stop();
	}

	private void uploadAndWait() throws Exception {
		core.getUploader().upload();
		// Waits until the uploader's public uploading flag drops back to false, which ends the
		// upload attempt.
		TestSupport.until(() -> !core.getUploader().uploading);
	}

	@Test
	public void trackedEventIsUploadedAndReleased() throws Exception {
		core.getSessionInfo().refreshSession();
		EventDispatcher dispatcher = core.getEventDispatcher();
		dispatcher.getPageTracker().flushPages();
		dispatcher.commitEvent("Home", 2001, "a", null, 7, "k=v");
		dispatcher.forceUpload();
		TestSupport.until(() -> !TestSupport.records(context).isEmpty());
		// The key of the stored record is expected to start with "Res_7_".
		assertTrue(TestSupport.records(context).get(0).startsWith("Res_7_"));

		uploadAndWait();
		assertEquals(1, server.getRequestCount());
		assertEquals(1, server.getEvents().size());
		// Expected event text: a numeric time, 0, page, event id, then the arguments, with null
		// shown as "-" and 7 as text. Each field is followed by "||".
		assertTrue(server.getEvents().get(0).matches("\\d+\\|\\|0\\|\\|Home\\|\\|2001\\|\\|a\\|\\|-\\|\\|7\\|\\|k=v\\|\\|"));
		// Records of an accepted package are released from the store.
		assertTrue(TestSupport.records(context).isEmpty());
	}

	@Test
	public void eventsAroundABufferSnapshotAreUploadedOnce() throws Exception {
		BufferStore buffer = core.getBufferStore();
		core.getSessionInfo().refreshSession();
		buffer.record(new Date(5), 0, "Home", 2001, "-", "-", "-");
		// As if 10.5 s went by: the second event has a snapshot of the buffer kept.
		Field last = BufferStore.class.getDeclaredField("mLastFlushTime");
		last.setAccessible(true);
		// Moves the last flush time 10500 ms into the past, so the next record finds the buffer
		// due for a snapshot.
		last.setLong(buffer, last.getLong(buffer) - 10500);
		buffer.record(new Date(10505), 1, "Home", 2002, "-", "-", "-");
		buffer.flush(7);
		uploadAndWait();
		// Two events, one before and one after the snapshot, are each expected to arrive exactly
		// once.
		assertEquals(2, server.getEvents().size());
	}

	@Test
	public void pendingCrashesGoWithTheNextUpload() throws Exception {
		core.getSessionInfo().refreshSession();
		core.getEventDispatcher().getPageTracker().flushPages();
		core.getExceptionHandler().recordCrash(new IllegalStateException("x"));
		// As the test's name says, this upload carries the pending crash along. Only the following
		// forceUpload stores it, so the server's single accepted event is the crash.
		uploadAndWait();
		core.getEventDispatcher().forceUpload();
		TestSupport.until(() -> !TestSupport.records(context).isEmpty());
		uploadAndWait();
		assertEquals(1, server.getEvents().size());
		assertTrue(server.getEvents().get(0).contains("||java.lang.IllegalStateException||1||"));
	}

	@Test
	public void refusedPackageIsKeptAfterOneRetry() throws Exception {
		core.getRecordManager().saveRecord(5, "not a payload");
		uploadAndWait();
		// The server cannot unpack the raw text and answers {"success":false}. Two requests mean
		// the package was tried twice, and the record stays in the store.
		assertEquals(2, server.getRequestCount());
		assertEquals(1, TestSupport.records(context).size());
	}

	@Test
	public void payloadLayout() throws Exception {
		BufferStore buffer = core.getBufferStore();
		core.getSessionInfo().refreshSession();
		buffer.record(new Date(5), 0, "Home", 2001, "-", "-", "-");
		buffer.record(new Date(6), 1, "Home", 2002, "-", "-", "-");
		buffer.flush(5);
		buffer.record(new Date(7), 2, "Shop", 2003, "-", "-", "-", "x", "y");
		buffer.flush(5);

		// Per record: sequence, compressed length, original length, event count, zero iv, data.
		TreeSet<String> headers = new TreeSet<String>();
		for(String key : TestSupport.records(context)){
			ByteBuffer p = ByteBuffer.wrap(Base64.decode(StoreFactory.getStore(context).getString(key), Base64.NO_WRAP));
			int seq = p.getInt();
			// The header is 4+2+2+2+12 = 22 bytes, so the compressed length must equal the whole
			// payload size minus 22.
			assertEquals(p.getShort(), p.limit() - 22);
			p.getShort();
			// Pairs each record's sequence with its event count.
			headers.add(seq + ":" + p.getShort());
			for(int i = 0; i < 12; i++){
				assertEquals(0, p.get());
			}
		}
		// The two flushes are expected to give record 0 with two events and record 1 with one.
		assertEquals("[0:2, 1:1]", headers.toString());
		// the next sequence is kept for a store created again
		assertEquals(2, org.norrivia.ut.event.factory.StoreFactory.getConfigStore(context).getInt("RPSeq"));

		List<String> events = AnalyticsServer.unpack(core.getRecordManager().buildPackage(false, null).buildPacket());
		assertEquals(3, events.size());
		// The time field is the Date's milliseconds (5 here). Arguments beyond the first three are
		// joined with commas, as in "x,y" below, and with none the field is "-".
		assertTrue(events.contains("5||0||Home||2001||-||-||-||-||"));
		assertTrue(events.contains("7||2||Shop||2003||-||-||-||x,y||"));
	}
}
