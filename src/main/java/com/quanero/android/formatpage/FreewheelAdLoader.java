/*
 * Requests one 300x60 sponsor ad through the FreeWheel ad SDK and hands its view to a caller.
 * requestSponsorAd builds a request from a Freewheel config and submits it. When the request
 * completes, a listener stores the sponsor slot in the slot field and passes the slot's base view,
 * or null, to the callback. play starts that stored slot, so it does something only after the
 * callback has run. A new request stops the previous slot first.
 */
package com.quanero.android.formatpage;

import android.app.Activity;

import com.quanero.android.util.Logger2;
import com.quanero.android.videoplayer.ad.models.Freewheel;

import java.util.List;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.request.config.AdRequestConfiguration;
import tv.freewheel.ad.request.config.KeyValueConfiguration;
import tv.freewheel.ad.request.config.NonTemporalSlotConfiguration;
import tv.freewheel.ad.request.config.SiteSectionConfiguration;
import tv.freewheel.ad.request.config.utils.Size;

public class FreewheelAdLoader implements AdLoader
{
    private static final String TAG = "b";

    /**
     * Sponsor slot from the latest completed request. The completion listener writes it, and play
     * and the next request read it.
     */
    private ISlot slot;

    public void requestSponsorAd(Activity activity, Freewheel config, AdLoadCallback callback)
    {
        if(slot != null)
        {
            // Stops the earlier sponsor before a new context replaces it.
            slot.stop();
        }

        IAdManager admanager = AdManager.getInstance(activity.getApplicationContext());
        String serverUrl = config.getServerUrl();
        // A network id that is not numeric throws NumberFormatException before any request is
        // sent.
        int networkId = Integer.parseInt(config.getNetworkId());
        String playerProfile = config.getProfileId();
        IAdContext context = admanager.newContext();
        IConstants constants = context.getConstants();
        AdRequestConfiguration requestConfig = new AdRequestConfiguration(serverUrl, playerProfile, new Size(300, 60));
        admanager.setNetwork(networkId);

        SiteSectionConfiguration siteSectionConfiguration = new SiteSectionConfiguration(config.getSiteSectionId(), IConstants.IdType.CUSTOM);
        requestConfig.setSiteSectionConfiguration(siteSectionConfiguration);

        KeyValueConfiguration flagFSSSearch = new KeyValueConfiguration("_fw_fss", "_fw_search");
        requestConfig.addKeyValueConfiguration(flagFSSSearch);

        // The season and format keys are sent only when the metadata map exists and contains them;
        // otherwise the request carries just the fixed search key.
        String pageboySeason = (config.getMetadata() != null && config.getMetadata().containsKey("_pbseason")) ? config.getMetadata().get("_pbseason") : null;
        if(pageboySeason != null) {
            requestConfig.addKeyValueConfiguration(new KeyValueConfiguration("_pbseason", pageboySeason));
        }

        String pageboyFormat = (config.getMetadata() != null && config.getMetadata().containsKey("_pbformat")) ? config.getMetadata().get("_pbformat") : null;
        if(pageboyFormat != null) {
            requestConfig.addKeyValueConfiguration(new KeyValueConfiguration("_pbformat", pageboyFormat));
        }

        // This custom id is the one the completion listener looks up, so the two strings must stay
        // equal.
        NonTemporalSlotConfiguration siteSectionSlot = new NonTemporalSlotConfiguration("FormatSponsorAd", "300x60 Format Sponsor", 300, 60);
        requestConfig.addSlotConfiguration(siteSectionSlot);

        context.setActivity(activity);

        IEventListener adContextEventListener = e -> {
            List<ISlot> temporalSlots = context.getTemporalSlots();
            int numberOfNonTemporalSlots = temporalSlots.size();
            Logger2.debug(TAG, "onRequestComplete: request completed. site section non-temporal slots: " + numberOfNonTemporalSlots);

            // Stays null when no ad filled the slot, and the callback then gets null.
            slot = context.getSlotByCustomId("FormatSponsorAd");
            callback.onSponsorViewReady(slot != null ? slot.getBase() : null);
        };

        // Registered before submitting, so the completion event has a listener when it fires.
        context.addEventListener(constants.EVENT_REQUEST_COMPLETE(), adContextEventListener);

        context.submitRequestWithConfiguration(requestConfig, 10.0);
    }

    public void play()
    {
        if(slot != null)
        {
            slot.play();
        }
    }
}
