package examples.jwk;

import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jose.jwk.source.CachingJWKSetSource;
import com.nimbusds.jose.jwk.source.JWKSetCacheRefreshEvaluator;
import com.nimbusds.jose.jwk.source.JWKSetSource;
import com.nimbusds.jose.jwk.source.a_2;
import com.nimbusds.jose.jwk.source.c;
import com.nimbusds.jose.jwk.source.d;
import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jose.util.cache.CachedObject;

import org.junit.Test;

public class JwkExample {

    static final class FetchOnceCache extends a_2 {
        FetchOnceCache(JWKSetSource source, long timeToLive) {
            super(source, timeToLive);
        }

        @Override
        public JWKSet getJWKSet(JWKSetCacheRefreshEvaluator evaluator, long now, SecurityContext context)
                throws com.nimbusds.jose.KeySourceException {
            CachedObject cached = c();
            if (cached == null || cached.isExpired(now)) cached = a(getSource().getJWKSet(evaluator, now, context), now);
            return (JWKSet) cached.get();
        }
    }

    @Test
    public void cacheAKeySet() throws Exception {
        RSAKey key = new RSAKeyGenerator(2048).keyID("key-1").generate();
        JWKSetSource<SecurityContext> server = new JWKSetSource<SecurityContext>() {
            @Override
            public JWKSet getJWKSet(JWKSetCacheRefreshEvaluator evaluator, long now, SecurityContext context) {
                System.out.println("   (fetching the key set at t=" + now + ")");
                return new JWKSet(key.toPublicJWK());
            }

            @Override
            public void close() {
            }
        };
        CachingJWKSetSource<SecurityContext> caching = new CachingJWKSetSource<>(server, 60_000, 1_000, null);
        System.out.println("N1 first lookup:");
        caching.getJWKSet(d.getInstance(), 1_000, null);
        System.out.println("N1 lookup with d (never refresh), served from cache:");
        caching.getJWKSet(d.getInstance(), 2_000, null);
        System.out.println("N1 lookup with c (force refresh):");
        caching.getJWKSet(c.getInstance(), 3_000, null);

        FetchOnceCache cache = new FetchOnceCache(server, 10_000);
        JWKSet set = cache.getJWKSet(d.a, 5_000, null);
        System.out.println("N2 cached key " + set.getKeys().get(0).getKeyID() + " expires at t=" + cache.c().getExpirationTime());
    }
}
