/*
 * Checks RxBus delivery by event type on the plain JVM. Each subscriber gets only posts of its own
 * class, delivery is done by the time post returns on the posting thread, and an unsubscribed
 * listener is dropped while the others keep receiving.
 */
package com.lordalia.stvgamesdk.plugin.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.event.bean.EventRecharge;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The event bus the launcher posts to (login complete, recharge) and the user centre pages
 * listen on.
 */
public class RxBusTest {

    @Test
    public void aPostReachesOnlyTheSubscribersOfItsTypeUntilTheyUnsubscribe() throws Exception {
        RxBus bus = RxBus.getDefault();
        final List<EventLoginComplete> logins = new ArrayList<>();
        final List<EventRecharge> recharges = new ArrayList<>();
        // Subscribing with a list's add keeps every received event, in order, for the asserts.
        Subscription loginSubscription = bus.toObservable(EventLoginComplete.class).subscribe(logins::add);
        Subscription rechargeSubscription = bus.toObservable(EventRecharge.class).subscribe(recharges::add);
        try {
            EventLoginComplete login = new EventLoginComplete(EventLoginComplete.LOGIN_COMPLETE);
            bus.post(login);
            bus.post(new EventRecharge("ORDER-1"));
            // A String matches no subscribed type, so it reaches neither list.
            bus.post("something else");
            assertEquals(1, logins.size());
            assertSame(login, logins.get(0));
            assertEquals(1, recharges.size());
            assertEquals("ORDER-1", recharges.get(0).getOrderNo());

            // a page that has gone unsubscribes and hears no more; the others still do
            loginSubscription.unsubscribe();
            bus.post(new EventLoginComplete(EventLoginComplete.LOGIN_COMPLETE));
            // The thread is joined before the asserts, so the recharge must have been delivered on
            // that thread during its post, with no scheduler to run.
            Thread poster = new Thread(() -> bus.post(new EventRecharge("ORDER-2")));
            poster.start();
            poster.join();
            assertEquals(1, logins.size());
            assertEquals(2, recharges.size());
            assertEquals("ORDER-2", recharges.get(1).getOrderNo());
        } finally {
            // Releases both subscriptions even when an assertion fails, so the shared default bus
            // keeps no listeners for other tests; the login one may already be unsubscribed.
            loginSubscription.unsubscribe();
            rechargeSubscription.unsubscribe();
        }
    }
}
