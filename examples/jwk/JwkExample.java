/*
 * Puts two caching key-set sources in front of an in-memory source. That source returns the public
 * part of a freshly generated 2048-bit RSA key and prints each time it is asked.
 * CachingJWKSetSource is queried at t=1000, 2000 and 3000 with never-refresh and always-refresh
 * evaluators, so the prints show when the source is consulted. FetchOnceCache is a minimal
 * BaseCachingJWKSetSource subclass whose expiry time is then printed.
 */
package examples.jwk;

import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jose.jwk.source.AlwaysRefreshJWKSetCacheEvaluator;
import com.nimbusds.jose.jwk.source.BaseCachingJWKSetSource;
import com.nimbusds.jose.jwk.source.CachingJWKSetSource;
import com.nimbusds.jose.jwk.source.JWKSetCacheRefreshEvaluator;
import com.nimbusds.jose.jwk.source.JWKSetSource;
import com.nimbusds.jose.jwk.source.NeverRefreshJWKSetCacheEvaluator;
import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jose.util.cache.CachedObject;

import org.junit.Test;

public class JwkExample {

    /**
     * It fetches from the wrapped source only when nothing is cached or the cached entry has
     * expired at now. The evaluator is just passed on to the source.
     */
    static final class FetchOnceCache extends BaseCachingJWKSetSource {
        FetchOnceCache(JWKSetSource source, long timeToLive) {
            super(source, timeToLive);
        }

        @Override
        public JWKSet getJWKSet(JWKSetCacheRefreshEvaluator evaluator, long now, SecurityContext context)
                throws com.nimbusds.jose.KeySourceException {
            CachedObject cached = getCachedJWKSet();
            // With a time to live of 10000 ms, caching at t=5000 gives an expiration time of
            // 15000. A lookup before that time returns the cached set.
            if (cached == null || cached.isExpired(now)) cached = cacheJWKSet(getSource().getJWKSet(evaluator, now, context), now);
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
        // The arguments are a time to live of 60000 ms, a refresh timeout of 1000 ms and no event
        // listener.
        CachingJWKSetSource<SecurityContext> caching = new CachingJWKSetSource<>(server, 60_000, 1_000, null);
        System.out.println("N1 first lookup:");
        // The cache starts empty, so this first call reaches the source and prints a fetch at
        // t=1000.
        caching.getJWKSet(NeverRefreshJWKSetCacheEvaluator.getInstance(), 1_000, null);
        System.out.println("N1 lookup with NeverRefreshJWKSetCacheEvaluator, served from cache:");
        // At t=2000 the entry is still within its 60000 ms lifetime, and the evaluator asks for no
        // refresh.
        caching.getJWKSet(NeverRefreshJWKSetCacheEvaluator.getInstance(), 2_000, null);
        System.out.println("N1 lookup with AlwaysRefreshJWKSetCacheEvaluator:");
        // The always-refresh evaluator makes the cache go back to the source even though the entry
        // has not expired.
        caching.getJWKSet(AlwaysRefreshJWKSetCacheEvaluator.getInstance(), 3_000, null);

        FetchOnceCache cache = new FetchOnceCache(server, 10_000);
        JWKSet set = cache.getJWKSet(NeverRefreshJWKSetCacheEvaluator.INSTANCE, 5_000, null);
        System.out.println("N2 cached key " + set.getKeys().get(0).getKeyID() + " expires at t=" + cache.getCachedJWKSet().getExpirationTime());
    }
}
