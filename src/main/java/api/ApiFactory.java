/*
 * Builds a Retrofit client for the player API at the given base URL, using lenient Gson parsing,
 * full body logging and 60-second connect, write and read timeouts. Each call creates a new
 * OkHttpClient and Retrofit instance.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class ApiFactory {

    public static PlayerApi create(String apiUrl) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept slightly malformed JSON from the server instead of
        // throwing.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of each request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(60, unit);
        clientBuilder.writeTimeout(60, unit);
        clientBuilder.readTimeout(60, unit);
        clientBuilder.addInterceptor(interceptor);
        OkHttpClient client = clientBuilder.build();

        // Retrofit requires the base URL to end in "/" and throws IllegalArgumentException
        // otherwise. Scalars is registered before Gson, and Retrofit uses the first converter that
        // accepts a type. So String results such as getSeriesInfo come back as raw text, and model
        // types fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(PlayerApi.class);
    }
}
