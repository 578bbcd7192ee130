/*
 * Source of ad data that callers can read and ask to refresh.
 */
package app.callbacks;

import java.io.IOException;

public interface AdProvider {

    model.AdData getAdData() throws IOException;

    void refresh();
}
