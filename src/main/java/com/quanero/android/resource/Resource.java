package com.quanero.android.resource;

import kotlin.Pair;

/**
 * A value loaded from the network together with its loading state; an error carries the HTTP code
 * and the message.
 */
public class Resource<T> {

    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;

    public final T data;

    public final String message;

    public final Integer errorCode;

    /** The error code with its message; null unless status is ERROR. */
    public final Pair<Integer, String> errorDetails;

    private Resource(Status status, T data, Integer errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
        this.errorDetails = status == Status.ERROR ? new Pair<>(errorCode, message) : null;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> error(int errorCode, String message, T data) {
        return new Resource<>(Status.ERROR, data, errorCode, message);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null, null);
    }

    /** Loaded with no data: a success that has nothing to show. */
    public static <T> Resource<T> empty() {
        return new Resource<>(Status.SUCCESS, null, null, null);
    }

    public static <T> Resource<T> loading() {
        return loading(null);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public Pair<Integer, String> getErrorDetails() {
        return errorDetails;
    }

    public Status status() {
        return status;
    }

    public T data() {
        return data;
    }
}
