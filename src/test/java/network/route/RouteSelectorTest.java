/*
 * Checks that RouteSelector builds one selection per proxy returned by the ProxySelector. Each
 * selection holds the proxy host's addresses as resolved by the test Dns. A route reported through
 * connectFailed is recorded in the shared RouteDatabase and passed on to
 * ProxySelector.connectFailed. A later selector built on the same database moves that route out of
 * its selection into a final selection of its own.
 */
package network.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.Address;
import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Route;
import okhttp3.internal.connection.RouteDatabase;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

public class RouteSelectorTest {

    private final Proxy proxyA = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy-a", 8080));
    private final Proxy proxyB = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy-b", 8081));
    /**
     * Records every socket address that the selector reports back to the ProxySelector as failed.
     */
    private final List<SocketAddress> failedAtSelector = new ArrayList<>();

    private final ProxySelector proxySelector = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return Arrays.asList(proxyA, proxyB);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            failedAtSelector.add(sa);
        }
    };

    private final Dns dns = host -> {
        byte last = (byte) (host.equals("proxy-a") ? 10 : 20);
        return Arrays.asList(InetAddress.getByAddress(host, new byte[]{10, 0, 0, last}),
                InetAddress.getByAddress(host, new byte[]{10, 0, 0, (byte) (last + 1)}));
    };

    /**
     * With no fixed proxy (the null before the protocol list), the address consults proxySelector,
     * giving two proxies in order.
     */
    private final Address address = new Address("game.test", 443, dns, SocketFactory.getDefault(), null, null,
            null, Authenticator.NONE, null, Collections.singletonList(Protocol.HTTP_1_1),
            Collections.singletonList(ConnectionSpec.CLEARTEXT), proxySelector);
    private final Call call = new OkHttpClient().newCall(new Request.Builder().url("http://game.test/").build());
    /**
     * Selectors built in the same test share this database, so a failure recorded through one is
     * seen by the next.
     */
    private final RouteDatabase routeDatabase = new RouteDatabase();

    private RouteSelector newSelector() {
        return new RouteSelector(address, routeDatabase, call, EventListener.NONE);
    }

    private static String describe(List<Route> routes) {
        StringBuilder sb = new StringBuilder();
        for (Route route : routes) {
            sb.append(((InetSocketAddress) route.proxy().address()).getHostString()).append('@')
                    .append(route.socketAddress().getAddress().getHostAddress()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void yieldsEachProxyWithItsResolvedAddresses() throws IOException {
        RouteSelector selector = newSelector();
        assertEquals("proxy-a@10.0.0.10 proxy-a@10.0.0.11", describe(selector.next().getAll()));
        assertEquals("proxy-b@10.0.0.20 proxy-b@10.0.0.21", describe(selector.next().getAll()));
        assertFalse(selector.hasNext());
    }

    @Test
    public void failedRouteIsPostponedToTheEnd() throws IOException {
        RouteSelector first = newSelector();
        Route failed = first.next().next();
        first.connectFailed(failed, new IOException("refused"));
        // The failure is reported to the ProxySelector with the proxy's own address, not the
        // resolved IP.
        assertEquals(Collections.singletonList(proxyA.address()), failedAtSelector);

        RouteSelector selector = newSelector();
        assertEquals("proxy-a@10.0.0.11", describe(selector.next().getAll()));
        assertEquals("proxy-b@10.0.0.20 proxy-b@10.0.0.21", describe(selector.next().getAll()));
        // The postponed route remains, so the selector still has one more selection.
        assertTrue(selector.hasNext());
        assertEquals("proxy-a@10.0.0.10", describe(selector.next().getAll()));
        assertFalse(selector.hasNext());
    }
}
