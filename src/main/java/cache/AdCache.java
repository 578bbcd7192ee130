package cache;

import androidx.lifecycle.MutableLiveData;

import model.AdInfo;

/** The one house ad that is loaded and waiting to be shown. */
public class AdCache {
    private static final AdCache instance = new AdCache();

    public final MutableLiveData<AdInfo> cachedAd = new MutableLiveData<>();

    public static AdCache getInstance() {
        return instance;
    }
}
