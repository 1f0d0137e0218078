/*
 * Checks that buying a locked item goes through BillingStore.service. Each test starts at hero
 * select and taps item 1, and the game returns to scene 20 whether or not the purchase went
 * through. service is static, so tearDown puts back a plain BillingStore before stopping the host,
 * keeping a replaced service out of later tests.
 */
package com.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pay.BillingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase step for a locked item, scene 52. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final Host host = new Host();

    /** From the menu through level select to hero and item select. */
    @Before
    public void startAtHeroSelect() {
        host.startAtMenu().toHeroSelect();
    }

    @After
    public void tearDown() {
        BillingStore.service = new BillingStore();
        host.stop();
    }

    @Test
    public void anUnpaidItemStaysLockedAndTheGameGoesBackTo20() {
        assertFalse(Game.payItems[1]);
        host.tapRect(3, 11);
        assertTrue(host.waitScene(20, 5000));
        assertFalse(Game.payItems[1]);
        assertEquals(-1, Game.selectedItem);
        assertEquals("购买未完成，道具未开启", host.latestToast());
    }

    @Test
    public void aPaidItemOpensAndStaysOpenAfterARestart() {
        // A service that reports every purchase as paid, so the same tap opens item 1.
        BillingStore.service = new BillingStore() {
            @Override
            public boolean buy(int item) {
                return true;
            }
        };
        host.tapRect(3, 11);
        assertTrue(host.waitScene(20, 5000));
        assertTrue(Game.payItems[1]);
        // Once open, tapping the item selects it rather than asking to buy.
        host.tapRect(3, 11);
        assertEquals(1, Game.selectedItem);
        // After a restart item 1 is still open and item 2 still locked, so the open state comes
        // back from the save.
        host.restart();
        assertTrue(Game.payItems[1]);
        assertFalse(Game.payItems[2]);
    }
}
