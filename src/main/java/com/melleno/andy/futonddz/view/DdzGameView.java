package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dravefen.canvasgame.core.RepeatingTask;
import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.ViewRoot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game screen: it draws its ViewRoot, which covers the screen's long and short sides, and
 * hands it the touches. While attached to a window it ticks on the main looper: each tick offers
 * the schedule tasks the time (System.currentTimeMillis, the clock RepeatingTask keeps) and steps
 * the elements with update. Work handed to runOnWorkThread runs in order on one background thread.
 */
public final class DdzGameView extends View {

	private static final int TICK_MILLIS = 50;

	private ViewRoot viewRoot;

	private final List<RepeatingTask> scheduleTasks = new CopyOnWriteArrayList<RepeatingTask>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Handler workHandler;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long now = System.currentTimeMillis();
			for (RepeatingTask task : scheduleTasks) {
				task.tryRun(now);
			}
			viewRoot.update();
			mainHandler.postDelayed(this, TICK_MILLIS);
		}
	};

	public DdzGameView(Context context) {
		super(context);
		setViewRoot(new ViewRoot(GameConstantsService.getInstance().getLongSide(),
				GameConstantsService.getInstance().getShortSide()));
		viewRoot.attachTo(this);
		HandlerThread workThread = new HandlerThread("DdzGameWork");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
	}

	public ViewRoot getViewRoot() {
		return viewRoot;
	}

	public void setViewRoot(ViewRoot viewRoot) {
		this.viewRoot = viewRoot;
	}

	public void addScheduleTask(RepeatingTask task) {
		scheduleTasks.add(task);
	}

	public void runOnWorkThread(Runnable work) {
		workHandler.post(work);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mainHandler.post(tick);
	}

	@Override
	protected void onDetachedFromWindow() {
		mainHandler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		viewRoot.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		viewRoot.dispatchTouchEvent(event);
		return true;
	}
}
