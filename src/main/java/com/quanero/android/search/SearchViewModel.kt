/*
 * Turns submitted queries into search results. search records whether the query is empty, then
 * stores it, and results switches to a new source for each stored query. A non-empty query is
 * URL-encoded and searched in the injected repository; an empty one yields a source that never
 * emits.
 */
package com.quanero.android.search

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.content.repository.ContentRepository
import com.quanero.android.resource.Resource
import com.quanero.viafreeandroidutility.dto.ProgramObject
import java.net.URLEncoder
import javax.inject.Inject

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    private val searchState = MutableLiveData<SearchState>()

    @Inject
    internal lateinit var repository: ContentRepository

    private val query = MutableLiveData<String>()

    val results: LiveData<Resource<List<ProgramObject>>>

    init {

        QuaneRoApplication2.getInstance().component.inject(this)
        results = Transformations.switchMap(query, { f ->
            if (searchState.value == SearchState.OK) {
                repository.searchPrograms(URLEncoder.encode(f, "UTF-8") ?: "")
            } else {
                EmptyResultLiveData()
            }
        })
    }

    fun search(query: String?) {

        // Null and an empty string both count as empty.
        if (TextUtils.isEmpty(query)) {
            searchState.value = SearchState.EMPTY
        } else {
            searchState.value = SearchState.OK
        }
        this.query.value = query
    }

    fun getSearchState(): MutableLiveData<SearchState> {
        return searchState
    }

    val currentQuery: String?
        get() = query.value

    enum class SearchState {
        OK,
        EMPTY
    }

}
