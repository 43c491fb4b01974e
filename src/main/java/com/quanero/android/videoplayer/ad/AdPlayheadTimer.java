/*
 * Polls an ad instance's playhead on each countdown tick and, once it reaches 2, calls the owning
 * fragment's trackViewability with true and cancels that fragment's skip timer. The timer shares
 * the fragment's skipTimer field: setting it to null after cancelling means the report happens at
 * most once, because later ticks find null. Nothing happens when the countdown ends.
 */
package com.quanero.android.videoplayer.ad;

import android.os.CountDownTimer;

import com.quanero.android.util.Logger2;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IEvent;

class AdPlayheadTimer extends CountDownTimer {

    final AdPlayerFragment fragment;
    final IAdInstance adInstance;
    final IEvent event;
    final Freewheel freewheel;
    final ProgramObject programObject;

    AdPlayheadTimer(AdPlayerFragment fragment,
                    long millisInFuture, long countDownInterval,
                    IAdInstance adInstance, IEvent event,
                    Freewheel freewheel, ProgramObject programObject) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.adInstance = adInstance;
        this.event = event;
        this.freewheel = freewheel;
        this.programObject = programObject;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The value is read again on every tick, at the interval passed to the constructor.
        final double playheadTime = adInstance.getPlayheadTime();
        Logger2.debugFormatted(AdPlayerFragment.TAG, "Ad playhead position: %s", playheadTime);
        // Ticks below the threshold do nothing; for example, a playhead of 1.5 waits for a later
        // tick.
        if (playheadTime >= 2) {
            if (fragment.skipTimer != null) {
                fragment.trackViewability(event, freewheel, programObject, true);
                fragment.skipTimer.cancel();
                fragment.skipTimer = null;
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
