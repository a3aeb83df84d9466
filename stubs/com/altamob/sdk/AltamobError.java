// Stand-in for the Altamob SDK's AltamobError: an error code and its message, as public fields.
package com.altamob.sdk;

public class AltamobError {
    public int errorCode;
    public String error;

    public AltamobError(int errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }
}
