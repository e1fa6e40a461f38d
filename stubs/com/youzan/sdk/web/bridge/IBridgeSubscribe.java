// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk.web.bridge;

/**
 * A receiver of one page event: {@link #subscribe()} names the event, {@link #call} gets its data
 * (a JSON string) on the main thread.
 */
public interface IBridgeSubscribe {
    String subscribe();

    void call(IBridgeEnv bridgeEnv, String data);
}
