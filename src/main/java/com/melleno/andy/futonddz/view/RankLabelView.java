package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.game.res.ids.Drawables;

/**
 * The card counter's label of one rank, cut from a strip that holds every rank from 3 up to the
 * big joker.
 */
public final class RankLabelView extends AlphaImageView {

	public RankLabelView(Context context, PokerRank rank) {
		super(context, Drawables.RANK_LABELS);
		drawable = new BitmapDrawable(context.getResources(), BitmapCache.getInstance().getSlices(
				context.getResources(), Drawables.RANK_LABELS, PokerRank.values().length)[rank.ordinal()]);
		getBounds().set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}
}
