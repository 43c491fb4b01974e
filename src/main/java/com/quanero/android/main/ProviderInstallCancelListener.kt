/*
 * Logs an error when the user cancels the Google Play services recovery dialog shown by
 * MainActivity.
 */
package com.quanero.android.main

import android.content.DialogInterface
import com.quanero.android.util.Logger2

internal object ProviderInstallCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {

        Logger2.errorFormatted(MainActivity.TAG, "onProviderInstallFailed: User chose not to take the recovery action" )
    }
}
