/*
 * Carries the request spec, target URI, response headers and byte count of an HTTP load that
 * failed, wrapped around the underlying cause.
 */
package player.media;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class HttpLoadException extends IOException {

  public final DataSpec dataSpec;
  public final Uri uri;

  public final Map<String, List<String>> responseHeaders;

  /**
   * Bytes read before the failure, as supplied by the code that threw.
   */
  public final long bytesLoaded;

  public HttpLoadException(DataSpec dataSpec, Uri uri, Map<String,
      List<String>> responseHeaders, long bytesLoaded,
      Throwable rootCause) {
    super(rootCause);
    this.dataSpec = dataSpec;
    this.uri = uri;
    this.responseHeaders = responseHeaders;
    this.bytesLoaded = bytesLoaded;
  }

}
