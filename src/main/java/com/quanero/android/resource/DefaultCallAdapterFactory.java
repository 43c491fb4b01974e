/*
 * Checks a service method's declared type, tells Retrofit to convert the response body as the
 * inner T, and wraps each Call in a LiveData that posts an ApiResponse built from the answer or
 * the failure.
 */
package com.quanero.android.resource;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a Retrofit service return {@code LiveData<ApiResponse<T>>}: the call is enqueued when the
 * LiveData first becomes active, and its outcome is posted once.
 */
public class DefaultCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            // Returning null lets Retrofit try its other call adapter factories for this method.
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // LiveData of any other type, or a raw ApiResponse with no type argument, is rejected with
        // an exception instead of being adapted.
        if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData must hold ApiResponse<T>");
        }
        // For LiveData<ApiResponse<User>> this is User, which responseType passes to Retrofit's
        // body converter.
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new CallAdapter<Object, LiveData<ApiResponse<Object>>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public LiveData<ApiResponse<Object>> adapt(final Call<Object> call) {
                return new LiveData<ApiResponse<Object>>() {
                    private final AtomicBoolean started = new AtomicBoolean(false);

                    @Override
                    protected void onActive() {
                        // The flag stops the Call from being enqueued again when the LiveData goes
                        // inactive and active again, since a Retrofit Call runs only once. Later
                        // observers get the last posted value instead.
                        if (started.compareAndSet(false, true)) {
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    postValue(new ApiResponse<>(response));
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable throwable) {
                                    postValue(new ApiResponse<>(throwable));
                                }
                            });
                        }
                    }
                };
            }
        };
    }
}
