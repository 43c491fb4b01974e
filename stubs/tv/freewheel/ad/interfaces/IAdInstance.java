// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
package tv.freewheel.ad.interfaces;

import java.util.List;

public interface IAdInstance {
    int getAdId();

    int getCreativeId();

    ISlot getSlot();

    double getDuration();

    double getPlayheadTime();

    List<String> getEventCallbackURLs(String eventName, String eventType);
}
