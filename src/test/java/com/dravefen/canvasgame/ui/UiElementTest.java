/*
 * Tests the canvas UI layer on an 800 by 480 ViewRoot: placement by gravity, margins, anchors and
 * containers, touch dispatch to the topmost shown element, button clicks, invalidation reaching
 * the host view, and drawing. Each test asserts exact bounds, log entries or rendered pixels.
 */
package com.dravefen.canvasgame.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.dravefen.canvasgame.util.LayoutUtils;
import com.dravefen.canvasgame.view.BlankView;
import com.dravefen.canvasgame.view.ButtonView;
import com.dravefen.canvasgame.view.ChildContainerView;
import com.dravefen.canvasgame.view.ColorRectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiElementTest {

    /**
     * New per test, since JUnit makes a new instance for each test method; its size is the frame
     * that gravity and margins resolve against.
     */
    private final ViewRoot root = new ViewRoot(800, 480);
    /**
     * Records, in order, what the click listener, the cover and the host view report.
     */
    private final List<String> log = new ArrayList<String>();

    private static BlankView blank(int width, int height) {
        BlankView view = new BlankView();
        view.setBounds(new Rect(0, 0, width, height));
        return view;
    }

    @Test
    public void placesByGravityMarginsAndGapAndLaysOutRows() {
        BlankView panel = blank(200, 100);
        root.addView(panel);
        panel.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        panel.setMargins(0, 0, 20, 10);
        // Right 800 − 20 = 780, left 580; bottom 480 − 10 = 470, top 370.
        assertEquals(new Rect(580, 370, 780, 470), panel.getBounds());
        BlankView badge = blank(20, 20);
        panel.addChild(badge);
        badge.setGravity(Gravity.CENTER);
        // Centred on the panel's centre (680, 420).
        assertEquals(new Rect(670, 410, 690, 430), badge.getBounds());
        // moving the panel takes its children along
        panel.setMargins(0, 0, 0, 0);
        // The panel now spans 600..800 by 380..480, centre (700, 430).
        assertEquals(new Rect(690, 420, 710, 440), badge.getBounds());

        // right of an anchor's left edge, kept the anchor's gap away, as the engine places labels
        BlankView anchor = blank(100, 40);
        anchor.getBounds().offset(300, 100);
        anchor.setGap(8);
        BlankView label = blank(50, 20);
        label.setGravity(Gravity.RIGHT | Gravity.TOP);
        LayoutUtils.alignRightOfAnchorWithGap(label, anchor, root);
        // Right edge 300 − 8 = 292, one gap left of the anchor's left edge; top 110 centres the
        // 20-high label on the anchor's 100..140.
        assertEquals(new Rect(242, 110, 292, 130), label.getBounds());

        ChildContainerView row = new ChildContainerView(Arrays.asList(blank(50, 30), blank(50, 30), blank(50, 30)), 10, 2);
        root.addView(row);
        row.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        row.setMargins(0, 5, 0, 0);
        // Width 3 × 50 + 2 × 10 = 170, so the 10 is the gap; left is (800 − 170) / 2 = 315, and
        // the third child starts at 315 + 2 × 60 = 435.
        assertEquals(new Rect(315, 5, 485, 35), row.getBounds());
        assertEquals(new Rect(435, 5, 485, 35), row.children.get(2).getBounds());
        // orientation 1 stacks the children
        ChildContainerView column = new ChildContainerView(Arrays.asList(blank(50, 30), blank(50, 30)), 10, 1);
        column.layout(0, 0, 50, 70);
        // Below the first child and the gap: 30 + 10 = 40.
        assertEquals(new Rect(0, 40, 50, 70), column.children.get(1).getBounds());
    }

    /**
     * Its normal drawable is a blank 100 by 60 bitmap and no foreground is set, so nothing is
     * loaded for the 0 ids.
     */
    static final class TestButton extends ButtonView {
        TestButton(Context context, ClickListener listener) {
            super(context, 0, 0, listener);
        }

        @Override
        public void loadBackground(int backgroundId) {
            normalDrawable = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void loadForeground(int foregroundId) {
        }
    }

    private void touch(int action, int x, int y) {
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void touchesReachTheTopmostShownElementAndClickAButton() {
        TestButton button = new TestButton(RuntimeEnvironment.getApplication(), new ClickListener() {
            @Override
            public void onClick(ButtonView clicked, MotionEvent event) {
                log.add("click");
            }
        });
        root.addView(button);
        button.setGravity(Gravity.CENTER);
        // Full-screen and added after the button, so it lies on top and takes each touch by
        // returning true.
        UiElement cover = new UiElement() {
            @Override
            protected void onDraw(Canvas canvas) {
            }

            @Override
            protected boolean handleTouch(MotionEvent event) {
                log.add("cover");
                return true;
            }
        };
        cover.setBounds(new Rect(0, 0, 800, 480));
        root.addView(cover);
        int x = button.getBounds().centerX();
        int y = button.getBounds().centerY();
        tap(x, y);
        // Both down and up stop at the cover; the button sees neither.
        assertEquals(Arrays.asList("cover", "cover"), log);

        log.clear();
        // At alpha 0 the cover no longer takes touches, so the same tap reaches the button.
        cover.setAlpha(0);
        tap(x, y);
        assertEquals(Arrays.asList("click"), log);
        // leaving the button between down and up is no click
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, 5, 5);
        touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(Arrays.asList("click"), log);

        // Logs postInvalidate instead of redrawing, so the button's invalidate can be seen
        // reaching the host view.
        root.attachTo(new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void postInvalidate() {
                log.add("redraw");
            }
        });
        button.invalidate();
        assertEquals(Arrays.asList("click", "redraw"), log);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsChildrenOverTheBackgroundUnlessHidden() {
        // Native graphics mode renders real pixels for the bitmap reads.
        root.setBackground(new ColorDrawable(Color.BLUE));
        BlankView panel = blank(100, 100);
        root.addView(panel);
        ColorRectView red = new ColorRectView();
        red.setColor(Color.RED);
        red.setBounds(new Rect(10, 10, 20, 20));
        panel.addChild(red);
        Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The red child draws over the blue background; at (50, 50) the panel paints nothing.
        assertEquals(Color.RED, screen.getPixel(15, 15));
        assertEquals(Color.BLUE, screen.getPixel(50, 50));

        panel.setAlpha(0);
        root.draw(new Canvas(screen));
        // Hiding the panel hides its child too.
        assertEquals(Color.BLUE, screen.getPixel(15, 15));
    }
}
