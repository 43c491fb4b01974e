/*
 * Gson model of the reply that opens a client-stream session. The reply has a link part holding
 * the reporting URL and a data part holding the correlation id, the update interval and the
 * allowed report actions. The public getters flatten these nested objects for the tracker. They
 * substitute defaults when a part is absent.
 */
package com.quanero.android.common.statistics.clientstream;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quanero.android.QuaneRoApplication2;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ClientStreamSessionResponse implements Serializable {

    @SerializedName("link")
    private Link link;
    @SerializedName("data")
    private SessionData data;

    /**
     * Returns null when the reply had no data object.
     */
    public String getCorrelationId() {
        return data != null ? data.getCorrelationId() : null;
    }

    /**
     * Returns an empty list only when data is absent. If data exists but the JSON had no
     * "reportAction" key, Gson leaves the list null and null is returned.
     */
    public List<AllowedReportAction> getReportActions() {
        return data != null ? data.getReportActions() : Collections.<AllowedReportAction>emptyList();
    }

    public String getReportingUrl() {
        String url = null;

        if (link != null && link.getReportingUrl() != null && !TextUtils.isEmpty(link.getReportingUrl().getHref())) {
            url = link.getReportingUrl().getHref();
        }

        if (!TextUtils.isEmpty(url) && url.contains("{mtg-api-domain}")) {
            return url.replace("{mtg-api-domain}", QuaneRoApplication2.getInstance().getApiEnvironment().getMtgApiDomain());
        }
        return null;
    }

    /**
     * Returns -1 when data is absent. Otherwise it widens the int interval to long.
     */
    public long getUpdateInterval() {
        return data != null ? data.getUpdateInterval() : -1;
    }

    @Override
    public String toString() {
        return "ClientStreamSessionResponse{" +
                "mLink=" + link +
                ", mData=" + data +
                '}';
    }

    /**
     * Wraps the reportingUrl object from the reply's "link" part.
     */
    protected static class Link implements Serializable {
        @SerializedName("reportingUrl")
        private ReportingUrl reportingUrl;

        public ReportingUrl getReportingUrl() {
            return reportingUrl;
        }

        @Override
        public String toString() {
            return "Link{" +
                    "mReportingUrl=" + reportingUrl +
                    '}';
        }
    }

    /**
     * Only href is read by code. The method and returnType fields appear only in toString.
     */
    protected static class ReportingUrl implements Serializable {
        @SerializedName("href")
        private String href;
        @SerializedName("method")
        private String method;
        @SerializedName("returnType")
        private String returnType;

        public String getHref() {
            return href;
        }

        @Override
        public String toString() {
            return "ReportingUrl{" +
                    "mHref='" + href + '\'' +
                    ", mMethod='" + method + '\'' +
                    ", mReturnType='" + returnType + '\'' +
                    '}';
        }
    }

    protected static class SessionData implements Serializable {
        @SerializedName("correlationId")
        private String correlationId;
        @SerializedName("updateInterval")
        private int updateInterval;
        /**
         * The JSON key is the singular "reportAction" even though the field holds a list.
         */
        @SerializedName("reportAction")
        private List<AllowedReportAction> reportActions;

        public String getCorrelationId() {
            return correlationId;
        }

        public List<AllowedReportAction> getReportActions() {
            return reportActions;
        }

        public int getUpdateInterval() {
            return updateInterval;
        }

        @Override
        public String toString() {
            return "Data{"
                    + "mCorrelationId='" + correlationId + '\''
                    + ", mUpdateInterval=" + updateInterval
                    + ", mReportActions=" + reportActions
                    + '}';
        }
    }

    /**
     * Maps a progress name (key) to the numeric action type (value) that the tracker sends for
     * that event.
     */
    class AllowedReportAction implements Serializable {
        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private int value;

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "AllowedReportAction{"
                    + "mKey='" + key + '\''
                    + ", mValue='" + value + '\''
                    + '}';
        }
    }
}
