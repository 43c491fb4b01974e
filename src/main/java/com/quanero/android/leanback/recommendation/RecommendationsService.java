/*
 * Posts TV recommendation notifications for programs passed in as JSON. onHandleIntent parses a
 * ProgramObject array from the intent extra. It then reuses one RecommendationBuilder across the
 * list, setting every per-card field each time, building the notification and posting it under ids
 * 1, 2, 3 and so on. Each card's content intent opens TVActivity on the program's series page.
 * onCreate fetches the NotificationManager once, and every card uses it.
 */
package com.quanero.android.leanback.recommendation;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.Logger2;
import com.quanero.android.leanback.TVActivity;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class RecommendationsService extends IntentService {

    private NotificationManager notificationManager;

    public RecommendationsService() {
        super("RecommendationsService");
    }

    /**
     * Builds the card's tap action: TVActivity with the program, the SERIES_PAGE marker and a
     * bundle holding the series link, placed after TVActivity's declared parent activities.
     */
    private PendingIntent createContentIntent(ProgramObject mostWanted) {
        // Create the content intent backstack
        Intent contentIntent = new Intent(this, TVActivity.class);

        contentIntent.putExtra("ProgramObject", mostWanted);
        Bundle page = new Bundle();
        // A program without links or series data throws NullPointerException here.
        page.putString("EXTRA_PAGE_URL", mostWanted.getLinks().getSeries().getHref());
        contentIntent.putExtra("EXTRA_PAGE", TVActivity.TVPage.SERIES_PAGE);
        contentIntent.putExtra("EXTRA_BUNDLE", page);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(TVActivity.class);
        stackBuilder.addNextIntent(contentIntent);

        // Ensure a unique PendingIntents, otherwise all recommendations end up with the same
        // PendingIntent
        contentIntent.setAction(mostWanted.getGuid());

        // Pass the intent to PendingIntent to start the next Activity
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once per service instance and kept for every later intent.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger2.debug("RecommendationsService", "Updating recommendation cards");
        Bundle extras = intent.getExtras();
        String contentJson = extras.getString("ProgramObject");
        Gson gson = new Gson();
        // Gson returns null for a missing extra, and Arrays.asList then throws
        // NullPointerException.
        ProgramObject[] programs = gson.fromJson(contentJson, ProgramObject[].class);
        final List<ProgramObject> featuredContent = Arrays.asList(programs);

        if (featuredContent == null) {
            return;
        }

        // The try wraps the whole loop, so an IOException from one build skips every later card.
        try {
            int notificationId = 0;
            final RecommendationBuilder recommendation = new RecommendationBuilder();
            // Context and small icon are the same for every card, so they are set once, outside
            // the loop.
            recommendation.setContext(getApplicationContext())
                    .setSmallIcon(R.drawable.tv_home_recommend_row_icon);

            for (ProgramObject mostWanted : featuredContent) {
                Logger2.debug("RecommendationsService", "Recommendation - " + mostWanted.getTitle());

                int cardWidth = (int) getApplicationContext().getResources().getDimension(R.dimen.default_item_format_width);
                int cardHeight = (int) getApplicationContext().getResources().getDimension(R.dimen.default_item_format_height);

                int backgroundCardWidth = (int) getApplicationContext().getResources().getDimension(R.dimen.recommendation_background_width);
                int backgroundCardHeight = (int) getApplicationContext().getResources().getDimension(R.dimen.recommendation_background_height);

                String url = ImageLoader.buildSizedUrl(mostWanted.getPosterUrl(), cardWidth, cardHeight);
                String backgroundUrl = ImageLoader.buildSizedUrl(mostWanted.getPosterUrl(), backgroundCardWidth, backgroundCardHeight);

                recommendation.setBackgroundImageUrl(backgroundUrl);
                recommendation.setNotificationId(++notificationId);
                // Priority is one below the id: the first card gets 0, the second 1, and so on.
                recommendation.setPriority(notificationId - 1);
                recommendation.setTitle(mostWanted.getTitle());
                recommendation.setDescription(mostWanted.getSynopsisText());
                recommendation.setImageUrl(url);
                recommendation.setContentIntent(createContentIntent(mostWanted));
                Notification notification = recommendation.build();
                // A Long's hash XORs its high and low 32 bits, so for small positive ids it equals
                // the id; 2 stays 2.
                int id = Long.valueOf(notificationId).hashCode();
                notificationManager.notify(id, notification);

                if (notificationId >= featuredContent.size()) {
                    break;
                }
            }
        } catch (IOException e) {
            Logger2.debugFormatted("RecommendationsService", "Unable to update recommendation", e);
        }
    }
}
