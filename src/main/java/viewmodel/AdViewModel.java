package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cache.AdCache;
import model.AdInfo;

/** State of a house-ad screen: the loaded ad (from the cache), mute and the countdown. */
public class AdViewModel extends ViewModel {
    public final LiveData<AdInfo> adInfo = AdCache.getInstance().cachedAd;
    public final MutableLiveData<Boolean> audioMuted = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> countDown = new MutableLiveData<>();

    public void toggleAudio() {
        audioMuted.setValue(!Boolean.TRUE.equals(audioMuted.getValue()));
    }
}
