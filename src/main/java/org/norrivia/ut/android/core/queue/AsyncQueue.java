package org.norrivia.ut.android.core.queue;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands queued items, in order, to its handler on a daemon thread of its own. Items wait until the
 * queue is running and started. An exception from the handler ends the thread, as any uncaught
 * exception does; restart() starts a new one. After exit() the queue is done for good.
 */
public class AsyncQueue<T> {

	private final LinkedBlockingQueue<T> mQueue = new LinkedBlockingQueue<T>();
	private final QueueHandler mHandler;
	private volatile boolean mRunning;
	private volatile boolean mExited = false;
	private volatile Thread mWorker = null;

	public AsyncQueue(QueueHandler handler, boolean running){
		this.mHandler = handler;
		this.mRunning = running;
	}

	public void enqueue(T item){
		mQueue.offer(item);
	}

	public int size(){
		return mQueue.size();
	}

	public void setRunning(boolean running){
		this.mRunning = running;
	}

	public boolean isExited(){
		return mExited;
	}

	/**
	 * Starts the thread unless one is alive or the queue has exited.
	 */
	public synchronized void start(){
		if(mExited || (mWorker != null && mWorker.isAlive())){
			return;
		}
		mWorker = new Thread("AsyncQueue"){
			@Override
			public void run(){
				loop(this);
			}
		};
		mWorker.setDaemon(true);
		mWorker.start();
	}

	private void loop(Thread self){
		try {
			while(mRunning && !mExited && mWorker == self){
				mHandler.dispatch(mQueue.take());
			}
		} catch (InterruptedException e) {
			// stopped by restart or exit
		}
	}

	/**
	 * Replaces the thread; the current one stops after the item it is handling.
	 */
	public synchronized void restart(){
		if(mWorker != null){
			mWorker.interrupt();
			mWorker = null;
		}
		start();
	}

	public synchronized void exit(){
		mExited = true;
		if(mWorker != null){
			mWorker.interrupt();
		}
	}
}
