/*
 * Base for events that carry the JWK set source that raised them and a security context, both
 * fixed at construction and read back through the getters.
 */
package com.nimbusds.jose.jwk.source;

import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jose.util.events.Event;

import java.util.Objects;

public abstract class BaseJWKSetSourceEvent implements Event {
  public final JWKSetSource source;
  
  public final SecurityContext context;
  
  public BaseJWKSetSourceEvent(JWKSetSource source, SecurityContext context) {
    // Only source is checked, so a null source throws NullPointerException here while a null
    // context is stored as is.
    Objects.requireNonNull(source);
    this.source = source;
    this.context = context;
  }
  
  @Override
  public SecurityContext getContext() {
    return this.context;
  }
  
  @Override
  public JWKSetSource<SecurityContext> getSource() {
    return this.source;
  }
}
