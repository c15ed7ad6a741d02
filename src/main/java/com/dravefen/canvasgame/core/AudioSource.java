package com.dravefen.canvasgame.core;

import java.io.FileDescriptor;

/**
 * Where a music or sound file is read from: an open descriptor with the file's offset and length
 * in it (an asset), or a path on disk (then the descriptor is null).
 */
public final class AudioSource {
	private FileDescriptor fileDescriptor;
	private long startOffset;
	private long length;
	private String path;

	public AudioSource() {
	}

	public AudioSource(FileDescriptor fileDescriptor, long startOffset, long length) {
		this.fileDescriptor = fileDescriptor;
		this.startOffset = startOffset;
		this.length = length;
	}

	public final FileDescriptor getFileDescriptor() {
		return fileDescriptor;
	}

	public final long getStartOffset() {
		return startOffset;
	}

	public final long getLength() {
		return length;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}
}
