package com.game.res.ids;

import com.xyz.ddz.R;

/**
 * R.drawable ids under the names the code uses.
 */
public final class Drawables {
    public static final int BIG_JOKER_SLOT_1 = R.drawable.big_joker_slot_1;
    public static final int BIG_JOKER_SLOT_2 = R.drawable.big_joker_slot_2;
    public static final int CARD_COUNT_BACKGROUND = R.drawable.card_count_background;
    public static final int CARD_COUNT_DIGITS = R.drawable.card_count_digits;
    public static final int CARD_FRAME_SLOT_1 = R.drawable.card_frame_slot_1;
    public static final int CARD_FRAME_SLOT_2 = R.drawable.card_frame_slot_2;
    public static final int CARD_SELECTED_OVERLAY = R.drawable.card_selected_overlay;
    public static final int FARMER_BADGE = R.drawable.farmer_badge;
    public static final int LANDLORD_BADGE = R.drawable.landlord_badge;
    public static final int PLAYER_FRAME = R.drawable.player_frame;
    public static final int SMALL_JOKER_SLOT_1 = R.drawable.small_joker_slot_1;
    public static final int SMALL_JOKER_SLOT_2 = R.drawable.small_joker_slot_2;
    public static final int STATUS_BACKGROUND = R.drawable.status_background;
    public static final int STATUS_DIGITS = R.drawable.status_digits;
    public static final int STATUS_FARMER_LABEL = R.drawable.status_farmer_label;
    public static final int STATUS_FARMER_SUFFIX = R.drawable.status_farmer_suffix;
    public static final int STATUS_LANDLORD_LABEL = R.drawable.status_landlord_label;
    public static final int STATUS_LANDLORD_SUFFIX = R.drawable.status_landlord_suffix;
    public static final int STATUS_MIDDLE_LABEL = R.drawable.status_middle_label;
}
