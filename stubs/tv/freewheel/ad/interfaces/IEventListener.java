// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
package tv.freewheel.ad.interfaces;

public interface IEventListener {
    void run(IEvent event);
}
