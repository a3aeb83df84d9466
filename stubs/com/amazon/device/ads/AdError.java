package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdError: an error code from the ErrorCode enum and a message.
 */
public class AdError {
    /** Why a load failed. */
    public enum ErrorCode {
        /**
         * Only NO_FILL exists here, while the Amazon SDK's ErrorCode also has other codes such as
         * NETWORK_ERROR.
         */
        NO_FILL
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
