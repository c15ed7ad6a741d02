/*
 * Base for polled work: callers pass the current time to tryRun, which calls the subclass's
 * execute only when more than interval milliseconds have passed since the last run, creation or
 * reset. Runs stop after maxRuns; pause blocks runs without losing the count.
 */
package com.dravefen.canvasgame.core;

/**
 * Simple repeating task
 */
public abstract class RepeatingTask {
    protected long lastRunTime = System.currentTimeMillis();
    public int maxRuns = 1;
    protected int runCount = 0;
    public int interval;
    protected boolean paused = false;

    protected abstract void execute();

    public void reset() {
        lastRunTime = System.currentTimeMillis();
        runCount = 0;
    }

    public final boolean tryRun(long now) {
        if (paused) {
            return false;
        }

        boolean hasRun = false;
        // runCount grows only once the interval has passed, and it keeps growing after the limit:
        // with maxRuns 1, the first due call runs and sets it to 1, and later due calls fail and
        // push it to 2, 3 and so on.
        if (((now - lastRunTime) > interval) && (runCount++ < maxRuns)) {
            execute();
            hasRun = true;
            lastRunTime = now;
        }
        return hasRun;
    }

    public final void pause() {
        paused = true;
    }
    
    public final void resume() {
    	paused = false;
    }

	public boolean isDone() {
		return (runCount >= maxRuns);
	}
}
