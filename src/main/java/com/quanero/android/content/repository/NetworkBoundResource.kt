package com.quanero.android.content.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.quanero.android.resource.ApiResponse
import com.quanero.android.resource.AppExecutors
import com.quanero.android.resource.Resource

/**
 * One network request exposed as LiveData: LOADING first, then SUCCESS with what processResponse
 * made of the body, or ERROR with the HTTP code and message. processResponse runs on a network
 * thread, because it may make further blocking calls.
 */
abstract class NetworkBoundResource<ResultType, RequestType>(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    private var started = false

    abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    abstract fun processResponse(response: ApiResponse<RequestType>): ResultType

    fun asLiveData(): LiveData<Resource<ResultType>> {
        if (!started) {
            started = true
            fetchFromNetwork()
        }
        return result
    }

    private fun fetchFromNetwork() {
        result.value = Resource.loading(null)
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            if (response.isSuccessful) {
                appExecutors.networkIO().execute {
                    val data = processResponse(response)
                    appExecutors.mainThread().execute { result.value = Resource.success(data) }
                }
            } else {
                result.value = Resource.error(response.code, response.errorMessage, null)
            }
        }
    }
}
