/*
 * Tests two caching JWK set sources against an origin that counts its fetches and always returns
 * the same JWKSet. One test exercises the library's CachingJWKSetSource with the never and always
 * refresh evaluators. The other uses a small subclass of BaseCachingJWKSetSource that refetches
 * only when its cached entry is missing or expired at the time the caller passes in.
 */
package com.nimbusds.jose.jwk.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jose.util.cache.CachedObject;

import org.junit.Test;

public class JwkSetCacheTest {
    private final JWKSet jwkSet = new JWKSet();
    private int fetches;
    private final JWKSetSource<SecurityContext> origin = new JWKSetSource<SecurityContext>() {
        @Override
        public JWKSet getJWKSet(JWKSetCacheRefreshEvaluator evaluator, long now, SecurityContext context) {
            // Each call here is one fetch, and the tests count these to tell a cache hit from a
            // reload.
            fetches++;
            return jwkSet;
        }

        @Override
        public void close() {
        }
    };

    /** The caller's part: serves the cached set until it expires. */
    static final class TimedCache extends BaseCachingJWKSetSource {
        TimedCache(JWKSetSource source, long timeToLive) {
            super(source, timeToLive);
        }

        @Override
        public JWKSet getJWKSet(JWKSetCacheRefreshEvaluator evaluator, long now, SecurityContext context)
                throws com.nimbusds.jose.KeySourceException {
            CachedObject cached = getCachedJWKSet();
            // The evaluator is not consulted, so only time decides, and isExpired(now) turns true
            // once now reaches the expiration time.
            if (cached == null || cached.isExpired(now)) {
                cached = cacheJWKSet(getSource().getJWKSet(evaluator, now, context), now);
            }
            return (JWKSet) cached.get();
        }
    }

    @Test
    public void n1_forcingEvaluatorReloadsAndNeverEvaluatorKeepsCache() throws Exception {
        // Time to live is 60 s and the refresh timeout 1 s, with no event listener; the longs
        // passed below act as the current time.
        CachingJWKSetSource<SecurityContext> cache = new CachingJWKSetSource<>(origin, 60_000, 1_000, null);
        assertSame(jwkSet, cache.getJWKSet(NeverRefreshJWKSetCacheEvaluator.getInstance(), 1_000, null));
        assertSame(jwkSet, cache.getJWKSet(NeverRefreshJWKSetCacheEvaluator.getInstance(), 2_000, null));
        assertEquals(1, fetches);
        cache.getJWKSet(AlwaysRefreshJWKSetCacheEvaluator.getInstance(), 3_000, null);
        assertEquals(2, fetches);
    }

    @Test
    public void n2_cachedSetExpiresAfterTimeToLive() throws Exception {
        TimedCache cache = new TimedCache(origin, 1_000);
        assertSame(jwkSet, cache.getJWKSet(AlwaysRefreshJWKSetCacheEvaluator.INSTANCE, 5_000, null));
        assertSame(jwkSet, cache.getCachedJWKSet().get());
        // Expiration is the fetch time plus time to live, 5000 + 1000 = 6000, so a call at 5999
        // still hits the cache and one at 6000 reloads.
        assertEquals(6_000, cache.getCachedJWKSet().getExpirationTime());
        cache.getJWKSet(AlwaysRefreshJWKSetCacheEvaluator.INSTANCE, 5_999, null);
        assertEquals(1, fetches);
        cache.getJWKSet(AlwaysRefreshJWKSetCacheEvaluator.INSTANCE, 6_000, null);
        assertEquals(2, fetches);
    }
}
