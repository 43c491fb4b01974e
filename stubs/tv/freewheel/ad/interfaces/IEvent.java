// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
package tv.freewheel.ad.interfaces;

import java.util.Map;

public interface IEvent {
    String getType();

    Map<String, Object> getData();
}
