/*
 * Gives card, badge, status, timer and effect drawables upper-case constant names. Each constant
 * equals the R.drawable value whose lower-case name it matches. TableEventListener imports a
 * different Drawables class, from com.ddz.assets.res, so changing these constants does not change
 * its bid images.
 */
package com.game.res.ids;

import com.xyz.ddz.R;

/**
 * R.drawable ids under the names the code uses.
 */
public final class Drawables {
    /**
     * The SLOT_1 and SLOT_2 constants come in pairs for the big joker, card frame, faces, small
     * joker and suits. Each member of a pair names its own drawable, so code choosing by slot
     * depends on both resources existing.
     */
    public static final int BIG_JOKER_SLOT_1 = R.drawable.big_joker_slot_1;
    public static final int BIG_JOKER_SLOT_2 = R.drawable.big_joker_slot_2;
    /**
     * TableEventListener plays its bomb, rocket and spring animations through
     * FrameFactory.FrameType, not through BOMB_FRAMES, ROCKET_FRAMES or SPRING_FRAMES.
     */
    public static final int BOMB_FRAMES = R.drawable.bomb_frames;
    public static final int CARD_COUNT_BACKGROUND = R.drawable.card_count_background;
    public static final int CARD_COUNT_DIGITS = R.drawable.card_count_digits;
    public static final int CARD_FRAME_SLOT_1 = R.drawable.card_frame_slot_1;
    public static final int CARD_FRAME_SLOT_2 = R.drawable.card_frame_slot_2;
    public static final int CARD_SELECTED_OVERLAY = R.drawable.card_selected_overlay;
    public static final int FACES_BLACK_SLOT_1 = R.drawable.faces_black_slot_1;
    public static final int FACES_BLACK_SLOT_2 = R.drawable.faces_black_slot_2;
    public static final int FACES_RED_SLOT_1 = R.drawable.faces_red_slot_1;
    public static final int FACES_RED_SLOT_2 = R.drawable.faces_red_slot_2;
    public static final int FARMER_BADGE = R.drawable.farmer_badge;
    public static final int LANDLORD_BADGE = R.drawable.landlord_badge;
    public static final int PLAYER_FRAME = R.drawable.player_frame;
    public static final int RANK_LABELS = R.drawable.rank_labels;
    public static final int REVEAL_COIN = R.drawable.reveal_coin;
    public static final int REVEAL_HEART = R.drawable.reveal_heart;
    public static final int REVEAL_STAR = R.drawable.reveal_star;
    public static final int ROCKET_FRAMES = R.drawable.rocket_frames;
    public static final int ROOM_DOWN_BANNER = R.drawable.room_down_banner;
    public static final int ROOM_UP_BANNER = R.drawable.room_up_banner;
    public static final int SMALL_JOKER_SLOT_1 = R.drawable.small_joker_slot_1;
    public static final int SMALL_JOKER_SLOT_2 = R.drawable.small_joker_slot_2;
    public static final int SPRING_FRAMES = R.drawable.spring_frames;
    public static final int STATUS_BACKGROUND = R.drawable.status_background;
    public static final int STATUS_DIGITS = R.drawable.status_digits;
    public static final int STATUS_FARMER_LABEL = R.drawable.status_farmer_label;
    public static final int STATUS_FARMER_SUFFIX = R.drawable.status_farmer_suffix;
    public static final int STATUS_LANDLORD_LABEL = R.drawable.status_landlord_label;
    public static final int STATUS_LANDLORD_SUFFIX = R.drawable.status_landlord_suffix;
    public static final int STATUS_MIDDLE_LABEL = R.drawable.status_middle_label;
    public static final int SUITS_SLOT_1 = R.drawable.suits_slot_1;
    public static final int SUITS_SLOT_2 = R.drawable.suits_slot_2;
    public static final int TIMER_CLOCK = R.drawable.timer_clock;
    /**
     * Each value is taken from the generated R class, so removing or renaming a drawable resource
     * stops the build at its constant here.
     */
    public static final int TIMER_DIGITS = R.drawable.timer_digits;
}
