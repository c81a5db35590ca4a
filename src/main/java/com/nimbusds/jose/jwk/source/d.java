package com.nimbusds.jose.jwk.source;

import com.nimbusds.jose.jwk.JWKSet;

/**
 * Singleton evaluator that never requires a refresh. All instances are equal and hash to 0.
 */
public class d extends JWKSetCacheRefreshEvaluator {
  public static final d a = new d();
  
  public static d getInstance() {
    return a;
  }
  
  @Override
  public boolean requiresRefresh(JWKSet cachedJWKSet) {
    return false;
  }
  
  @Override
  public boolean equals(Object object) {
    return object instanceof d;
  }
  
  @Override
  public int hashCode() {
    return 0;
  }
}
