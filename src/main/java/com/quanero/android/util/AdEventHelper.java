package com.quanero.android.util;

import com.quanero.android.base.event.ad.AdId;
import com.quanero.android.videoplayer.ad.AdBreakType;
import com.quanero.android.videoplayer.ad.models.Midroll;

import java.util.ArrayList;
import java.util.Locale;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Finds the ad an ad event is about, and the ids, index and labels that tracking reports for it;
 * also the number of the content segment (between ad breaks) at a position.
 */
public class AdEventHelper {

    /** The ad of the slot whose id the event carries; null when there is none. */
    public static IAdInstance findAdInstance(IConstants constants, ISlot slot, IEvent event) {
        if (slot == null || event == null || event.getData() == null) {
            return null;
        }
        Object adId = event.getData().get(constants.INFO_KEY_AD_ID());
        for (IAdInstance adInstance : slot.getAdInstances()) {
            if (adId != null && adId.equals(adInstance.getAdId())) {
                return adInstance;
            }
        }
        return null;
    }

    public static AdId createAdTrackingData(IConstants constants, ISlot slot, IEvent event) {
        IAdInstance adInstance = findAdInstance(constants, slot, event);
        return adInstance != null ? new AdId(adInstance.getAdId(), adInstance.getCreativeId(), slot.getCustomId()) : null;
    }

    /** The ad's place in its slot, from 0; -1 when the event names no ad of the slot. */
    public static int getAdInstanceIndex(IConstants constants, ISlot slot, IEvent event) {
        IAdInstance adInstance = findAdInstance(constants, slot, event);
        return adInstance != null ? slot.getAdInstances().indexOf(adInstance) : -1;
    }

    /** The ad's creative id, which the ad server registers as its 4A id. */
    public static String get4AId(IAdInstance adInstance) {
        return String.valueOf(adInstance.getCreativeId());
    }

    /** The break's label for tracking: "preroll", "midroll" or "postroll". */
    public static String getAdRollType(IAdContext adContext, IConstants constants, AdBreakType position, IEvent event) {
        return position.name().toLowerCase(Locale.ROOT);
    }

    public static String getAdRollType(IAdContext adContext, IConstants constants, IAdInstance adInstance, AdBreakType position, IEvent event) {
        return getAdRollType(adContext, constants, position, event);
    }

    /** 1 before the first midroll, 2 after it, and so on. */
    public static int calculateSegmentNumber(long positionMs, ArrayList<Midroll> midrolls) {
        int segment = 1;
        if (midrolls != null) {
            for (Midroll midroll : midrolls) {
                if (midroll.getTimeSeconds() * 1000 <= positionMs) {
                    segment++;
                }
            }
        }
        return segment;
    }
}
