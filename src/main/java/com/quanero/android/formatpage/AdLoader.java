/*
 * Declares the callback that receives a loaded sponsor view.
 */
package com.quanero.android.formatpage;

import android.view.ViewGroup;

public interface AdLoader
{
    interface AdLoadCallback
    {
        void onSponsorViewReady(ViewGroup view);
    }
}
