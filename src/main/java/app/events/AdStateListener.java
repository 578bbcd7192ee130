package app.events;

import ads.AdInfo;
import ads.AdListener;

public interface AdStateListener extends AdListener {

    void attach(AdInfo adInfo);
}
