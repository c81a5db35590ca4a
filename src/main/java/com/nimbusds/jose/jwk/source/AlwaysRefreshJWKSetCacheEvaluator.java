/*
 * A cache refresh evaluator whose requiresRefresh answers true for any cached JWK set, null
 * included, without reading it; getInstance returns the shared INSTANCE.
 */
package com.nimbusds.jose.jwk.source;

import com.nimbusds.jose.jwk.JWKSet;

public class AlwaysRefreshJWKSetCacheEvaluator extends JWKSetCacheRefreshEvaluator {
  public static final AlwaysRefreshJWKSetCacheEvaluator INSTANCE = new AlwaysRefreshJWKSetCacheEvaluator();
  
  public static AlwaysRefreshJWKSetCacheEvaluator getInstance() {
    return INSTANCE;
  }
  
  @Override
  public boolean requiresRefresh(JWKSet cachedJWKSet) {
    return true;
  }
  
  @Override
  public boolean equals(Object object) {
    return object instanceof AlwaysRefreshJWKSetCacheEvaluator;
  }
  
  @Override
  public int hashCode() {
    // The hash is constant to stay consistent with equals, which treats every instance of this
    // class as equal.
    return 0;
  }
}
