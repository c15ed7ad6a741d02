package org.norrivia.ut.event;

/**
 * Stand-in for the library's packed native code: the bytes of libndkutils.so for each CPU ABI
 * cannot be had, so there are none to give, and SoLoader reports the library as not loaded.
 */
class LibraryExtractor {

	static byte[] getLibraryData(String cpuAbi){
		return null;
	}
}
