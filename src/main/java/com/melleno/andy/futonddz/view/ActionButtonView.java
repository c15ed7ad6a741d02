package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;

/**
 * A button: a background with a foreground centred on it (none for an id of 0 or less), a pressed
 * background, and disabled drawables shown while it is checked, which also keeps touches off it.
 */
public class ActionButtonView extends ButtonView {

	public ActionButtonView(Context context, int backgroundId, int foregroundId, ClickListener listener) {
		super(context, backgroundId, foregroundId, listener);
	}

	@Override
	public void loadBackground(int backgroundId) {
		normalDrawable = load(backgroundId);
	}

	@Override
	public void loadForeground(int foregroundId) {
		iconDrawable = load(foregroundId);
	}

	public final void setForeground(int foregroundId) {
		loadForeground(foregroundId);
		onLayout();
	}

	public final void setPressedBackground(int backgroundId) {
		pressedDrawable = load(backgroundId);
	}

	public final void setDisabledBackground(int backgroundId) {
		checkedDrawable = load(backgroundId);
	}

	public final void setDisabledForeground(int foregroundId) {
		checkedIconDrawable = load(foregroundId);
		onLayout();
	}

	private BitmapDrawable load(int resourceId) {
		return new BitmapDrawable(context.getResources(),
				BitmapCache.getInstance().getBitmap(context.getResources(), resourceId));
	}
}
