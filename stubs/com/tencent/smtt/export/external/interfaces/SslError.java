// Stand-in for the Tencent X5 browser core's SslError (only passed along here).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
