package com.dortavel.net;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.dortavel.common.util.digest.EncryptUtils;
import com.dortavel.common.util.digest.UrlUtils;
import com.dortavel.api2.ServiceCreator;
import com.dortavel.api.retrofit.ServiceFactory;
import com.dortavel.rx.IdentityFunction;
import com.dortavel.rx.NonEmptyPredicate;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from Builder. post() sends params as a form body it builds itself, and get()
 * passes the map to postFields.
 */
public class ApiRequest {
    private static final IdentityFunction responseTransformer = new IdentityFunction();

    public interface ResponseCache {

        String getCachedJson(String key);

        void saveCachedJson(String key, String json);

        boolean isValidJson(String json);
    }

    interface ApiService {
        @FormUrlEncoded
        @POST("{path}")
        Observable<String> postFields(
                @HeaderMap Map<String, String> headers,
                @Path(value = "path", encoded = true) String path,
                @FieldMap Map<String, Object> params
        );

        @POST("{path}")
        Observable<String> postBody(
                @HeaderMap Map<String, String> headers,
                @Path(value = "path", encoded = true) String path,
                @Body RequestBody body
        );
    }

    private Map<String, String> headers;
    Map<String, Object> params;
    private ServiceCreator strategy;
    ResponseCache cache;
    String path;
    private boolean useCache;
    private boolean post;
    /**
     * This captures this while the other fields are still unset. It reads cache, path and params
     * only when applied, after the constructor has finished.
     */
    private Function<String, String> cacheWriter = new CacheWriter(this);

    private ApiRequest(Builder builder) {
        this.headers = builder.headers;
        this.params = builder.params;
        this.path = builder.url;
        this.strategy = builder.strategy;
        this.cache = builder.cache;
        this.useCache = builder.useCache;
        this.post = builder.post;
    }

    /**
     * The request the builder described: post() when the builder was told post, else get().
     */
    public Observable<String> observable() {
        return post ? post() : get();
    }

    public Observable<String> post() {
        ApiService service = strategy.create(ApiService.class);
        String json = buildQuery(params);
        // The buildQuery result is sent as the body under a form content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), json);
        Observable<String> data = service.postBody(headers, path, body).map(responseTransformer);
        // Caching applies only after setUseCache(true). useCache defaults to false.
        return useCache ? withCache(data) : data;
    }

    public Observable<String> get() {
        ApiService service = strategy.create(ApiService.class);
        Observable<String> data = service.postFields(headers, path, params).map(responseTransformer);
        return useCache ? withCache(data) : data;
    }

    private static String buildQuery(Map<String, Object> params) {
        // Entries with a null key or value are dropped, and keys and values are URL-encoded as
        // UTF-8. For example, {a=1, b=null, c=x y} gives "a=1&c=x+y", in the map's iteration
        // order. An empty string comes back when nothing remains.
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> list = new ArrayList<>(params.size());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key != null && value != null) {
                list.add(UrlUtils.encodeUtf8(key) + '=' + UrlUtils.encodeUtf8(String.valueOf(value)));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String pair : list) {
            sb.append(pair).append('&');
        }
        if (sb.length() == 0) {
            return "";
        }
        // Strips the '&' appended after the last pair.
        return sb.substring(0, sb.length() - 1);
    }

    private Observable<String> readCache() {
        // getCachedJson runs when readCache is called, on the calling thread, because the argument
        // is evaluated before Observable.just. It does not wait for a subscription.
        return Observable.just(cache.getCachedJson(cacheKey(path, params)))
                .subscribeOn(Schedulers.io());
    }

    // Combines the cached response with the network one; valid network responses are written to the cache
    private Observable<String> withCache(Observable<String> data) {
        Scheduler thread = AndroidSchedulers.mainThread();
        return Observable.concat(readCache().observeOn(thread), data.map(cacheWriter).observeOn(thread).subscribeOn(Schedulers.io()))
                .filter(new NonEmptyPredicate());
    }

    static String cacheKey(String path, Map<String, Object> params) {
        // The key depends on params.toString(), so equal entries in a different iteration order
        // give a different key.
        String content = path + params.toString();
        return EncryptUtils.hashString(content);
    }

    public static Builder builder(String url, Map<String, Object> params) {
        return new Builder(url, params);
    }

    public static final class Builder {
        private Map<String, String> headers;
        private Map<String, Object> params;
        private ServiceCreator strategy;
        private ResponseCache cache;
        private String url;
        private boolean useCache;
        private boolean post;

        private Builder(String url, Map<String, Object> params) {
            this.url = url;
            // A null map becomes an empty HashMap, so cacheKey never calls toString on null.
            this.params = (params == null) ? new HashMap<String, Object>() : params;
            this.headers = new HashMap<>();
            this.strategy = ServiceFactory.getDefault();
            // Every request gets a DaoResponseCache. It is used only when useCache is true.
            this.cache = new DaoResponseCache();
        }

        public Builder setStrategy(ServiceCreator strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder withServiceCreator(ServiceCreator strategy) {
            return setStrategy(strategy);
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder post() {
            this.post = true;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }

        /**
         * Uploads go through the same service and body as other requests.
         */
        public ApiRequest buildForUpload() {
            return build();
        }
    }
}
