/*
 * A cache refresh evaluator whose requiresRefresh answers false for any cached JWK set, null
 * included, without reading it; getInstance returns the shared INSTANCE.
 */
package com.nimbusds.jose.jwk.source;

import com.nimbusds.jose.jwk.JWKSet;

public class NeverRefreshJWKSetCacheEvaluator extends JWKSetCacheRefreshEvaluator {
  public static final NeverRefreshJWKSetCacheEvaluator INSTANCE = new NeverRefreshJWKSetCacheEvaluator();
  
  public static NeverRefreshJWKSetCacheEvaluator getInstance() {
    return INSTANCE;
  }
  
  @Override
  public boolean requiresRefresh(JWKSet cachedJWKSet) {
    return false;
  }
  
  @Override
  public boolean equals(Object object) {
    // Equality is by type, so any two instances of this class or a subclass are equal, and
    // hashCode is constant to match.
    return object instanceof NeverRefreshJWKSetCacheEvaluator;
  }
  
  @Override
  public int hashCode() {
    return 0;
  }
}
