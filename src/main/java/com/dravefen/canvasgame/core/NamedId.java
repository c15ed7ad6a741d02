package com.dravefen.canvasgame.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds an id and a name, together with a counter
 */
public final class NamedId {
	/**
	 * Mutable counter starting at zero. The id and name never change after construction.
	 */
	public AtomicInteger counter = new AtomicInteger(0);
	private int id;
	private String name;
	
	public NamedId(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final int getId() {
		return id;
	}
}
