/*
 * Exposes the onboarding fragment's simple class name as a shared tag.
 */
package com.quanero.android.main.loginonboarding

object LoginOnBoardingTag {

    private val TAG = LoginOnBoardingFragment::class.java.simpleName


    fun getTag() : String {
        return TAG
    }
}
