package com.nimbusds.jose.jwk.source;

import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.util.cache.CachedObject;

/**
 * Holds one cached JWK set. b is volatile, so a set stored through d is visible to readers on
 * other threads.
 */
public abstract class a_2 extends JWKSetSourceWrapper {
  public volatile CachedObject b;
  
  public final long c;
  
  public a_2(JWKSetSource source, long timeToLive) {
    super(source);
    this.c = timeToLive;
  }
  
  public CachedObject a(JWKSet newJWKSet, long timeToLive) {
    long currentTime = b();
    CachedObject cachedJWKSet = new CachedObject(newJWKSet, currentTime, CachedObject.computeExpirationTime(timeToLive, getTimeToLive()));
    d(cachedJWKSet);
    return cachedJWKSet;
  }
  
  /**
   * The clock for every timestamp this cache records.
   */
  public long b() {
    return System.currentTimeMillis();
  }
  
  public long getTimeToLive() {
    return this.c;
  }
  
  public CachedObject c() {
    return this.b;
  }
  
  public void d(CachedObject cachedJWKSet) {
    this.b = cachedJWKSet;
  }
}
