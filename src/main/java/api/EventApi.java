package api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The house-ad server: an ad's playback and click events. */
public interface EventApi {
    @POST("event")
    Observable<ResponseBody> report(@Body RequestBody body);
}
