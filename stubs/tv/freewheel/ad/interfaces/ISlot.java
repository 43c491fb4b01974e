// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
package tv.freewheel.ad.interfaces;

import android.view.ViewGroup;

import java.util.List;

public interface ISlot {
    String getCustomId();

    IConstants.TimePositionClass getSlotTimePositionClass();

    /** Seconds into the content where the slot sits. */
    double getTimePosition();

    double getTotalDuration();

    double getPlayheadTime();

    List<IAdInstance> getAdInstances();

    ViewGroup getBase();

    void play();

    void pause();

    void resume();

    void stop();

    void skipCurrentAd();
}
