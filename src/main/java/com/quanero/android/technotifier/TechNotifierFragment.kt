/*
 * Shows technical-error notifications as an indefinite snackbar over the host activity. The
 * companion launchers build the fragment with either a GUID or a section argument and put it into
 * a container under one tag. On every resume, the fragment asks ContentPageViewModel for content
 * details using both arguments, one of which is usually null. If the request succeeds with a tech
 * error that has a message, it builds a snackbar whose action opens the notification's title as a
 * Uri. The snackbar is dismissed on pause, so it is created again on the next successful resume.
 */
package com.quanero.android.technotifier

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.quanero.android.resource.Resource
import com.quanero.android.contentpage.ContentPageFragment
import com.quanero.android.contentpage.ContentPageViewModel
import dk.quanero.android.R

class TechNotifierFragment : Fragment() {

    companion object LAUNCHER {
        /**
         * The class always has a simple name, so the non-null assertion cannot fail.
         */
        private val TAG = TechNotifierFragment::class.java.simpleName!!
        fun getTag(): String = TAG

        /**
         * A null guid is stored as null, and the section argument is left unset, so onResume reads
         * null for it.
         */
        fun showNotificationGuid(fragmentManager: FragmentManager, @IdRes container:Int, guid: String?) {
            val fragment = TechNotifierFragment()
            fragment.arguments = Bundle().apply {
                this.putString("ARG_NOTIFICATION_GUID", guid)
            }

            // Replace removes any fragment already in the container; commit runs asynchronously.
            fragmentManager.beginTransaction()
                .replace(container, fragment, getTag())
                .commit()
        }

        /**
         * A null type stores a null section, leaving the GUID argument unset.
         */
        fun showNotificationSection(fragmentManager: FragmentManager, @IdRes container: Int, type: ContentPageFragment.ContentPageType?) {
            val fragment = TechNotifierFragment()
            fragment.arguments = Bundle().apply {
                this.putString("ARG_NOTIFICATION_SECTION", type?.techNotifierPage)
            }

            fragmentManager.beginTransaction()
                .replace(container, fragment, getTag())
                .commit()
        }
    }

    private lateinit var viewModel: ContentPageViewModel
    private var snackbar: Snackbar? = null
    /**
     * False until a snackbar has been created.
     */
    val isSnackbarShown: Boolean get() = snackbar?.isShown ?: false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here because onActivityCreated precedes onResume, where viewModel is first used.
        viewModel = ViewModelProviders.of(this).get(ContentPageViewModel::class.java)
    }

    override fun onPause() {
        if (isSnackbarShown) { snackbar?.dismiss() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val section = arguments?.getString("ARG_NOTIFICATION_SECTION")
        val guid = arguments?.getString("ARG_NOTIFICATION_GUID")
        // The observer is bound to the fragment's lifecycle, and an observer is registered again
        // on each resume.
        viewModel.fetchContentDetails(section, guid).observe(this, Observer { contentResource ->
            if(contentResource?.status == Resource.Status.SUCCESS) {
                contentResource.data?.also { tn ->
                    if(tn.isTechError && tn.message.isNotEmpty()) { // Ignore other notifications than tech notifications.
                        val message = tn.message
                        val action = tn.title
                        // Requires the fragment to be attached; replaces any earlier snackbar
                        // reference.
                        snackbar = createSnackbar(activity!!, message)

                        if (action.isNotEmpty()) {
                            snackbar?.setAction(getString(R.string.tech_notification_action)) {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(action)
                                // When no app can handle the Uri, the exception is ignored and the
                                // snackbar is still dismissed.
                                try { startActivity(intent) } catch (e: ActivityNotFoundException) { }
                                snackbar?.dismiss()
                            }
                        }
                        snackbar?.show()
                    }
                }
            }
        })
    }

    /**
     * Anchors the snackbar to the top of the bottom navigation when that view exists. Otherwise it
     * attaches to the activity's content root.
     */
    private fun createSnackbar(activity: FragmentActivity, message: String) : Snackbar = when {
        activity.findViewById<View>(R.id.bottom_navigation) != null -> {

            Snackbar.make(
                activity.findViewById(R.id.bottom_navigation),
                message, Snackbar.LENGTH_INDEFINITE).apply {

                // The cast requires the snackbar's parent to be a CoordinatorLayout; otherwise it
                // throws ClassCastException.
                val params = this.view.layoutParams as CoordinatorLayout.LayoutParams
                params.setAnchorId(R.id.bottom_navigation)
                params.gravity = Gravity.CENTER_VERTICAL or Gravity.TOP
                params.anchorGravity = Gravity.CENTER_VERTICAL or Gravity.TOP
                this.view.layoutParams = params
            }
        }
        else -> Snackbar.make(
            activity.findViewById(android.R.id.content),
            message, Snackbar.LENGTH_INDEFINITE)
    }.apply {
        // The application context comes from the AndroidViewModel, so it does not depend on the
        // fragment's context.
        this.view.setBackgroundColor(ContextCompat.getColor(viewModel.getApplication<Application>(), R.color.notification_color))

        val snackText = this.view.findViewById<View>(R.id.snackbar_text) as TextView
        TextViewCompat.setTextAppearance(snackText, R.style.TechNotifierText)
        // Lets long messages wrap to up to five lines.
        snackText.maxLines = 5
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
