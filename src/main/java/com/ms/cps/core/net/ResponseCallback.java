package com.ms.cps.core.net;

/**
 * Receives either the parsed result or a numeric status with a message.
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onFailure(int status, String errorMsg);
}
