/*
 * Extends AdListener with an attach hook that receives AdInfo and does nothing by default.
 */
package app.events;

import ads.AdInfo;
import ads.AdListener;

public interface AdStateListener extends AdListener {

    default void attach(AdInfo adInfo) {
    }
}
