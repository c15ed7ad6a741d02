/*
 * Two flags filled in by SoLoader.loadLibrary; both start false, and it sets both to true
 * together, only after System.load succeeds.
 */
package org.norrivia.ut.event;

public class LoadResult {
    private boolean loaded = false;
    private boolean available = false;

    public LoadResult() {
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

}
