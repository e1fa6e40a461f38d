// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk.http.engine;

/**
 * Why a Youzan request failed.
 */
public class QueryError {
    private final String mMsg;

    public QueryError(String msg) {
        mMsg = msg;
    }

    @Override
    public String toString() {
        return "QueryError: " + mMsg;
    }
}
