package com.jalrezo.sdk.server.connection.impl;

import com.jalrezo.sdk.server.connection.ILJumpResourceMetadata;

/**
 * Implementation of {@link ILJumpResourceMetadata}: whether a resource is still pending with the
 * server, and its last modified date in milliseconds.
 */
public class JalreZoResourceMetadata implements ILJumpResourceMetadata {

  private boolean isNew;

  private long lastModifiedDate;

  public JalreZoResourceMetadata(boolean isNew, long lastModifiedDate) {
    this.isNew = isNew;
    this.lastModifiedDate = lastModifiedDate;
  }

  @Override
  public boolean isNew() {
    return isNew;
  }

  @Override
  public void setNew(boolean isNew) {
    this.isNew = isNew;
  }

  @Override
  public long getLastModifiedDate() {
    return lastModifiedDate;
  }

  @Override
  public void setLastModifiedDate(long lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
  }
}
