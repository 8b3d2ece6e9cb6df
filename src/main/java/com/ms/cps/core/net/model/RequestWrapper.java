/*
 * Envelope that places any payload under data, next to the shared client info under info.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

public class RequestWrapper<T> {
    @SerializedName("data")
    private T data;
    @SerializedName("info")
    private ClientInfo info = ClientInfoHolder.getClientInfo();

    public RequestWrapper(T data) {
        this.data = data;
    }
}
