/*
 * Turns a video id into a LiveData of that video's stream progress. Each setVideoId pushes the id
 * into a trigger, and switchMap moves videoResult onto the repository's LiveData for the newest
 * id, dropping the previous source.
 */
package com.quanero.android.chromecast

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.content.repository.ContentRepository
import com.quanero.android.resource.Resource
import javax.inject.Inject

class CastViewModel(application: Application):AndroidViewModel(application) {
    @Inject
    protected lateinit var contentRepository: ContentRepository
    private val videoIdTrigger = MutableLiveData<String>()
    val videoResult: LiveData<Resource<Long>>

    init {
        // Injection has to happen before the switchMap lambda can run, since the lambda reads
        // contentRepository.
        QuaneRoApplication2.getInstance().component.inject(this)
        videoResult = Transformations.switchMap(videoIdTrigger
        ) { id: String ->
            contentRepository.fetchStreamProgress(id)
        }
    }

    fun setVideoId(id: String) {
        videoIdTrigger.value = id
    }
}
