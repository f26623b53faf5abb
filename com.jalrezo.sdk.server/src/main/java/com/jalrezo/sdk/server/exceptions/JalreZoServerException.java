/*
 * An exception that carries a status value with an optional message or cause; the status can be
 * replaced after construction through its setter, so callers should read it when handling rather
 * than assume it is fixed.
 */
package com.jalrezo.sdk.server.exceptions;

import com.jalrezo.sdk.server.common.JalreZoStatusEnum;

/**
 * Represents any exception from a callout to a L Jump server operation.
 */
public class JalreZoServerException extends Exception {

   private static final long serialVersionUID = -8270651846274697264L;
   /**
    * Not final, so setStatus can overwrite it.
    */
   private JalreZoStatusEnum status;

   public JalreZoServerException(final JalreZoStatusEnum status, final String message) {
      super(message);
      this.status = status;
   }
   
   public JalreZoServerException(final JalreZoStatusEnum status, final Throwable t) {
      super(t);
      this.status = status;
   }
   
   /**
    * With no message or cause, getMessage returns null.
    */
   public JalreZoServerException(final JalreZoStatusEnum status) {
      this.status = status;
   }

   public JalreZoStatusEnum getStatus() {
      return status;
   }

   public void setStatus(JalreZoStatusEnum status) {
      this.status = status;
   }
   
}
