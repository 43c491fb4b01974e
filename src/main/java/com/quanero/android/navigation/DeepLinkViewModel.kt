/*
 * Turns an incoming Uri into a navigation Destination for observers. handleUri pushes the Uri into
 * uriLiveData and logs its campaign source. The result switchMap then re-runs for each new Uri and
 * swaps its source. Sign-up links and two-segment reset links are answered locally with an
 * immediately-set LiveData. Every other non-empty Uri is passed to the repository. Injection runs
 * in init, before the result initializer below is built.
 */
package com.quanero.android.navigation

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.content.repository.ContentRepository
import com.quanero.android.resource.EmptyLiveData
import com.quanero.android.resource.Resource
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.util.Logger2
import javax.inject.Inject

class DeepLinkViewModel(application: Application) : AndroidViewModel(application) {

    @Inject lateinit var repository: ContentRepository
    @Inject lateinit var tracker: AccountSession
    @Inject lateinit var googleAnalyticsHelper: EventTracker

    private val uriLiveData = MutableLiveData<Uri>()

    init {
        QuaneRoApplication2.getInstance().component.inject(this)
    }

    private fun trackCampaign(uri: Uri?) {
        // A null Uri or one without a utm_source query parameter is tracked with the label
        // "unknown".
        val eventLabel = uri?.getQueryParameter("utm_source") ?: "unknown"
        googleAnalyticsHelper.trackReferralClick(eventLabel)
    }

    /**
     * Emits only while observed, and re-evaluates on every handleUri call, including repeats of
     * the same Uri.
     */
    val result: LiveData<Resource<Destination>> = Transformations.switchMap(uriLiveData) { pathUriResource ->
        Logger2.debugFormatted("sdf", "onCreate testing pathUriRes: [%s]", pathUriResource?.path)

        when {
            pathUriResource == null -> EmptyLiveData.empty()

            // An empty path yields nothing, but a null path fails every check below and reaches
            // the repository.
            pathUriResource.path?.isEmpty() ?: false -> EmptyLiveData.empty()
            // Both "/opret-konto" and "opret-konto" match, since only one leading slash is
            // removed.
            pathUriResource.path?.removePrefix("/") == "opret-konto" -> {
                MutableLiveData<Resource<Destination>>().apply { value = Resource.success(Destination.SIGNUP) }
            }

            // Matches "reset" anywhere in the path, so "/user/reset" qualifies as well as
            // "/reset/abc".
            pathUriResource.path?.contains("reset") ?: false -> {
                when {
                    (pathUriResource.pathSegments?.size == 2) -> {
                        MutableLiveData<Resource<Destination>>().apply {

                            // This is the enum constant's single Bundle, so the stored token stays
                            // there for later readers of RESETPASS.
                            val bundle = Destination.RESETPASS.value
                            val list = pathUriResource.pathSegments
                            // For "/reset/abc" the segments are ["reset", "abc"], so "abc" is
                            // stored under "bundle_link_key"; for "/user/reset" it would be
                            // "reset".
                            val result = list.getOrNull(1)

                            bundle.putString("bundle_link_key", result)
                            value = Resource.success(Destination.RESETPASS)
                        }
                    }
                    else -> repository.resolveDeepLink(pathUriResource)
                }
            }
            else -> repository.resolveDeepLink(pathUriResource)
        }
    }

    /**
     * setValue requires the main thread; the switchMap sees the new Uri before the campaign is
     * tracked.
     */
    fun handleUri(uri: Uri?) {
        this.uriLiveData.value = uri
        trackCampaign(uri)
    }
}
