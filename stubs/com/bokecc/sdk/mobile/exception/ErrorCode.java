// Stand-in for the bokecc (CC video) Android play SDK, written for this project (not the vendor's
// code).
package com.bokecc.sdk.mobile.exception;

/**
 * Why a DWMediaPlayer could not get its video; Value() is the "what" of its onError.
 */
public enum ErrorCode {
    /** No video id. */
    INVALID_REQUEST(301),
    /** The device has no network connection. */
    NETWORK_ERROR(302),
    /** No user id or API key. */
    PROCESS_FAIL(303);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
