package network.route;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Route;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RouteDatabase;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/** Selects routes to connect to an origin server. */
public final class RouteSelector {
  private final Address address;
  private final RouteDatabase routeDatabase;
  private final Call call;
  private final EventListener eventListener;

  /* The proxies to try and the socket addresses of the current one. */
  private List<Proxy> proxies = Collections.emptyList();
  private List<InetSocketAddress> inetSocketAddresses = Collections.emptyList();
  private int nextProxyIndex;

  /* Routes that have failed and worth trying as a next choice. */
  private final List<Route> failedRoutes = new ArrayList<>();

  public RouteSelector(Address address, RouteDatabase routeDatabase, Call call,
                       EventListener eventListener) {
    this.address = address;
    this.routeDatabase = routeDatabase;
    this.call = call;
    this.eventListener = eventListener;

    resetProxies(address.url(), address.proxy());
  }

  /**
   * Returns true if there's another route to attempt.
   */
  public boolean hasNext() {
    return hasNextProxy() || !failedRoutes.isEmpty();
  }

  public Selection next() throws IOException {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }

    // Compute the next route to attempt.
    List<Route> routes = new ArrayList<>();
    while (hasNextProxy()) {
      Proxy proxy = nextProxy();
      for (int i = 0, size = inetSocketAddresses.size(); i < size; i++) {
        Route route = new Route(address, proxy, inetSocketAddresses.get(i));
        if (routeDatabase.shouldPostpone(route)) {
          failedRoutes.add(route);
        } else {
          routes.add(route);
        }
      }

      if (!routes.isEmpty()) {
        break;
      }
    }

    if (routes.isEmpty()) {
      // We've exhausted all Proxies so fallback to the failed routes.
      routes.addAll(failedRoutes);
      failedRoutes.clear();
    }

    return new Selection(routes);
  }

  /**
   * Clients should invoke this method when they encounter a connectivity failure on a connection
   * returned by this route selector.
   */
  public void connectFailed(Route failedRoute, IOException failure) {
    if (failedRoute.proxy().type() != Proxy.Type.DIRECT && address.proxySelector() != null) {
      // Tell the proxy selector about the failed connection.
      address.proxySelector().connectFailed(
          address.url().uri(), failedRoute.proxy().address(), failure);
    }

    routeDatabase.failed(failedRoute);
  }

  /** Prepares the proxy servers to try. */
  private void resetProxies(HttpUrl url, Proxy proxy) {
    // If the user specifies a proxy, try that and only that.
    if (proxy != null) {
      proxies = Collections.singletonList(proxy);
    } else {
      // Otherwise ask the ProxySelector, falling back to a direct connection.
      List<Proxy> proxiesOrNull = address.proxySelector().select(url.uri());
      proxies = proxiesOrNull != null && !proxiesOrNull.isEmpty()
          ? Util.toImmutableList(proxiesOrNull)
          : Util.immutableListOf(new Proxy[] { Proxy.NO_PROXY });
    }
    nextProxyIndex = 0;
  }

  /** Returns true if there's another proxy to try. */
  private boolean hasNextProxy() {
    return nextProxyIndex < proxies.size();
  }

  /** Returns the next proxy to try. May be PROXY.NO_PROXY but never null. */
  private Proxy nextProxy() throws IOException {
    if (!hasNextProxy()) {
      throw new SocketException(codec.StringDecoder.decode(new byte[] {}, "") + address.url().host()
          + codec.StringDecoder.decode(new byte[] {}, "") + proxies);
    }
    Proxy result = proxies.get(nextProxyIndex++);
    resetInetSocketAddresses(result);
    return result;
  }

  /** Prepares the socket addresses to attempt for the current proxy or host. */
  private void resetInetSocketAddresses(Proxy proxy) throws IOException {
    inetSocketAddresses = new ArrayList<>();

    String socketHost;
    int socketPort;
    if (proxy.type() == Proxy.Type.DIRECT || proxy.type() == Proxy.Type.SOCKS) {
      socketHost = address.url().host();
      socketPort = address.url().port();
    } else {
      SocketAddress proxyAddress = proxy.address();
      if (!(proxyAddress instanceof InetSocketAddress)) {
        throw new IllegalArgumentException(codec.StringDecoder.decode(new byte[] {}, "") + proxyAddress.getClass());
      }
      InetSocketAddress proxySocketAddress = (InetSocketAddress) proxyAddress;
      socketHost = socketAddressHost(proxySocketAddress);
      socketPort = proxySocketAddress.getPort();
    }

    if (socketPort < 1 || socketPort > 65535) {
      throw new SocketException(codec.StringDecoder.decode(new byte[] {}, "") + socketHost + codec.StringDecoder.decode(new byte[] {}, "") + socketPort + codec.StringDecoder.decode(new byte[] {}, ""));
    }

    // SOCKS proxies get the unresolved host name.
    if (proxy.type() == Proxy.Type.SOCKS) {
      inetSocketAddresses.add(InetSocketAddress.createUnresolved(socketHost, socketPort));
      return;
    }

    // Resolve the host and try each of its addresses.
    eventListener.dnsStart(call, socketHost);
    List<InetAddress> addresses = address.dns().lookup(socketHost);
    if (addresses.isEmpty()) {
      throw new UnknownHostException(address.dns() + codec.StringDecoder.decode(new byte[] {}, "") + socketHost);
    }
    eventListener.dnsEnd(call, socketHost, addresses);

    for (int i = 0, size = addresses.size(); i < size; i++) {
      InetAddress inetAddress = addresses.get(i);
      inetSocketAddresses.add(new InetSocketAddress(inetAddress, socketPort));
    }
  }

  /** A selection of proxies and socket addresses to be tried in order. */
  public static final class Selection {
    private final List<Route> routes;
    private int nextIndex = 0;

    Selection(List<Route> routes) {
      this.routes = routes;
    }

    public boolean hasNext() {
      return nextIndex < routes.size();
    }

    public Route next() {
      if (!hasNext()) {
        throw new NoSuchElementException();
      }
      return routes.get(nextIndex++);
    }

    public List<Route> getAll() {
      return new ArrayList<>(routes);
    }
  }

  static String socketAddressHost(InetSocketAddress socketAddress) {
    // Unresolved address: hand the host name on as it is.
    InetAddress address = socketAddress.getAddress();
    if (address == null) {
      return socketAddress.getHostName();
    }

    // Resolved address: use its literal IP address.
    return address.getHostAddress();
  }
}
