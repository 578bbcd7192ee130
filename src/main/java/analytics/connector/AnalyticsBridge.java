/*
 * Contract for pushing a set of user properties to an analytics connector and for getting or
 * clearing its listener.
 */
package analytics.connector;

import java.util.Set;

public interface AnalyticsBridge {

  void setUserProperties(Set properties);

  com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener getListener();

  void clearListener();
}
