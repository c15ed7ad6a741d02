/*
 * Producer methods wrap calls in Event objects and enqueue them until the queue exits; the queue
 * later calls dispatch, which sends each type to the matching PageTracker overload, the crash
 * handler or a buffer flush. startQueue, recoverQueue and the end of handleEvent all hold the same
 * lock, so every handled event clears the retry state that recoverQueue counts.
 */
package org.norrivia.ut.event;

import org.norrivia.ut.android.core.queue.AsyncQueue;
import org.norrivia.ut.android.core.queue.QueueHandler;
import org.norrivia.ut.android.utils.ConvertUtils;
import org.norrivia.ut.base.CoreBase;

/**
 * Queues events on an AsyncQueue and replays them on the queue side into its own PageTracker,
 * built from the same holder; caught exceptions go to the crash handler, which aggregates them.
 */
public class EventDispatcher extends CoreBase implements QueueHandler{
 
	private AsyncQueue<Event> mEventQueue = null;
 
	private PageTracker mPageTracker = null;

	/**
	 * -1 means no recovery attempt since the last handled event.
	 */
	private int mRecoverQueueSize = -1;
	private int mRecoverCount = 0;

    /**
     * Guards starting, restarting and exiting the queue, together with both retry counters.
     */
    private Object lock = new Object();

	public EventDispatcher(ContextHolder h) { 
    	super(h);
		mPageTracker = new PageTracker(h);
		mEventQueue = new AsyncQueue<Event>(this,false);
	}
	
	private void enqueueEvent(Event e){
		// Null events and events that arrive after the queue has exited are dropped silently.
		if(e == null)return;
		if(!mEventQueue.isExited()){
			mEventQueue.enqueue(e);
		} 
	} 

	public void startQueue() {

	    synchronized ( this.lock ) {
            // A queue that has exited is never started again here.
            if ( !this.mEventQueue.isExited() ) {
                this.mEventQueue.setRunning( true );
                this.mEventQueue.start();
            }
        }

	}

	@Override
	public void dispatch(Object data) {
		// The cast relies on this class only ever enqueuing Event objects.
		Event e = (Event)data;
		this.handleEvent(e); 
	}

	/**
	 * Replayed through the overload that takes a page name and an id.
	 */
	public void commitEvent(String pagename,int id){
		Event e = new Event();   
		e.setType(EventType.COMMIT_EVENT_2);  
		e.setParams(pagename, id);
		this.enqueueEvent(e);
	}
	
	/**
	 * The varargs array travels as param6, and handleEvent casts it back to String[].
	 */
	public void commitEvent(String pagename,int id,Object arg1,Object arg2,Object arg3,String...params){
		Event e = new Event();   
		e.setType(EventType.COMMIT_EVENT_6);  
		e.setParams(pagename, id, arg1, arg2, arg3, params);
		this.enqueueEvent(e);
	}
	
	public void commitException(Throwable t){
		Event e = new Event();   
		e.setType(EventType.ON_CAUGH_EXCEPTION);  
		e.setParams(t);
		this.enqueueEvent(e);
	}
 
	
	public void handleEvent(Event e){
		
		// The instanceof check also filters out null.
		if(e instanceof Event){
			switch(e.getType()){ 
			// Each COMMIT_EVENT_n case reads n params: param1 is the page name, param2 the id, the
			// rest are args. The D_n cases have no page name, so param1 is the id and PageTracker
			// uses its default page name.
			case COMMIT_EVENT_2: 
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asString(e.getParam1()),
						ConvertUtils.asInt(e.getParam2())
						);
				break;
			case COMMIT_EVENT_3: 
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asString(e.getParam1()),
						ConvertUtils.asInt(e.getParam2()),
						e.getParam3()
						);
				break;
			case COMMIT_EVENT_4: 
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asString(e.getParam1()),
						ConvertUtils.asInt(e.getParam2()),
						e.getParam3(),
						e.getParam4()
						);
				break;
			case COMMIT_EVENT_5: 
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asString(e.getParam1()),
						ConvertUtils.asInt(e.getParam2()),
						e.getParam3(),
						e.getParam4(),
						e.getParam5()
						);
				break;
			case COMMIT_EVENT_6:  
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asString(e.getParam1()),
						ConvertUtils.asInt(e.getParam2()),
						e.getParam3(),
						e.getParam4(),
						e.getParam5(),
						(String[])e.getParam6()
						);
				break;  
			case COMMIT_EVENT_D_1:
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asInt(e.getParam1())
						);
				break;
			case COMMIT_EVENT_D_2:
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asInt(e.getParam1()),
						e.getParam2()
						);
				break;
			case COMMIT_EVENT_D_3:
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asInt(e.getParam1()),
						e.getParam2(),
						e.getParam3()
						);
				break;
			case COMMIT_EVENT_D_4:
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asInt(e.getParam1()),
						e.getParam2(),
						e.getParam3(),
						e.getParam4()
						);
				break;
			case COMMIT_EVENT_D_5:
				mPageTracker.recordPageEvent(
						e.getTime(),
						ConvertUtils.asInt(e.getParam1()),
						e.getParam2(),
						e.getParam3(),
						e.getParam4(),
						(String[])e.getParam5()
						);
				break;
			case ON_CAUGH_EXCEPTION:
				// Exceptions committed through commitException are recorded here, on the queue
				// side.
				core.getExceptionHandler().recordCrash((Throwable)e.getParam1());
				break;
			case FORCE_UPLOAD:
				// A forced upload flushes the buffer with op type 7.
				mPageTracker.flushBuffer(7);
				break; 
				default:
			}
			
			// Every handled event, including types no case matches, clears the recovery state.
			synchronized ( this.lock ) {
				mRecoverQueueSize = -1;
				mRecoverCount = 0;
			}
		} 
	}
 
	/**
	 * Restarts a stalled queue and gives up after a bounded number of tries. mRecoverQueueSize holds
	 * the queue size seen at the first try since the last handled event. If the size still equals
	 * it, the queue exits from the 5th try on; otherwise from the 15th. Only handleEvent resets
	 * the count.
	 */
	public void recoverQueue() {

	    synchronized ( this.lock ) {
            if ( !this.mEventQueue.isExited() ) {
                // The baseline is taken only on the first try. If the size stays at 3, the queue
                // exits on the 5th try; if it changes from 3 to 4, tries go on up to the 15th.
                if ( this.mRecoverQueueSize == -1 ) {
                    this.mRecoverQueueSize = this.mEventQueue.size();
                }

                ++this.mRecoverCount;

                if ( this.mEventQueue.size() == this.mRecoverQueueSize ) {
                    if ( this.mRecoverCount >= 5 ) {
                        AgooLogger.info( 2, "RecoverHSHAQueue", "Exit By Max Recover Times Strategy[Not Change]." );
                        this.mEventQueue.exit();

                        return;
                    }
                } else if ( this.mRecoverCount >= 15 ) {
                    AgooLogger.info( 2, "RecoverHSHAQueue", "Exit By Max Recover Times Strategy[Change]." );
                    this.mEventQueue.exit();

                    return;
                }

                AgooLogger.info( 2, "RecoverHSHAQueue", "Times:" + this.mRecoverCount );
                // Every try that doesn't exit restarts the queue.
                this.mEventQueue.restart();
            }
        }

	}
	

	/**
	 * The flush is queued like any other event rather than run directly.
	 */
	public void forceUpload() {
		Event e = new Event();
		e.setType(EventType.FORCE_UPLOAD);
		this.enqueueEvent(e);
	}
	
	public PageTracker getPageTracker(){
		return mPageTracker;
	}
	 
}
