package analytics.connector;

import java.util.Set;

public interface AnalyticsBridge {

  void setUserProperties(Set properties);

  com.google.firebase.analytics.connector.a_2.b_2 getListener();

  void clearListener();
}
