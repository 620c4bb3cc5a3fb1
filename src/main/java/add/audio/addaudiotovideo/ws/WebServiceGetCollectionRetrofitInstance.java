/*
 * Builds the Retrofit client for the version endpoint, with an RxJava2 call adapter so methods can
 * return Observable and a Gson converter for the JSON body.
 */
package add.audio.addaudiotovideo.ws;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServiceGetCollectionRetrofitInstance {

    /**
     * The version server's address. It points at this machine, where the stand-in of
     * stubs/version-server answers (started as the README says).
     */
    public static String BASE_URL = "http://localhost:8089/";

    /**
     * Built on each call, so a changed BASE_URL takes effect.
     */
    public static WebServiceGetCollection getService() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebServiceGetCollection.class);
    }
}
