/*
 * Lazily builds one shared Retrofit client with Gson conversion and returns it on every call.
 */
package Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The system property is read once at class load, so changing school.server later has no
     * effect; the appended /eapi/ supplies the trailing slash Retrofit requires.
     */
    public static final String BASE_URL = System.getProperty("school.server", "http://school.example") + "/eapi/";


    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
