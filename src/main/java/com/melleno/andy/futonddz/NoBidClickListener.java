package com.melleno.andy.futonddz;

/**
 * The bid choice that does not bid.
 */
final class NoBidClickListener extends BidClickListener {

	NoBidClickListener(DdzGameEngine engine) {
		super(engine, 0);
	}
}
