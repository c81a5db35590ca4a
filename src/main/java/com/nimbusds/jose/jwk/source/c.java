package com.nimbusds.jose.jwk.source;

import com.nimbusds.jose.jwk.JWKSet;

/**
 * Singleton evaluator that always requires a refresh. All instances are equal and hash to 0.
 */
public class c extends JWKSetCacheRefreshEvaluator {
  public static final c a = new c();
  
  public static c getInstance() {
    return a;
  }
  
  @Override
  public boolean requiresRefresh(JWKSet cachedJWKSet) {
    return true;
  }
  
  @Override
  public boolean equals(Object object) {
    return object instanceof c;
  }
  
  @Override
  public int hashCode() {
    return 0;
  }
}
