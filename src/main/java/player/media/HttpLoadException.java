package player.media;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.o_2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class HttpLoadException extends IOException {

  public final o_2 dataSpec;
  public final Uri uri;

  public final Map<String, List<String>> responseHeaders;

  public final long bytesLoaded;

  public HttpLoadException(o_2 dataSpec, Uri uri, Map<String,
      List<String>> responseHeaders, long bytesLoaded,
      Throwable rootCause) {
    super(rootCause);
    this.dataSpec = dataSpec;
    this.uri = uri;
    this.responseHeaders = responseHeaders;
    this.bytesLoaded = bytesLoaded;
  }

}
