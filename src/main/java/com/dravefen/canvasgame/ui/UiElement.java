package com.dravefen.canvasgame.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.dravefen.canvasgame.util.GravityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An element drawn on the game's canvas, with children drawn over it. The tree hangs under a
 * {@link ViewRoot}, which its host view draws and hands touches to.
 * <p>
 * Layout. {@link #getBounds()} is the element's rect in screen pixels (not relative to the parent),
 * and the Rect is shared: {@link #setBounds(Rect)} keeps the given object, and callers may change
 * it in place. An element with a gravity is placed inside its parent: the parent's bounds less the
 * margins (and less the gap on the left and right) are the room, and {@link GravityUtils#applyGravity}
 * puts the element's current size in it, so {@code Gravity.RIGHT | Gravity.TOP} with margins
 * (0, 10, 20, 0) in a 0,0-800,480 parent puts a 100x50 element at 680,10-780,60.
 * {@link #setGravity(int)} and {@link #setMargins(int, int, int, int)} place it at once (margins
 * without a gravity take LEFT|TOP, so they act as offsets from the parent's top left); an element
 * without parent or gravity stays where its bounds say. {@link #layout()} places it again (after
 * its size or its parent moved); {@link #layout(int, int, int, int)} moves it to a given rect and
 * then re-places its children with {@link #layoutChildren()}, which by default runs
 * {@link #layout()} on each child. {@link #onLayout()} is the hook a container calls after setting
 * a child's bounds; the default re-places the children. Subclasses that hold insides (icons,
 * digits, rows) override these and re-place them after calling super.
 * <p>
 * Drawing. {@link #draw(Canvas, Rect)} draws the element with {@link #onDraw(Canvas)} when its
 * bounds meet the viewport, then its children in the order they were added, so later children lie
 * on top. An alpha of 0 hides the element with all its children and keeps touches from them;
 * otherwise alpha is the element's own opacity, which onDraw applies. An animation set with
 * {@link #applyAnimation(Animation)} transforms the element and its children while it runs.
 * <p>
 * Touch. {@link #dispatchTouchEvent(MotionEvent)} offers an event to the children from the topmost
 * (last added) down, each to its own subtree first, then to the element's
 * {@link #handleTouch(MotionEvent)}, and stops at the first that returns true. {@link #isClicked}
 * tracks one click: DOWN inside sets {@link #touchDown}, MOVE outside clears it, and UP inside
 * while it is set is the click.
 * <p>
 * Redraw. {@link #invalidate()} goes up the parents to the root, which asks its host view to
 * redraw.
 * <p>
 * Threads. The game engine changes elements from its work thread while the host draws on the UI
 * thread. {@link #children} is guarded by {@link #childrenLock}: subclasses hold it while they go
 * through the list, and the framework draws and dispatches over a copy taken under it, so
 * listeners may add or remove children meanwhile.
 */
public abstract class UiElement {

    protected int alpha = 255;
    /** Null until set; then a {@link Gravity} value. */
    protected Integer gravity;
    /** Set by {@link #isClicked} while a touch that went down inside is still on the element. */
    protected boolean touchDown;
    /** Null until {@link #initChildren()} or the first {@link #addChild(UiElement)}. */
    protected List<UiElement> children;
    protected final Object childrenLock = new Object();
    private Rect bounds = new Rect();
    private final Rect margins = new Rect();
    private Integer gap;
    private UiElement parent;
    private Animation animation;

    protected abstract void onDraw(Canvas canvas);

    /** Returns true when the element consumed the event. */
    protected abstract boolean handleTouch(MotionEvent event);

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setParent(UiElement parent) {
        this.parent = parent;
    }

    public int getAlpha() {
        return alpha;
    }

    /** 0 hides the element and its children; 255 is opaque. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        layout();
    }

    public void setMargins(int left, int top, int right, int bottom) {
        margins.set(left, top, right, bottom);
        setGravity(gravity == null ? Gravity.LEFT | Gravity.TOP : gravity);
    }

    public Integer getGap() {
        return gap;
    }

    /** Extra room kept on the left and right inside the parent, on top of the margins. */
    public void setGap(Integer gap) {
        this.gap = gap;
    }

    /** Places the element in its parent by gravity and margins; see the class comment. */
    public void layout() {
        if (parent != null && gravity != null) {
            Rect outer = parent.getBounds();
            int side = gap == null ? 0 : gap;
            Rect room = new Rect(outer.left + margins.left + side, outer.top + margins.top,
                    outer.right - margins.right - side, outer.bottom - margins.bottom);
            Rect placed = new Rect();
            GravityUtils.applyGravity(gravity, bounds.width(), bounds.height(), room, placed);
            layout(placed.left, placed.top, placed.right, placed.bottom);
        }
    }

    public void layout(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        layoutChildren();
    }

    public void onLayout() {
        layoutChildren();
    }

    public void layoutChildren() {
        for (UiElement child : copyChildren()) {
            child.layout();
        }
    }

    protected void initChildren() {
        synchronized (childrenLock) {
            if (children == null) {
                children = new ArrayList<UiElement>();
            }
        }
    }

    /** Adds the child on top of the others and makes this element its parent. */
    public void addChild(UiElement child) {
        synchronized (childrenLock) {
            initChildren();
            children.add(child);
        }
        child.setParent(this);
    }

    /** Releases the children and removes them. */
    public void removeAllChildren() {
        UiElement[] removed = copyChildren();
        synchronized (childrenLock) {
            if (children != null) {
                children.clear();
            }
        }
        for (UiElement child : removed) {
            child.release();
        }
    }

    /** Frees what the element holds; the default removes and releases its children. */
    public void release() {
        removeAllChildren();
    }

    /** A per-frame step for the host to call on the root; the default steps the children. */
    public void update() {
        for (UiElement child : copyChildren()) {
            child.update();
        }
    }

    /** Asks for a redraw; see the class comment. */
    public void invalidate() {
        if (parent != null) {
            parent.invalidate();
        }
    }

    /** Runs the animation on this element and its subtree from the next draw on; null stops it. */
    public void applyAnimation(Animation animation) {
        if (animation != null) {
            animation.initialize(bounds.width(), bounds.height(), bounds.width(), bounds.height());
        }
        this.animation = animation;
    }

    protected void draw(Canvas canvas, Rect viewport) {
        if (alpha == 0) {
            return;
        }
        int saved = canvas.save();
        Animation running = animation;
        if (running != null) {
            Transformation transformation = new Transformation();
            if (running.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
                invalidate();
            }
            canvas.saveLayerAlpha(null, (int) (255 * transformation.getAlpha()));
            canvas.translate(bounds.left, bounds.top);
            canvas.concat(transformation.getMatrix());
            canvas.translate(-bounds.left, -bounds.top);
        }
        if (Rect.intersects(bounds, viewport)) {
            onDraw(canvas);
        }
        for (UiElement child : copyChildren()) {
            child.draw(canvas, viewport);
        }
        canvas.restoreToCount(saved);
    }

    /** Offers the event to the subtree; see the class comment. Returns true when consumed. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (alpha == 0) {
            return false;
        }
        UiElement[] current = copyChildren();
        for (int i = current.length - 1; i >= 0; i--) {
            if (current[i].dispatchTouchEvent(event)) {
                return true;
            }
        }
        return handleTouch(event);
    }

    protected boolean isClicked(MotionEvent event) {
        boolean inside = bounds.contains((int) event.getX(), (int) event.getY());
        boolean click = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = inside;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchDown = touchDown && inside;
        } else {
            click = event.getAction() == MotionEvent.ACTION_UP && touchDown && inside;
            touchDown = false;
        }
        return click;
    }

    private UiElement[] copyChildren() {
        synchronized (childrenLock) {
            return children == null ? new UiElement[0] : children.toArray(new UiElement[0]);
        }
    }
}
