// Stand-in for the Tencent X5 browser core's SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /**
     * Only cancel here; the X5 handler also has proceed.
     */
    void cancel();
}
