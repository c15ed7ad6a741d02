/*
 * Exposes R.drawable ids under their resource names unchanged, in alphabetical order. Its simple
 * name is the same as com.common.ui.res.Drawables, so a file that uses both classes must write one
 * of them fully qualified. Each field is read from R when the class is initialized, and a renamed
 * or removed drawable stops the build here.
 */
package com.ddz.assets.res;

import com.xyz.ddz.R;

/**
 * R.drawable ids under the names the code uses.
 */
public final class Drawables {
    /**
     * action_bg and status_bg each have a _left variant, and multiplier_badge comes as _left and
     * _right; each of these is a separate resource id.
     */
    public static final int action_bg = R.drawable.action_bg;
    public static final int action_bg_left = R.drawable.action_bg_left;
    public static final int action_text = R.drawable.action_text;
    /**
     * The bid_button ids come with three suffixes: _bg, _disabled and _pressed. bid_one and
     * bid_two text each have a _disabled form, as pass_text does.
     */
    public static final int bid_button_bg = R.drawable.bid_button_bg;
    public static final int bid_button_disabled = R.drawable.bid_button_disabled;
    public static final int bid_button_pressed = R.drawable.bid_button_pressed;
    public static final int bid_one_disabled_text = R.drawable.bid_one_disabled_text;
    public static final int bid_one_text = R.drawable.bid_one_text;
    public static final int bid_two_disabled_text = R.drawable.bid_two_disabled_text;
    public static final int bid_two_text = R.drawable.bid_two_text;
    /**
     * The btn_ deal ids come in bottom, left and right forms, with btn_bottom_side as a fourth
     * btn_bottom one.
     */
    public static final int btn_bottom_deal = R.drawable.btn_bottom_deal;
    public static final int btn_bottom_side = R.drawable.btn_bottom_side;
    public static final int btn_left_deal = R.drawable.btn_left_deal;
    public static final int btn_right_deal = R.drawable.btn_right_deal;
    public static final int button_badge = R.drawable.button_badge;
    public static final int card_counter_button = R.drawable.card_counter_button;
    /**
     * card_counter_digits is one of six _digits drawables here, with coins, hint_badge,
     * player_count and the score_minus and score_plus pair.
     */
    public static final int card_counter_digits = R.drawable.card_counter_digits;
    public static final int card_counter_footer = R.drawable.card_counter_footer;
    public static final int card_counter_header = R.drawable.card_counter_header;
    public static final int card_counter_panel = R.drawable.card_counter_panel;
    /**
     * choice_text runs from first to fourth and proposal from first to third. Because the fields
     * sort alphabetically, choice_text_fourth comes before second.
     */
    public static final int choice_text_first = R.drawable.choice_text_first;
    public static final int choice_text_fourth = R.drawable.choice_text_fourth;
    public static final int choice_text_second = R.drawable.choice_text_second;
    public static final int choice_text_third = R.drawable.choice_text_third;
    public static final int coins_digits = R.drawable.coins_digits;
    public static final int coins_icon = R.drawable.coins_icon;
    public static final int deal_button_bg = R.drawable.deal_button_bg;
    public static final int deal_button_text = R.drawable.deal_button_text;
    public static final int game_background = R.drawable.game_background;
    public static final int hint_badge_bg = R.drawable.hint_badge_bg;
    public static final int hint_badge_digits = R.drawable.hint_badge_digits;
    public static final int multiplier_badge_left = R.drawable.multiplier_badge_left;
    public static final int multiplier_badge_right = R.drawable.multiplier_badge_right;
    public static final int pass_disabled_text = R.drawable.pass_disabled_text;
    public static final int pass_text = R.drawable.pass_text;
    public static final int player_count_digits = R.drawable.player_count_digits;
    public static final int player_label_bg = R.drawable.player_label_bg;
    public static final int primary_button_text = R.drawable.primary_button_text;
    public static final int progress_fill = R.drawable.progress_fill;
    public static final int progress_frame = R.drawable.progress_frame;
    public static final int proposal_first = R.drawable.proposal_first;
    public static final int proposal_second = R.drawable.proposal_second;
    public static final int proposal_third = R.drawable.proposal_third;
    /**
     * round_end_button_bg and round_frame share only a prefix. Like every field here, each names
     * one drawable resource and holds no state.
     */
    public static final int round_end_button_bg = R.drawable.round_end_button_bg;
    public static final int round_frame = R.drawable.round_frame;
    public static final int score_minus_digits = R.drawable.score_minus_digits;
    public static final int score_plus_digits = R.drawable.score_plus_digits;
    public static final int secondary_cover = R.drawable.secondary_cover;
    public static final int secondary_mask = R.drawable.secondary_mask;
    public static final int status_bg = R.drawable.status_bg;
    public static final int status_bg_left = R.drawable.status_bg_left;
}
