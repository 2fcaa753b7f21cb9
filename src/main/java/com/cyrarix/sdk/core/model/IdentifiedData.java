/*
 * Pairs a numeric id with a data value. Jackson maps them to the properties "id" and "data", the
 * same keys MessageCodec.decode reads from a request's payload.
 */
package com.cyrarix.sdk.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IdentifiedData<T> {

    @JsonProperty("id")
    private int id;

    @JsonProperty("data")
    private T data;

    public IdentifiedData(int id, T data) {
        this.id = id;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getId() {
        return id;
    }
}
