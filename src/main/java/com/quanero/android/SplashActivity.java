/*
 * Runs the app's launch sequence before handing off to the main screen. onCreate sets orientation
 * and checks Play services, then proceedWithOpenApp injects dependencies and fetches remote config
 * before starting the StartupChecker. The checker's listener callbacks drive the flow, and the
 * update prompt, terms dialog and retry dialog each resume it by calling proceed() again. Once
 * startup is done, stored tokens are validated and the user is refreshed. The success path and
 * most error paths end in openMainScreen, which passes the launch intent on to the TV or phone
 * activity and finishes; callbacks skip work once the activity is finishing.
 */
package com.quanero.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quanero.android.common.custom_views.UrlLinkMovementMethod;
import com.quanero.android.contentpage.ContentPageFragment;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.login.identity.AuthApiClient;
import com.quanero.android.login.identity.AuthException;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.RemoteConfigLoader;
import com.quanero.android.leanback.TVActivity;
import com.quanero.android.login.model.UserResponse;
import com.quanero.android.main.MainActivity;
import com.quanero.android.main.StartupChecker;
import com.quanero.android.myviafree.StaticPageActivity;
import com.quanero.android.technotifier.TechNotifierFragment;
import com.quanero.viafreeandroidutility.dto.AppConfig;
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    private static final String logTag = SplashActivity.class.getSimpleName();
    /**
     * Filled by the component injection in proceedWithOpenApp, so these are null before that call
     * and must not be used earlier.
     */
    protected AccountSession mAccountSession;
    protected RemoteConfigLoader mRemoteConfigLoader;
    protected AccountService mAccountService;
    protected BackendApi mBackendApi;
    protected EventTracker mEventTracker;
    /**
     * Kept so a new update prompt can dismiss the previous one, and so the prompt's buttons can
     * clear its dismiss listener before acting.
     */
    private Dialog mPromptDialog;
    /**
     * Kept so a repeated error replaces the retry dialog instead of stacking a second one.
     */
    private Dialog mRetryDialog;
    /**
     * Created in initStartupFlow; every dialog button that resumes startup calls proceed() on it,
     * so they rely on that method having run.
     */
    private StartupChecker mStartupChecker;

    /**
     * Without both tokens there is no session to check, so the main screen opens without a user
     * lookup.
     */
    private void validateTokenAndFetchUser() {
        final String authToken = mAccountSession.getAuthToken();
        final String refreshToken = mAccountSession.getRefreshToken();
        if (TextUtils.isEmpty(authToken) || TextUtils.isEmpty(refreshToken)) {
            openMainScreen();
            return;
        }
        // On success the returned data becomes the session's user before the main screen opens.
        mAccountService.updateEmail(authToken, refreshToken, new BackendApi.ResultCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse userDetailsResponse) {
                if (!isFinishing()) {
                    mAccountSession.setUser(userDetailsResponse.getData());
                    openMainScreen();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger2.errorFormatted(logTag, "validateTokenAndFetchUser.onError() called with: e = [" + e + "]");

                if (!isFinishing()) {
                    // An auth failure keeps the session and offers a retry, which restarts the
                    // StartupChecker rather than this call directly.
                    if (e instanceof AuthException) {
                        showRetryDialog();
                    } else if (e instanceof AuthApiClient.ApiException) {
                        int code = ((AuthApiClient.ApiException) e).getStatusCode();
                        String errorMessage = ((AuthApiClient.ApiException) e).getErrorMessage();
                        // A 429 status or either of these two messages keeps the stored session
                        // and continues; any other API error, for example status 401 with another
                        // message, falls to the logout branch below.
                        if (code == 429 || TextUtils.equals(errorMessage, "UNKNOWN_ERROR") || TextUtils.equals(errorMessage, "UNSPECIFIED")
                        ) {
                            openMainScreen();
                        } else {
                            Logger2.logException(logTag, e);
                            Toast.makeText(getApplicationContext(), R.string.login_unknown_error, Toast.LENGTH_SHORT).show();
                            mAccountSession.logout(SplashActivity.this);
                            openMainScreen();
                        }
                    } else {
                        Logger2.logException(logTag, e);
                        Toast.makeText(getApplicationContext(), R.string.login_unknown_error, Toast.LENGTH_SHORT).show();
                        mAccountSession.logout(SplashActivity.this);
                        openMainScreen();
                    }
                }
            }
        });
    }

    /**
     * Shows the START content page through the launcher tech-notifier fragment in the activity's
     * root content view, so something sits behind the retry dialog after a startup error.
     */
    private void showContentPage() {
        ContentPageFragment.ContentPageType contentPage = ContentPageFragment.ContentPageType.START;
        TechNotifierFragment.LAUNCHER.showNotificationSection(getSupportFragmentManager(), android.R.id.content, contentPage);
    }

    private void initStartupFlow() {
        // Each callback maps a checker outcome to the next screen step: a server message, error
        // recovery, the terms dialog, or token validation once boot is done.
        mStartupChecker = new StartupChecker(this, new StartupChecker.StartupListener() {
            @Override
            public void onStartupReady(boolean upgradeAvailable, AppConfig appConfig) {
                if (!isFinishing()) {
                    showServerMessage(upgradeAvailable, appConfig);
                }
            }

            @Override
            public void onStartupError() {
                if (!isFinishing()) {
                    showContentPage();
                    showRetryDialog();
                }
            }

            @Override
            public void onUpgradeNeeded() {
                if (!isFinishing()) {
                    showTermsDialog();
                }
            }

            @Override
            public void onStartupDone() {
                if (!isFinishing()) {
                    // Boot completion is reported to the application before the user lookup
                    // starts.
                    QuaneRoApplication2.getInstance().onBootCompleted();
                    validateTokenAndFetchUser();
                }
            }
        });
        mStartupChecker.proceed();
    }

    private void proceedWithOpenApp() {
        Logger2.debug(logTag, "proceedWithOpenApp");
        QuaneRoApplication2 app = (QuaneRoApplication2) getApplicationContext();
        // Injection must come before the config fetch, since mRemoteConfigLoader is only set here.
        app.getComponent().inject(this);
        // The startup flow only begins from the fetch callback, so the checker is never created
        // before remote config loading has reported back.
        mRemoteConfigLoader.fetchRemoteConfig(app, () -> {
            if (!isFinishing()) {
                initStartupFlow();
            }
        });
    }

    private void showRetryDialog() {
        // Dismissing the old dialog first keeps only one retry dialog on screen.
        if (mRetryDialog != null) {
            mRetryDialog.dismiss();
        }
        mRetryDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.startpage_retry_message)
                .setCancelable(false)
                .setPositiveButton(R.string.startpage_retry_button, (d, w) -> {
                    // Retry resumes the checker, which re-runs the startup steps and reaches token
                    // validation again through onStartupDone.
                    mStartupChecker.proceed();
                })
                .setNegativeButton(R.string.startpage_retry_cancel_button, (d, w) -> {
                    //close unless the tech notifier fragment is present and has shown its snackbar
                    if (getSupportFragmentManager().findFragmentByTag(TechNotifierFragment.LAUNCHER.getTag()) != null) {
                        if (!((TechNotifierFragment) getSupportFragmentManager().findFragmentByTag(TechNotifierFragment.LAUNCHER.getTag())).isSnackbarShown()) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                })
                .create();
        mRetryDialog.show();
    }

    private void showTermsDialog() {
        String message = getString(R.string.tac_dialog_text);
        String highlights = getString(R.string.tac_dialog_terms_and_conditions_highlight);
        // The highlight string is a comma-separated list of key=value pairs. For example
        // "Terms=12" makes every occurrence of "Terms" in the message a link to StaticPage=12 on
        // phones, or a button on TV; items without exactly one '=' are skipped.
        String[] items = highlights.split(",");
        List<Pair<String, String>> list = new ArrayList<>();
        for (String item : items) {
            String[] parts = item.split("=");
            if (parts.length == 2) {
                String key = parts[0];
                String value = parts[1];
                if (!DeviceUtils.isTv(getApplicationContext())) {
                    // String.replace swaps every occurrence of the key, not just the first.
                    message = message.replace(key, " <a href='StaticPage=" + value + "'>" + key + "</a>");
                } else {
                    list.add(new Pair<>(key, value));
                }
            }
        }

        if (DeviceUtils.isTv(getApplicationContext())) {
            showTermsWithLinks(message, list);
        } else {

            // Html.fromHtml turns the inserted anchors into clickable spans; the dialog cannot be
            // cancelled, so OK is the only way forward.
            Dialog termsDialog = new AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml(message))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.tac_dialog_ok), (dialog, which) -> {

                        dialog.dismiss();
                        mStartupChecker.proceed();
                    })
                    .create();
            // The message view is looked up after show(), when the dialog's content view is in
            // place, so link clicks can be routed to onUrlClicked.
            termsDialog.show();
            ((TextView) termsDialog.findViewById(android.R.id.message)).setMovementMethod(new UrlLinkMovementMethod() {

                @Override
                public void onUrlClicked(String url) {
                    if (url.contains("StaticPage=")) {
                        // The text after the marker is parsed as the page id, so "StaticPage=12"
                        // gives 12; an id with no matching page does nothing.
                        String str = url.split("StaticPage=")[1];
                        int id = Integer.valueOf(str);
                        StaticPagesResponse.StaticPage page = QuaneRoApplication2.findChannelByCode(id);
                        if (page != null) {
                            startActivity(StaticPageActivity.createIntent(SplashActivity.this, page.getTitle(), page.getBody()));
                        }
                    }
                }
            });
        }
    }

    private void openMainScreen() {
        // A launch counts as coming from a push notification if either the app's own flag extra or
        // the "google.message_id" extra is present.
        if (getIntent().getBooleanExtra("EXTRA_SOURCE_PUSH_NOTIFICATION", false) || getIntent().hasExtra("google.message_id")) {
            Logger2.debug(logTag, "startMain: app was opened from a push notification");
            mEventTracker.trackReferralClick("push");
        }
        // TV devices get the leanback activity; every other device gets MainActivity.
        Class cls = DeviceUtils.isTv(getApplicationContext()) ? TVActivity.class : MainActivity.class;
        Intent i = new Intent(this, cls);
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Extras and data are copied so deep links and push payloads reach the next
                // screen.
                i.putExtras(extras);
            }
            i.setData(intent.getData());
        }
        startActivity(i);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Play services resolution request with a cancel result still continues startup; any
        // other result does nothing here.
        if (requestCode == DeviceUtils.PLAY_SERVICES_RESOLUTION_REQUEST && resultCode == RESULT_CANCELED) {
            proceedWithOpenApp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets and TVs follow the sensor.
        if (!DeviceUtils.isTablet(getApplicationContext()) && !DeviceUtils.isTv(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // When the check fails, startup continues only through onActivityResult with a cancelled
        // resolution request.
        if (DeviceUtils.checkPlayServices(this)) {
            proceedWithOpenApp();
        }
    }

    private void showServerMessage(boolean isRequired, AppConfig appConfig) {

        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
        }

        String title, text, updateButton, closeButton;
        String updateLink = appConfig.getDownloadUrl();

        // A required update uses the required message with no close button (null text leaves the
        // negative button out) and cannot be cancelled; an optional one has a close button and can
        // be dismissed.
        if (isRequired) {
            AppConfig.UpdateMessage requiredMessage = appConfig.getRequiredUpdate();
            title = requiredMessage.getTitle();
            text = requiredMessage.getText();
            updateButton = requiredMessage.getUpdateButtonText();
            closeButton = null;
        } else {
            AppConfig.OptionalUpdate optionalUpdate = appConfig.getOptionalUpdate();
            title = optionalUpdate.getTitle();
            text = optionalUpdate.getText();
            updateButton = optionalUpdate.getUpdateButtonText();
            closeButton = optionalUpdate.getCloseButtonText();
        }

        mPromptDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(!isRequired)
                .setPositiveButton(updateButton, (dialog, which) -> {
                    // The dismiss listener is cleared first so the dismissal after this click does
                    // not also call proceed() while the store page opens and the activity
                    // finishes.
                    mPromptDialog.setOnDismissListener(null);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(updateLink));

                    startActivity(intent);
                    finish();
                })
                .setNegativeButton(closeButton, (dialog, which) -> {
                    mPromptDialog.setOnDismissListener(null);
                    // Closing a required update ends the app; closing an optional one resumes
                    // startup exactly once, since the dismiss listener was cleared just above.
                    if (isRequired) {
                        finish();
                    } else {
                        mStartupChecker.proceed();
                    }
                })
                .create();

        // Covers dismissals without a button, such as Back on the cancelable optional prompt, so
        // startup still continues.
        mPromptDialog.setOnDismissListener((dialog) -> mStartupChecker.proceed());

        mPromptDialog.show();
    }

    /**
     * TV version of the terms dialog: the message stays plain text and the first two highlighted
     * terms become the negative and neutral buttons.
     */
    private void showTermsWithLinks(String message, List<Pair<String, String>> list) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.tac_dialog_ok), null);

        if (list.size() > 0) {
            dialog.setNegativeButton(list.get(0).first, null);
        }

        if (list.size() > 1) {
            dialog.setNeutralButton(list.get(1).first, null);
        }
        AlertDialog d = dialog.create();
        // Click listeners are attached after show() through the buttons themselves, so pressing a
        // term button opens its page on top without closing the terms dialog; only OK closes it.
        d.setOnShowListener(dialog1 -> {
            ((AlertDialog) dialog1).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
                // OK resumes the checker, then closes the terms dialog.
                mStartupChecker.proceed();
                dialog1.dismiss();
            });
            ((AlertDialog) dialog1).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> {
                // The first pair's value is parsed as the page id; the page body is rendered from
                // HTML and then flattened to plain text for the TV dialog.
                StaticPagesResponse.StaticPage page = QuaneRoApplication2.findChannelByCode(Integer.valueOf(list.get(0).second));
                if (page != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(page.getTitle()).setMessage(Html.fromHtml(page.getBody()).toString())
                            .setPositiveButton(getString(R.string.tac_dialog_ok), null);
                    builder.show();
                }
            });

            ((AlertDialog) dialog1).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(view -> {
                // Same as the negative button, but uses the second highlighted term.
                StaticPagesResponse.StaticPage page = QuaneRoApplication2.findChannelByCode(Integer.valueOf(list.get(1).second));
                if (page != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(page.getTitle()).setMessage(Html.fromHtml(page.getBody()).toString())
                            .setPositiveButton(getString(R.string.tac_dialog_ok), null);
                    builder.show();
                }
            });
        });
        d.show();
    }

}
