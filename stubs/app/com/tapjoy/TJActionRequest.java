// Stand-in for the Tapjoy SDK (not served).
package com.tapjoy;

public interface TJActionRequest {
}
