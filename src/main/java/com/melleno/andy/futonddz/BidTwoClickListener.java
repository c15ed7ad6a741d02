package com.melleno.andy.futonddz;

/**
 * The bid choice that bids 2.
 */
final class BidTwoClickListener extends BidClickListener {

	BidTwoClickListener(DdzGameEngine engine) {
		super(engine, 2);
	}
}
