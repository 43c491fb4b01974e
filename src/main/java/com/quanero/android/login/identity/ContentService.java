/*
 * Declares the Retrofit calls for content: static pages, custom dimensions for a video id, page
 * configs, raw HTML, page info blocks and the app config. Methods with a bare @GET take their full
 * address through @Url, while the others use fixed paths. Each method returns a Call that does
 * nothing until the caller executes or enqueues it.
 */
package com.quanero.android.login.identity;

import com.quanero.viafreeandroidutility.dto.BlockObject;
import com.quanero.viafreeandroidutility.dto.AppConfig;
import com.quanero.viafreeandroidutility.dto.CustomDimensionResponse;
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse;
import com.quanero.viafreeandroidutility.dto.QuaneroContentConfigResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ContentService {
    /**
     * Fixed paths start with a slash, so Retrofit resolves them from the host root of the base URL
     * and drops any path the base URL has.
     */
    @GET("/v3/staticpages/?channel=9000&hidden=1")
    Call<StaticPagesResponse> fetchStaticPages();

    /**
     * The video id is appended as the video query parameter after the fixed style parameter.
     */
    @GET("/v3/customdimensions?style=quanero")
    Call<CustomDimensionResponse> fetchCustomDimensions(@Query("video") long videoId);

    /**
     * The no-cache header asks for a fresh page config instead of a cached copy.
     */
    @Headers("Cache-Control: no-cache")
    @GET
    Call<QuaneroContentConfigResponse> fetchPage(@Url String pageUrl);

    /**
     * The response type is String, so the Retrofit instance needs a converter that can produce
     * strings from the HTML body.
     */
    @GET
    @Headers({"Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8", "Content-Type: text/html", "Ignore-interceptor: true"})
    Call<String> fetchHtml(@Url String pageUrl);

    @GET
    Call<BlockObject> fetchPageInfo(@Url String pageUrl);

    @GET("/v3/config/9000?premium=open")
    Call<AppConfig> getConfig();
}
