// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
package tv.freewheel.ad.interfaces;

public interface IConstants {
    enum TimePositionClass { PREROLL, MIDROLL, POSTROLL, DISPLAY }

    enum ActivityState { STARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

    enum VideoState { PLAYING, PAUSED, STOPPED, COMPLETED }

    enum IdType { CUSTOM }

    enum VideoAssetDurationType { EXACT }

    enum VideoAssetAutoPlayType { ATTENDED }

    default String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }

    default String EVENT_SLOT_STARTED() { return "slotStarted"; }

    default String EVENT_SLOT_ENDED() { return "slotEnded"; }

    default String EVENT_AD_IMPRESSION() { return "defaultImpression"; }

    default String EVENT_AD_PAUSE() { return "_pause"; }

    default String EVENT_AD_RESUME() { return "_resume"; }

    default String EVENT_AD_COMPLETE() { return "complete"; }

    default String EVENT_AD_CLICK() { return "defaultClick"; }

    default String EVENT_ERROR() { return "_e_unknown"; }

    default String EVENT_TYPE_CLICK() { return "CLICK"; }

    default String INFO_KEY_SUCCESS() { return "success"; }

    default String INFO_KEY_AD_ID() { return "adId"; }

    default String ADUNIT_MIDROLL() { return "midroll"; }
}
