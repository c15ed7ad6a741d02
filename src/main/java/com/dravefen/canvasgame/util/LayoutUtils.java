package com.dravefen.canvasgame.util;

import android.graphics.Rect;
import android.view.Gravity;

import com.dravefen.canvasgame.ui.UiElement;

/**
 * Utilities and helpers for position and size of UiElements
 */
public final class LayoutUtils {
    /**
     * Vertically aligns the specified element with the given rect, aligning to
     * the rect's right hand side.
     */
    public static void alignRightInRect(UiElement element, Rect rect, UiElement parent) {
        element.setParent(parent);
        // Centres the element vertically on the rect: top 10, height 50 and element height 20 give
        // top 25. The element's bounds must already be sized.
        final int top = rect.top + ((rect.height() - element.getBounds().height()) / 2);
        element.setMargins(rect.right, top, 0, 0);
    }
    
    /**
     * Vertically aligns the specified element with the given rect, applying
     * the given gap if it is set.
     */
    public static void alignRightInRectWithGap(UiElement element, Rect rect, Integer gap, UiElement parent) {
        element.setParent(parent);
        if (gap != null) {
            // A null gap leaves the element's existing gap untouched.
            element.setGap(gap);
        }
        int top = rect.top + ((rect.height() - element.getBounds().height()) / 2); 
        // The right margin is the distance from the rect's left edge to the parent's right edge:
        // parent right 300 and rect left 120 give 180.
        element.setMargins(0, top, parent.getBounds().right - rect.left, 0);
    }
    
    /**
     * Places the element below the parent, horizontally aligned by the given
     * gravity
     */
    public static void alignByGravity(UiElement element, UiElement parent, int gravity) {
        // Does not set the parent. The new position is written into the Rect returned by
        // element.getBounds().
        Rect elBounds = element.getBounds();
        Rect pBounds = parent.getBounds();
        int left = pBounds.left;
        // Compared with ==, so only Gravity.CENTER and Gravity.RIGHT move the element. Every other
        // value aligns it to the parent's left.
        if (gravity == Gravity.CENTER) {
            left = pBounds.centerX() - (elBounds.width() / 2);
        } else if (gravity == Gravity.RIGHT) {
            left = pBounds.right - elBounds.width();
        }
        elBounds.set(
            left, 
            pBounds.bottom, 
            left + elBounds.width(), 
            pBounds.bottom + elBounds.height()
        );
    }
    
    /**
     * Vertically aligns the specified element with the given rect, aligning to
     * the rect's right hand side.
     */
    public static void alignRightOfAnchor(UiElement element, UiElement anchor, UiElement parent) {
        element.setParent(parent);
        final int top = anchor.getBounds().top + ((anchor.getBounds().height() - element.getBounds().height()) / 2);
        element.setMargins(anchor.getBounds().right, top, 0, 0);
    }
    
    /**
     * Vertically aligns the specified element with the given anchor,
     * applying the anchor's gap if it is set.
     */
    public static void alignRightOfAnchorWithGap(UiElement element, UiElement anchor, UiElement parent) {
        element.setParent(parent);
        if (anchor.getGap() != null) {
            element.setGap(anchor.getGap());
        }
        int top = anchor.getBounds().top + ((anchor.getBounds().height() - element.getBounds().height()) / 2);
        element.setMargins(0, top, parent.getBounds().right - anchor.getBounds().left, 0);
    }
}
