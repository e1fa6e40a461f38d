// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk.web.bridge;

/**
 * Where a bridge call came from; {@code YouzanBrowser} passes itself.
 */
public interface IBridgeEnv {
}
