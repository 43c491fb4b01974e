package com.quanero.android.content.repository

import androidx.lifecycle.LiveData
import com.quanero.android.remote.api.StarredMarkApi
import com.quanero.android.resource.ApiResponse
import com.quanero.android.resource.AppExecutors
import com.quanero.android.resource.Resource
import com.quanero.android.user.AccountSession
import com.quanero.viafreeandroidutility.dto.ProgramObject

/**
 * The logged-in user's marks on programs: favourites (the "starred" marks) and the stream progress
 * that puts a program in continue watching. Every call sends "MTG-AT " followed by the session
 * token.
 */
class IdentityRepository(
    private val appExecutors: AppExecutors,
    private val starredMarkApi: StarredMarkApi,
    private val userService: AccountSession
) {

    private val userId get() = userService.user?.userId ?: ""

    private val authorization get() = "MTG-AT " + userService.authToken

    /** Stars the series; the result is the new favourite state, true. */
    fun addFavourite(guid: String): LiveData<Resource<Boolean>> {
        return object : NetworkBoundResource<Boolean, Void>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Void>> =
                starredMarkApi.addStarredMark(userId, guid, System.currentTimeMillis(), authorization)

            override fun processResponse(response: ApiResponse<Void>): Boolean = true
        }.asLiveData()
    }

    /** Removes the star; the result is the new favourite state, false. */
    fun removeFavourite(guid: String): LiveData<Resource<Boolean>> {
        return object : NetworkBoundResource<Boolean, Void>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Void>> =
                starredMarkApi.deleteStarredMark(userId, guid, authorization)

            override fun processResponse(response: ApiResponse<Void>): Boolean = false
        }.asLiveData()
    }

    /**
     * Takes the program out of continue watching by deleting its stream progress (the program's
     * streamProgress link for this user). The result is the program.
     */
    fun addProgram(program: ProgramObject): LiveData<Resource<ProgramObject>> {
        return object : NetworkBoundResource<ProgramObject, Void>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Void>> {
                val url = program.links?.streamProgress?.href?.replace("{userId}", userId) ?: ""
                return starredMarkApi.deleteStarredMarkByUrl(url, authorization)
            }

            override fun processResponse(response: ApiResponse<Void>): ProgramObject = program
        }.asLiveData()
    }

    /** Unfavourites the program (removes its star). The result is the program. */
    fun removeProgram(program: ProgramObject): LiveData<Resource<ProgramObject>> {
        return object : NetworkBoundResource<ProgramObject, Void>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Void>> =
                starredMarkApi.deleteStarredMark(userId, program.guid ?: "", authorization)

            override fun processResponse(response: ApiResponse<Void>): ProgramObject = program
        }.asLiveData()
    }
}
