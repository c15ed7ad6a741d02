package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A CardStore kept in a properties file. Every call reads the file, and put writes it back at
 * once, so several stores on the same file see each other's keys. A missing or unreadable file
 * reads as empty; a failed write throws IllegalStateException.
 */
public class FileCardStore implements CardStore {

	private final File file;

	public FileCardStore(final String path) {
		this.file = new File(path);
	}

	@Override
	public String get(final String key) {
		synchronized (FileCardStore.class) {
			return load().getProperty(key);
		}
	}

	@Override
	public void put(final String key, final String value) {
		synchronized (FileCardStore.class) {
			final Properties properties = load();
			properties.setProperty(key, value);
			try (OutputStream out = new FileOutputStream(file)) {
				properties.store(out, null);
			} catch (final IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private Properties load() {
		final Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (final IOException e) {
				// unreadable: treated as empty
			}
		}
		return properties;
	}
}
