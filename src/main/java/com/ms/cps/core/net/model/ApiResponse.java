/*
 * Generic envelope for a server reply: a numeric status code, a typed payload and a message.
 * Instances come from JSON or from the of factory.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private T data;
    @SerializedName("msg")
    private String msg;

    private ApiResponse(int code, T data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public static <D> ApiResponse<D> of(int code, D data, String msg) {
        return new ApiResponse<>(code, data, msg);
    }

    public String getMsg() {
        return this.msg;
    }

    public T getData() {
        return this.data;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Only code 0 counts as success; any other value, negative included, is a failure.
     */
    public boolean isSuccess() {
        return this.code == 0;
    }
}
