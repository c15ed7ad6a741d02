/*
 * Tests the game views on an 800x480 landscape screen: touch selection in the human hand, digit
 * views and their coin tween, repeating tasks with the seat timer, and the pixels the table and
 * hand draw. setUp gives each test a three-seat table where seat 0 is human with eight cards, a
 * DdzGameView whose ViewRoot has a green background, and the constants service sized to the
 * screen. Views are added to that root and checked by their bounds, by touch events sent through
 * the game view, or by pixels of a bitmap the root draws into.
 */
package com.melleno.andy.futonddz.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dravefen.canvasgame.core.RepeatingTask;
import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.service.LocalBinder;
import com.dravefen.canvasgame.ui.ViewRoot;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.ddz.assets.res.Drawables;
import com.melleno.andy.futonddz.anim.CountTween;
import com.melleno.andy.futonddz.domain.PlayerProfile;
import com.xyz.ddz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final GameSituation[] seats = new GameSituation[3];
    private DdzGameView gameView;
    private ViewRoot root;
    /**
     * The tests read index i of this list as the card drawn at position i of the hand.
     */
    private List<Poker> held;
    /**
     * Counts calls to the hand's selection listener.
     */
    private int changes;

    @Before
    public void setUp() {
        // Creates the constants service only when no instance exists yet, and reuses that instance
        // afterward.
        if (GameConstantsService.getInstance() == null) {
            ((LocalBinder) Robolectric.setupService(GameConstantsService.class).onBind(null)).getService();
        }
        // Matches the qualifiers, so layout and the pixel coordinates below use 800x480.
        GameConstantsService.getInstance().setScreenSize(800, 480);
        for (int i = 0; i < seats.length; i++) {
            // Only seat 0 is human.
            seats[i] = new GameSituation("seat" + i, i, i == 0);
        }
        new DdzTable(seats);
        held = new ArrayList<Poker>(Arrays.asList(Poker.HEARTS_3, Poker.SPADES_5, Poker.CLUBS_7,
                Poker.DIAMONDS_9, Poker.SPADES_J, Poker.HEARTS_K, Poker.CLUBS_A, Poker.SPADES_2));
        seats[0].setHand(held);
        gameView = new DdzGameView(context);
        root = gameView.getViewRoot();
        // Pixel checks compare against this colour to tell bare table from card.
        root.setBackground(new ColorDrawable(Color.rgb(30, 110, 60)));
    }

    /**
     * Adds a hand view for seat 0 to the root, lays its cards out with resetHand, and counts every
     * selection change into changes.
     */
    private HumanHandView hand() {
        HumanHandView hand = new HumanHandView(root, context, seats[0]);
        root.addView(hand);
        hand.resetHand();
        hand.setListener(new HumanHandView.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                changes++;
            }
        });
        return hand;
    }

    /** The left edges of the hand's cards as laid out: centred, at most 9/10 of a card apart. */
    private static int[] cardLefts(HumanHandView hand, int cardWidth, int count) {
        // The step is the smaller of the even spread across the width and 9/10 of a card, 54 px
        // for a 60 px card; the row, cardWidth + step*(count-1) wide, is centred on the hand.
        // count must be at least 2 or the division fails.
        int step = Math.min((hand.getBounds().width() - cardWidth) / (count - 1), cardWidth * 9 / 10);
        int[] lefts = new int[count];
        for (int i = 0; i < count; i++) {
            lefts[i] = hand.getBounds().centerX() - (cardWidth + step * (count - 1)) / 2 + step * i;
        }
        return lefts;
    }

    private void touch(int action, int x, int y) {
        // Obtained from the platform's event pool, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        gameView.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Renders into a new 800x480 bitmap so pixels can be read at screen coordinates.
     */
    private Bitmap drawn() {
        Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void selectsCardsByTouchAndDragAlongTheLaidOutHand() {
        HumanHandView hand = hand();
        int[] lefts = cardLefts(hand, 60, held.size());
        int y = hand.getBounds().centerY();
        // Three pixels left of the first card hits no card, so the listener is not called.
        tap(lefts[0] - 3, y);
        assertEquals(0, changes);
        // Five pixels in from card 2's left edge lies on card 2.
        tap(lefts[2] + 5, y);
        assertEquals(Arrays.asList(held.get(2)), hand.getSelectedPokers());
        // where card 2 lies under card 3, the touch goes to card 3 alone
        tap(lefts[3] + 2, y);
        assertEquals(Arrays.asList(held.get(2), held.get(3)), hand.getSelectedPokers());
        // a drag toggles each card it crosses once
        touch(MotionEvent.ACTION_DOWN, lefts[0] + 5, y);
        for (int x = lefts[0] + 10; x < lefts[5] + 20; x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, lefts[5] + 20, y);
        // Cards 2 and 3 were already selected, so the drag across 0 to 5 turns them off and leaves
        // 0, 1, 4 and 5; the two taps and the drag make the three changes.
        assertEquals(Arrays.asList(held.get(0), held.get(1), held.get(4), held.get(5)), hand.getSelectedPokers());
        // the listener hears once a touch, as it ends
        assertEquals(3, changes);
        hand.clearSelection();
        // Selection is given in any order but read back in hand order, so 7 then 6 returns 6, 7.
        hand.selectPokers(Arrays.asList(held.get(7), held.get(6)));
        assertEquals(Arrays.asList(held.get(6), held.get(7)), hand.getSelectedPokers());
    }

    @Test
    public void showsDigitsWithSignAndCountsTheCoins() {
        // Each digit, and the sign, is a 16 px slice: +25 takes three slices, 48 px, -305 takes
        // four, 64 px, and zero draws one digit with no sign, 16 px.
        int slice = 16;
        RoundScoreView plus = new RoundScoreView(context, Drawables.score_plus_digits, 10, 0);
        RoundScoreView minus = new RoundScoreView(context, Drawables.score_minus_digits, 10, 0);
        plus.setCount(25);
        assertEquals(3 * slice, plus.getBounds().width());
        minus.setCount(-305);
        assertEquals(4 * slice, minus.getBounds().width());
        minus.setCount(0);
        assertEquals(slice, minus.getBounds().width());
        // a placed number keeps its place as it changes, here against the right edge
        CountDigitView coins = new CountDigitView(context, Drawables.coins_digits, 10, 0);
        root.addView(coins);
        coins.setGravity(Gravity.RIGHT | Gravity.TOP);
        coins.setCount(1234);
        // 1234 without a sign is four slices, 64 px, against the right edge at 800 and 24 px tall.
        assertEquals(new Rect(800 - 4 * slice, 0, 800, 24), coins.getBounds());
        final boolean[] done = new boolean[1];
        // Tweens from 1234 to 56; after one second of looper time the runnable has run and the
        // bounds shrink to two slices, still against the right edge.
        CountTween.start(coins, 1234, 56, new Runnable() {
            @Override
            public void run() {
                done[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(done[0]);
        assertEquals(new Rect(800 - 2 * slice, 0, 800, 24), coins.getBounds());
    }

    @Test
    public void ticksTasksAndCountsTheTimerDownBesideItsSeat() {
        // Puts the game view into an activity before tasks are scheduled on it.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(gameView);
        // The player view for seat 2 as seen from human seat 0.
        PlayerView player = new PlayerView(root, seats[2], seats[0], new PlayerProfile("p", R.drawable.avatar_1, 0), context);
        TimerView timer = new TimerView(context, player, root, true);
        root.addView(timer);
        // The timer sits directly right of the player's frame.
        assertEquals(player.getFrameRect().right, timer.getBounds().left);
        final int[] runs = new int[1];
        RepeatingTask task = new RepeatingTask() {
            @Override
            protected void execute() {
                runs[0]++;
            }
        };
        // With maxRuns 2 the task stops after two runs, whatever the looper time that passes.
        task.interval = -1;
        task.maxRuns = 2;
        gameView.addScheduleTask(task);
        timer.setSeconds(5);
        // 2100 ms holds two whole seconds, so the timer counts 5 down to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2, runs[0]);
        // the one digit left, 3, shows its slice of the strip
        Bitmap digits = BitmapCache.getInstance().getBitmap(context.getResources(), com.game.res.ids.Drawables.TIMER_DIGITS);
        // A digit slice is 16 by 24, centred in the timer, so its top-left lies 8 and 12 px from
        // the centre; pixel (1, 1) of digit 3 sits at x 3*16+1 in the strip.
        int digitLeft = timer.getBounds().centerX() - 8;
        int digitTop = timer.getBounds().centerY() - 12;
        assertEquals(digits.getPixel(3 * 16 + 1, 1), drawn().getPixel(digitLeft + 1, digitTop + 1));
    }

    @Test
    public void drawsTheHandAndEachSeatsPlayInItsPlace() {
        HumanHandView hand = hand();
        DeckView deck = new DeckView(context, root);
        root.addView(deck);
        // Table cards are placed inside the deck view, centred at the top with the deck's table
        // offsets.
        TableCardsView table = new TableCardsView(context, seats[0].table());
        deck.addChild(table);
        table.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        table.setMargins(DeckView.TABLE_CARDS_LEFT, DeckView.TABLE_CARDS_TOP, 0, 0);
        CardGroup pair = new CardGroup();
        pair.setCards(new Poker[] {Poker.HEARTS_4, Poker.SPADES_4});
        CardGroup single = new CardGroup();
        single.setCards(new Poker[] {Poker.CLUBS_6});
        table.showPlay(seats[0], pair);
        table.showPlay(seats[1], single);
        table.showPlay(seats[2], single);
        // A null play from seat 2 after its single leaves only seats 0 and 1 showing cards.
        table.showPlay(seats[2], null);
        hand.selectPokers(Arrays.asList(held.get(0)));
        int[] lefts = cardLefts(hand, 60, held.size());
        Bitmap screen = drawn();
        Rect t = table.getBounds();
        int card = Color.rgb(250, 250, 250);
        // Seat 0's pair shows at the bottom centre, seat 1's single at the top right, and the top
        // left shows background because seat 2 passed.
        assertEquals(card, screen.getPixel(t.centerX(), t.bottom - 4));
        assertEquals(card, screen.getPixel(t.right - 4, t.top + 4));
        assertEquals(Color.rgb(30, 110, 60), screen.getPixel(t.left + 4, t.top + 4));
        // the hand's last card, the three of hearts, shows a red face; the selected first card is tinted
        boolean red = false;
        // Scans a 25x30 area at the last card's top-left for a strongly red pixel.
        for (int x = lefts[7]; x < lefts[7] + 25; x++) {
            for (int y = hand.getBounds().top; y < hand.getBounds().top + 30; y++) {
                int p = screen.getPixel(x, y);
                red |= Color.red(p) > 150 && Color.green(p) < 80 && Color.blue(p) < 80;
            }
        }
        assertTrue(red);
        // Sampled near the bottom of the selected first card, where blue must exceed red by more
        // than 40; the unselected second card keeps the plain card colour.
        int tinted = screen.getPixel(lefts[0] + 30, hand.getBounds().bottom - 5);
        assertTrue(Color.blue(tinted) > Color.red(tinted) + 40);
        assertEquals(card, screen.getPixel(lefts[1] + 30, hand.getBounds().bottom - 5));
        // the seat after the human sits on the right: its player view and its side hand
        assertTrue(new PlayerView(root, seats[1], seats[0], new PlayerProfile("p", R.drawable.avatar_2, 0), context)
                .getBounds().left > 400);
        assertTrue(new SideHandView(context, root, 1).getBounds().left > 400);
    }
}
