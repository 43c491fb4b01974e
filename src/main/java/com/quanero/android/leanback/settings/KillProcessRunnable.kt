/*
 * Runnable that ends the current app process by killing its own pid.
 */
package com.quanero.android.leanback.settings

import android.os.Process

object KillProcessRunnable: Runnable {
    override fun run() {
        Process.killProcess(Process.myPid())
    }
}
