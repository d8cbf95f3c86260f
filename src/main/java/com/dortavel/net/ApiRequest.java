package com.dortavel.net;

import a.a.d.e;
import a.a.f_2;
import a.a.l;

import b.af;
import b.y;

import com.dortavel.common.util.digest.EncryptUtils;
import com.dortavel.api2.ServiceCreator;
import com.dortavel.api.retrofit.ServiceFactory;
import com.dortavel.rx.IdentityFunction;
import com.dortavel.rx.NonEmptyPredicate;

import d.c.j;
import d.c.o;
import d.c.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from Builder. post() sends params as a text body, and get() passes the map
 * to postFields.
 */
public class ApiRequest {
    private static final IdentityFunction responseTransformer = new IdentityFunction();

    public interface ResponseCache {

        String getCachedJson(String key);

        void saveCachedJson(String key, String json);

        boolean isValidJson(String json);
    }

    interface ApiService {
        @d.c.e
        @o(a = "{path}")
        f_2<String> postFields(
                @j Map<String, String> headers,
                @s(a = "path", b = true) String path,
                @d.c.d_2 Map<String, Object> params
        );

        @o(a = "{path}")
        f_2<String> postBody(
                @j Map<String, String> headers,
                @s(a = "path", b = true) String path,
                @d.c.a_2 af body
        );
    }

    private Map<String, String> headers;
    Map<String, Object> params;
    private ServiceCreator strategy;
    ResponseCache cache;
    String path;
    private boolean useCache;
    /**
     * This captures this while the other fields are still unset. It reads cache, path and params
     * only when applied, after the constructor has finished.
     */
    private e<String, String> cacheWriter = new CacheWriter(this);

    private ApiRequest(Builder builder) {
        this.headers = builder.headers;
        this.params = builder.params;
        this.path = builder.url;
        this.strategy = builder.strategy;
        this.cache = builder.cache;
        this.useCache = builder.useCache;
    }

    public f_2<String> post() {
        ApiService service = strategy.create(ApiService.class);
        String json = buildQuery(params);
        // The buildQuery result is sent as the raw body under a form content type.
        af body = af.a(y.a("application/x-www-form-urlencoded"), json);
        f_2<String> data = service.postBody(headers, path, body).b(responseTransformer);
        // Caching applies only after setUseCache(true). useCache defaults to false.
        return useCache ? withCache(data) : data;
    }

    public f_2<String> get() {
        ApiService service = strategy.create(ApiService.class);
        f_2<String> data = service.postFields(headers, path, params).b(responseTransformer);
        return useCache ? withCache(data) : data;
    }

    private static String buildQuery(Map<String, Object> params) {
        // Entries with a null key or value are dropped. For example, {a=1, b=null, c=x} gives
        // "a=1&c=x", in the map's iteration order. An empty string comes back when nothing
        // remains.
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> list = new ArrayList<>(params.size());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key != null && value != null) {
                list.add(key + '=' + value);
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

    private f_2<String> readCache() {
        // getCachedJson runs when readCache is called, on the calling thread, because the argument
        // is evaluated before f_2.a. It does not wait for a subscription.
        return f_2.a(cache.getCachedJson(cacheKey(path, params)))
                .b(a.a.h.a_2.b());
    }

    // Combines the cached response with the network one; valid network responses are written to the cache
    private f_2<String> withCache(f_2<String> data) {
        l thread = a.a.a.b.a_2.a();
        return f_2.a(readCache().a(thread), data.b(cacheWriter).a(thread).b(a.a.h.a_2.b()))
                .a(new NonEmptyPredicate());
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

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
