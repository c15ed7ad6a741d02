/*
 * Computes where a rectangle of a given size sits inside a container from Android gravity bits.
 * The horizontal and vertical axes are handled the same way in turn, writing only outRect. Each
 * axis chooses start, end, centre or fill, then clips to the container if that axis's clip bit is
 * set.
 */
package com.dravefen.canvasgame.util;

import android.graphics.Rect;
import android.view.Gravity;

public final class GravityUtils {
    /**
     * Positions a w x h rect inside the container according to the gravity
     * flags: bits 0x06 choose the horizontal placement, 0x08 clips
     * horizontally, bits 0x60 choose the vertical placement, 0x80 clips
     * vertically.
     */
    public static void applyGravity(int gravity, int w, int h, Rect container,
            Rect outRect) {
        // Only the two pull bits are tested: pull-after alone aligns right, pull-before alone
        // aligns left, neither centres, and both stretch to the container.
        switch (gravity & (Gravity.AXIS_PULL_BEFORE | Gravity.AXIS_PULL_AFTER)) {
        case Gravity.AXIS_PULL_AFTER:
            outRect.right = container.right;
            // Right-aligned: with container 0..100 and w 30, the rect spans 70..100.
            outRect.left = outRect.right - w;
            if ((gravity & Gravity.CLIP_HORIZONTAL) == Gravity.CLIP_HORIZONTAL && outRect.left < container.left) {
                outRect.left = container.left;
            }
            break;
        case 0:
            // Centred: container 0..100 and w 30 gives left 35, right 65. With w 130 it gives
            // -15..115, which clipping cuts to 0..100.
            outRect.left = container.left + (container.right - container.left - w)/2;
            outRect.right = outRect.left + w;
            if ((gravity & Gravity.CLIP_HORIZONTAL) == Gravity.CLIP_HORIZONTAL) {
                if (outRect.left < container.left) {
                    outRect.left = container.left;
                }
                if (outRect.right > container.right) {
                    outRect.right = container.right;
                }
            }
            break;
        case Gravity.AXIS_PULL_BEFORE:
            outRect.left = container.left;
            outRect.right = outRect.left + w;
            if ((gravity & Gravity.CLIP_HORIZONTAL) == Gravity.CLIP_HORIZONTAL && outRect.right > container.right) {
                outRect.right = container.right;
            }
            break;
        // Both pull bits set means fill: the width argument is ignored.
        default:
            outRect.left = container.left;
            outRect.right = container.right;
            break;
        }

        // The same pull bits shifted up by AXIS_Y_SHIFT select the vertical placement.
        switch (gravity & ((Gravity.AXIS_PULL_BEFORE | Gravity.AXIS_PULL_AFTER) << Gravity.AXIS_Y_SHIFT)) {
        case Gravity.AXIS_PULL_BEFORE << Gravity.AXIS_Y_SHIFT:
            outRect.top = container.top;
            // Top-aligned: container 10..30 and h 40 gives 10..50, or 10..30 when clipped
            // vertically.
            outRect.bottom = outRect.top + h;
            if ((gravity & Gravity.CLIP_VERTICAL) == Gravity.CLIP_VERTICAL && outRect.bottom > container.bottom) {
                outRect.bottom = container.bottom;
            }
            break;
        case Gravity.AXIS_PULL_AFTER << Gravity.AXIS_Y_SHIFT:
            outRect.bottom = container.bottom;
            outRect.top = outRect.bottom - h;
            if ((gravity & Gravity.CLIP_VERTICAL) == Gravity.CLIP_VERTICAL && outRect.top < container.top) {
                outRect.top = container.top;
            }
            break;
        case 0:
            // Odd leftovers round toward the top: container 0..101 and h 40 gives top 30, bottom
            // 70.
            outRect.top = container.top + (container.bottom - container.top - h)/2;
            outRect.bottom = outRect.top + h;
            if ((gravity & Gravity.CLIP_VERTICAL) == Gravity.CLIP_VERTICAL) {
                if (outRect.top < container.top) {
                    outRect.top = container.top;
                }
                if (outRect.bottom > container.bottom) {
                    outRect.bottom = container.bottom;
                }
            }
            break;
        // Both vertical pull bits set stretches to the container height, ignoring h.
        default:
            outRect.top = container.top;
            outRect.bottom = container.bottom;
            break;
        }
    }
}
