package org.norrivia.ut.android.core.queue;

/**
 * Receives each item of an AsyncQueue on the queue's own thread.
 */
public interface QueueHandler {

	void dispatch(Object data);
}
