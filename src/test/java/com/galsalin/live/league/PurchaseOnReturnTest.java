/*
 * Checks recovery of a purchase whose billing connection drops before Play answers. The purchase
 * must stay owned and unverified until the activity comes back, and then be consumed and sent once
 * to the game server. BillingClient and GameShop record ownership and verifications for the
 * asserts.
 */
package com.galsalin.live.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.core2.PurchaseManager;
import push.client.GameShop;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A purchase whose consumption failed (Play's connection lost) is finished when the player comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveBApp.class)
public class PurchaseOnReturnTest {

    @Test
    public void anUnfinishedPurchaseIsConsumedAndVerifiedWhenTheGameResumes() throws Exception {
        // Registers gems_100 with both Play and the server catalogue before the activity starts.
        StartTest.sellGems();
        ActivityController<LiveBActivity> controller = Robolectric.buildActivity(LiveBActivity.class).setup();
        // Seven seconds lets the start log in, so purchases are switched on before buying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        // Play reports tok-1 as owned, so the interrupted flow leaves a purchase to finish.
        BillingClient.setOwnedPurchase(new Purchase("{\"orderId\":\"GPA.1111-2222\",\"productId\":\"gems_100\","
                + "\"purchaseToken\":\"tok-1\",\"purchaseState\":0}", "sig-1"));
        PurchaseManager.getInstance().purchase(controller.get(), "gems_100", null, null, null);
        // queued behind the server's order reply, which launches the Play flow: the connection drops before Play answers
        new Handler(Looper.getMainLooper()).post(BillingClient::dropConnections);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("not consumed", BillingClient.isOwned("gems_100"));
        assertTrue(GameShop.verified().isEmpty());

        // Leaving and returning to the game; the resume is where the unfinished purchase must be
        // picked up.
        controller.pause().stop();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(BillingClient.isOwned("gems_100"));
        assertEquals(1, GameShop.verified().size());
        // A single verification carrying tok-1 shows the purchase was sent once and was the right
        // one.
        assertEquals("tok-1", GameShop.verified().get(0).getString("purchaseToken"));
    }
}
