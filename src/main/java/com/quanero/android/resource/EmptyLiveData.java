package com.quanero.android.resource;

import androidx.lifecycle.LiveData;

/** A LiveData class that has null value. */
public class EmptyLiveData extends LiveData {
    private EmptyLiveData() {
        postValue(null);
    }

    /**
     * Creates a LiveData that has null as data.
     *
     * @param <T> The type of the livedata.
     * @return A LiveData instance whose value is always null.
     */
    public static <T> LiveData<T> empty() {
        //noinspection unchecked
        return new EmptyLiveData();
    }
}
