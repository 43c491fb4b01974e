/*
 * Declares the backend client. Config, profile, series, program and settings loaders report
 * through ResultCallback, and requestAdTag also hands back its Retrofit Call. Two getters expose
 * stores, and sendStreamRequest returns nothing. fetchAs yields an Observable typed by the Type
 * passed in, plus a flag.
 */
package com.quanero.android.login.api;

import com.quanero.android.common.statistics.clientstream.ClientStreamRequest;
import com.quanero.android.remote.api.ContentService;
import com.quanero.android.remote.api.StarredMarkApi;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.viafreeandroidutility.dto.AppConfig;
import com.quanero.viafreeandroidutility.dto.BlockObject;
import com.quanero.viafreeandroidutility.dto.CustomDimensionResponse;
import com.quanero.viafreeandroidutility.dto.ProgramObject;
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse;
import com.quanero.viafreeandroidutility.dto.QuaneroContentConfigResponse;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import retrofit2.Call;

public interface BackendApi {

    void loadConfig(ResultCallback<StaticPagesResponse> resultCallback);

    void loadProfile(String url, ResultCallback<QuaneroContentConfigResponse> resultCallback);

    void loadSeriesInfo(String url, ResultCallback<BlockObject> resultCallback);

    void loadProgramById(long id, ResultCallback<CustomDimensionResponse> resultCallback);

    void loadUserSettings(ResultCallback<AppConfig> resultCallback);

    /**
     * Returning the Call as well lets the caller keep hold of the request, for example to cancel
     * it with Call.cancel.
     */
    Call<String> requestAdTag(ProgramObject programData, Freewheel freewheelGlobalSettings, ResultCallback<String> resultCallback);

    StarredMarkApi getSettingsStore();

    ContentService getSessionStore();

    void sendStreamRequest(ClientStreamRequest clientStreamRequest);

    <T> Observable<T> fetchAs(String url, Type type, boolean attachSession);

    /**
     * Generic over the success type, while errors arrive as any Throwable, so AuthException, which
     * extends Throwable directly, fits here too.
     */
    interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(Throwable error);

        /** Callback that ignores every result and error. */
        ResultCallback NO_OP_CALLBACK = new ResultCallback() {
            // NO_OP_CALLBACK uses the raw type, so this single shared constant can be passed
            // wherever any ResultCallback<T> is expected, with only an unchecked-conversion
            // warning. Both methods return at once.
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(Throwable error) {
            }
        };
    }

}
