/*
 * Shows a full-screen error with the app name as title, a sad-cloud image, a message and a dismiss
 * button that removes the fragment. newInstance stores the message under "ARG_ERROR_MESSAGE", and
 * onCreate reads it back. A null message is stored and shown as it is.
 */
package com.quanero.android.leanback

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.leanback.app.ErrorSupportFragment
import dk.quanero.android.R

internal class ErrorFragment : ErrorSupportFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultBackground(true)
        setTitle(getResources().getString(R.string.app_name))

        // Called from onCreate, when the fragment is already attached, so the context passed here
        // is set for the !! in showError.
        showError(context, arguments?.getString("ARG_ERROR_MESSAGE"))
    }

    private fun showError(context: Context?, description: String?) {
        setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.lb_ic_sad_cloud))
        setMessage(description)
        setButtonText(getString(R.string.tv_dialog_dismiss))
        setButtonClickListener {
            // Only this fragment is removed; the hosting activity stays open.
            fragmentManager!!.beginTransaction().remove(this).commit()
        }
    }

    companion object {
        private val TAG = ErrorFragment::class.java.simpleName

        fun newInstance(errorMessage: String?): ErrorFragment {
            return ErrorFragment().apply {
                arguments = Bundle().apply { putString("ARG_ERROR_MESSAGE", errorMessage) }
            }
        }
    }
}
