package com.lansanor.fussballmanager.util;

/**
 * The outcome of an in-app billing operation: a response code (0 is success, as with Google
 * Play billing's BILLING_RESPONSE_RESULT_OK) and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
}
