/*
 * Retrofit turns getVersion into a GET of version.json relative to the base URL. With the RxJava2
 * adapter, the request runs on subscription and emits the decoded list once.
 */
package add.audio.addaudiotovideo.ws;

import add.audio.addaudiotovideo.other.ModelAppVersion;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The version server's API: GET version.json answers a list such as [{"Id":1,"Version":3}].
 */
public interface WebServiceGetCollection {
    @GET("version.json")
    Observable<List<ModelAppVersion>> getVersion();
}
