package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import la.a0_2;
import la.b0;

import ma.c_2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class ApiFactory {

    /**
     * apiUrl must end with "/", or Retrofit's builder throws. Each call builds a new client and
     * Retrofit instance, and nothing is cached.
     */
    public static PlayerApi create(String apiUrl) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.j = true;
        Gson gson = gsonBuilder.create();

        xa.a_2 interceptor = new xa.a_2();
        interceptor.a = 4;

        a0_2 clientBuilder = new a0_2();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.u = c_2.b(unit);
        clientBuilder.w = c_2.b(unit);
        clientBuilder.v = c_2.b(unit);
        clientBuilder.c.add(interceptor);
        b0 client = new b0(clientBuilder);

        // Retrofit uses the first converter that accepts a type. Scalars must come first, or Gson
        // would claim String responses.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(PlayerApi.class);
    }
}
