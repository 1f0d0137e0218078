package com.pay;

/**
 * A plain stand-in for the app store's billing service. No store is linked into this build, so
 * the service answers every purchase as unpaid and nothing is ever charged.
 */
public class BillingStore {

	/** The service purchases are asked of. The shipped one refuses; only tests replace it. */
	public static BillingStore service = new BillingStore();

	/** Asks to buy pay item {@code item} (0..3, Game.payItems); true when it was paid for. */
	public boolean buy(int item) {
		return false;
	}
}
