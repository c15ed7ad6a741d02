/*
 * Lines up child elements in one column or row, each forced to the size of the first child. The
 * constructor sums the children's sizes and spacing into its own bounds, then adds the children.
 * Any layout or gravity change places every child again from the container's top-left corner, and
 * animations applied to the container are also applied to each child. Child access is synchronized
 * on the inherited childrenLock.
 */
package com.dravefen.canvasgame.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dravefen.canvasgame.ui.UiElement;

import java.util.List;

public class ChildContainerView extends UiElement {

    @Override
    public final void applyAnimation(Animation animation) {
        super.applyAnimation(animation);
        synchronized (childrenLock) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                children.get(i).applyAnimation(animation);
            }
        }
    }

    private int spacing = 0;
    /**
     * When true, children with alpha 0 keep their old bounds, yet still take up their index slot,
     * so later children do not move up.
     */
    private boolean skipHidden = false;
    /**
     * Only LinearLayout.VERTICAL stacks downward; every other value lays children out left to
     * right.
     */
    private int orientation;
    private int childWidth;
    private int childHeight;

    /**
     * Child i goes to top + (childHeight + spacing) * i in a column, or left + (childWidth +
     * spacing) * i in a row. With 20-pixel-high children and spacing 5, the third child sits 50
     * pixels below the top. Each child is resized to the first child's size and then asked to lay
     * out its own content.
     */
    public final void layoutChildren() {
        if (children != null) {
            synchronized (childrenLock) {
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    UiElement child = children.get(i);
                    if (!skipHidden || child.getAlpha() != 0) {
                        int left;
                        int top;
                        if (orientation == LinearLayout.VERTICAL) {
                            left = getBounds().left;
                            top = getBounds().top + (childHeight + spacing) * i;
                        } else {
                            left = getBounds().left + (childWidth + spacing) * i;
                            top = getBounds().top;
                        }
                        child.getBounds().set(left, top, childWidth + left, childHeight + top);
                        child.onLayout();
                    }
                }
            }
        }
    }

    @Override
    public final void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        layoutChildren();
    }

    @Override
    public final void setGravity(int position) {
        super.setGravity(position);
        layoutChildren();
    }

    /**
     * The list needs at least one element, since the first child fixes the slot size. For three
     * 50x20 children with spacing 5 in a column, the bounds become 50 wide and 3*20 + 2*5 = 70
     * high. The parameter shadows the inherited children field, which is filled by addChild.
     */
    public ChildContainerView(List<? extends UiElement> children, int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
        initChildren();

        UiElement child = children.get(0);
        childWidth = child.getBounds().width();
        childHeight = child.getBounds().height();

        int width = childWidth;
        int height = childHeight;
        if (orientation == LinearLayout.VERTICAL) {
            height = (childHeight * children.size()) + ((children.size() - 1) * spacing);
        } else {
            width = (childWidth * children.size()) + ((children.size() - 1) * spacing);
        }
        setBounds(new Rect(0, 0, width, height));

        for (UiElement view : children) {
            addChild(view);
        }
    }

    @Override
    protected boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    public final void update() {
    }
}
