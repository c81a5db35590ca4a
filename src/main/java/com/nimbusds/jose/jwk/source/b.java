package com.nimbusds.jose.jwk.source;

import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jose.util.events.Event;

import java.util.Objects;

/**
 * Base for JWK set source events. The source must not be null, but the context may be null.
 */
public abstract class b implements Event {
  public final JWKSetSource a;
  
  public final SecurityContext b;
  
  public b(JWKSetSource source, SecurityContext context) {
    Objects.requireNonNull(source);
    this.a = source;
    this.b = context;
  }
  
  @Override
  public SecurityContext getContext() {
    return this.b;
  }
  
  @Override
  public JWKSetSource<SecurityContext> getSource() {
    return this.a;
  }
}
