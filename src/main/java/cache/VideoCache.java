package cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Creatives on disk: where a URL's file is kept, and what a player should open for that URL. */
public class VideoCache {
    private static VideoCache instance;
    private final File dir;

    private VideoCache(Context context) {
        dir = new File(context.getCacheDir(), "ad-cache");
    }

    public static synchronized VideoCache get(Context context) {
        if (instance == null) {
            instance = new VideoCache(context.getApplicationContext());
        }
        return instance;
    }

    public File fileFor(String url) {
        dir.mkdirs();
        return new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** The local file when the creative was preloaded, else the URL itself. */
    public String getProxyUrl(String url) {
        File file = fileFor(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }
}
