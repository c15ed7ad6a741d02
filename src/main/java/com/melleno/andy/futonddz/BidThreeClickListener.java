package com.melleno.andy.futonddz;

/**
 * The bid choice that bids 3.
 */
final class BidThreeClickListener extends BidClickListener {

	BidThreeClickListener(DdzGameEngine engine) {
		super(engine, 3);
	}
}
