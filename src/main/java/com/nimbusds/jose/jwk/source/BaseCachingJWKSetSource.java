package com.nimbusds.jose.jwk.source;

import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.util.cache.CachedObject;

/**
 * Holds one cached JWK set. cachedJWKSet is volatile, so a set stored through setCachedJWKSet is visible to readers on
 * other threads.
 */
public abstract class BaseCachingJWKSetSource extends JWKSetSourceWrapper {
  public volatile CachedObject cachedJWKSet;
  
  public final long timeToLive;
  
  public BaseCachingJWKSetSource(JWKSetSource source, long timeToLive) {
    super(source);
    this.timeToLive = timeToLive;
  }
  
  public CachedObject cacheJWKSet(JWKSet newJWKSet, long timeToLive) {
    long currentTime = currentTimeMillis();
    CachedObject cachedJWKSet = new CachedObject(newJWKSet, currentTime, CachedObject.computeExpirationTime(timeToLive, getTimeToLive()));
    setCachedJWKSet(cachedJWKSet);
    return cachedJWKSet;
  }
  
  /**
   * The clock for every timestamp this cache records.
   */
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
  
  public long getTimeToLive() {
    return this.timeToLive;
  }
  
  public CachedObject getCachedJWKSet() {
    return this.cachedJWKSet;
  }
  
  public void setCachedJWKSet(CachedObject cachedJWKSet) {
    this.cachedJWKSet = cachedJWKSet;
  }
}
