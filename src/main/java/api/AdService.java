package api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The house-ad server: an ad for a slot. */
public interface AdService {
    @POST("ad")
    Observable<ResponseBody> fetchAd(@Body RequestBody body);
}
