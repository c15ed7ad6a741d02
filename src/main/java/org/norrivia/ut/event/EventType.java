package org.norrivia.ut.event;

/**
 * What an Event asks the dispatcher to do. COMMIT_EVENT_n records a page event from n values
 * (page name, event id, then arguments); COMMIT_EVENT_D_n does the same without a page name.
 */
public enum EventType {
	COMMIT_EVENT_2,
	COMMIT_EVENT_3,
	COMMIT_EVENT_4,
	COMMIT_EVENT_5,
	COMMIT_EVENT_6,
	COMMIT_EVENT_D_1,
	COMMIT_EVENT_D_2,
	COMMIT_EVENT_D_3,
	COMMIT_EVENT_D_4,
	COMMIT_EVENT_D_5,
	ON_CAUGH_EXCEPTION,
	FORCE_UPLOAD
}
