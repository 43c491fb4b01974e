/*
 * Builds and drives the rows of a settings screen from the listener's login state, the
 * application's static page list and a few fixed rows. reloadItems fills items; RecyclerView then
 * asks getItemViewType, which returns each row's ItemType ordinal, and onCreateViewHolder maps
 * that number back to a holder layout. onBindViewHolder fills the holder and attaches click,
 * switch or spinner handlers, and most clicks end in onItemClicked, which calls the matching
 * SettingsListener method. selectedPosition is shared by the bind code, selectPosition and
 * triggerCurrentItem to track the highlighted row on tablets. Choosing another API environment
 * stores it and restarts the process through restartApp.
 */
package com.quanero.android.myviafree;

import androidx.core.content.ContextCompat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.SplashActivity;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.common.models.ApiEnvironment;
import com.quanero.android.common.models.User;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.util.Logger2;
import com.quanero.android.base.ConnectivityObserver.Callback2;
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings adapter
 *
 */
public class SettingsAdapter extends RecyclerView.Adapter {

  /**
   * Log tag passed to each Logger2 call in this adapter.
   */
  private static final String TAG = "k";

  private final QuaneRoApplication2 app;
  private final Context appContext;
  private final SettingsListener listener;
  /**
   * Index into items of the highlighted row, starting at the header row. triggerCurrentItem reads
   * items at this index, so it has to stay below getItemCount.
   */
  private int selectedPosition = 0;
  /**
   * Cleared and refilled in place by reloadItems; a row's index here is its adapter position.
   */
  private List<Item> items = new ArrayList<>();
  private boolean isTablet;
  /**
   * Kept so a second restart cancels the earlier toast instead of queueing another.
   */
  private Toast restartToast;

  /**
   * Read once when the adapter is created; reloadItems iterates this same reference each time, and
   * null simply adds no server pages.
   */
  private List<StaticPagesResponse.StaticPage> staticPages = QuaneRoApplication2.getAvailableChannels();

  /**
   * Shows a notice, asks AlarmManager to launch SplashActivity 200 ms from now, then kills this
   * process after 100 ms. The alarm is registered before the kill is even posted, so the system
   * still holds it after the process is gone.
   */
  private void restartApp() {
    if (restartToast != null) {
      restartToast.cancel();
    }
    restartToast = Toast.makeText(app, "Restart app in order to apply changes", Toast.LENGTH_SHORT);
    restartToast.show();
    Context appContext = this.appContext.getApplicationContext();
    Intent restartIntent = new Intent(appContext, SplashActivity.class);
    // The request code is derived from the class, so every restart uses the same code, and
    // FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier restart.
    PendingIntent intent = PendingIntent.getActivity(appContext, SplashActivity.class.hashCode(), restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    AlarmManager mgr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
    // Relaunch shortly after the process has been killed
    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, intent);
    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one; the 100 ms delay lets the alarm registration and toast go out first.
    new Handler().postDelayed(() -> Process.killProcess(Process.myPid()), 100L);
  }

  /**
   * Each constant's ordinal is the RecyclerView view type; getItemViewType and onCreateViewHolder
   * convert in both directions, and isLoggedIn compares against LOGGED_IN's ordinal.
   */
  enum ItemType {
    LOGIN_SIGNUP_PHONE,
    LOGIN_SIGNUP_TABLET,
    LOGGED_IN,
    USER_DETAILS,
    CHANGE_PASSWORD,
    CHANGE_EMAIL,
    NOTIFICATIONS,
    CUSTOMER_SUPPORT,
    USABILITY_RECRUITMENT,
    LOGOUT,
    STATIC_PAGE,
    VERSION, DIVIDER, API_ENVIRONMENT, FPS_MEASUREMENT, PUSH_TOKEN, DEBUG_VIDEO, SKIP_ADS,
  }

  /**
   * One row. Header and version rows carry no title; toggleable rows get a switch instead of a
   * click handler.
   */
  private static class Item {

    private ItemType itemType;
    private String title;
    private String summary;
    /**
     * Passed as the second argument of openPage: the page body for server pages and the license
     * text string for the licenses row.
     */
    private String url;
    private boolean toggleable;

    /**
     * Used for rows that show a text title.
     */
    public Item(ItemType itemType, String title) {
      this.itemType = itemType;
      this.title = title;
    }

    public void setToggleable(boolean toggleable) {
      this.toggleable = toggleable;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    /**
     * Used for header and version rows, whose content comes from the listener or resources at bind
     * time.
     */
    public Item(ItemType itemType) {
      this.itemType = itemType;
    }
  }

  /**
   * Supplies user state and navigation; the login and create-account callbacks come from the
   * inherited LoginSignupListener.
   */
  public interface SettingsListener extends LoginSignupFragment.LoginSignupListener {

    User getUser();
    boolean isLoggedIn();

    /**
     * Most setting-row clicks are wrapped in this; the callback runs the row's onItemClicked
     * action.
     */
    void runAfterLoginCheck(Callback2 callback);

    void openChangePassword();

    void openChangeEmail();

    void openAccount();

    void openCustomerSupport();

    void openUsabilityRecruitment();

    void openUserDetails();

    void logout();

    void openPage(String title, String url);

    void openLogin();

    EventTracker getAnalytics();

  }

  /**
   * The context's application must be a QuaneRoApplication2. The listener must already answer
   * isLoggedIn and getUser, because the list is built here.
   */
  public SettingsAdapter(Context context, boolean isTablet, SettingsListener listener) {
    appContext = context.getApplicationContext();
    this.app = (QuaneRoApplication2) context.getApplicationContext();
    this.listener = listener;
    this.isTablet = isTablet;
    reloadItems();
  }

  /**
   * Derived from the first row rather than asking the listener, so it reflects the state at the
   * last reloadItems. Row 0 always exists because reloadItems always adds the notifications,
   * licenses and version rows.
   */
  public boolean isLoggedIn() {
    return getItemViewType(0) == ItemType.LOGGED_IN.ordinal();
  }

  /**
   * Replays the selected row's action straight through onItemClicked, without the
   * runAfterLoginCheck wrapper or selection change that row clicks use.
   */
  void triggerCurrentItem() {
    Item item = items.get(selectedPosition);
    Logger2.debugFormatted(TAG, "Trigger listener for %s with type %s", new Object[]{item.title, item.itemType.name()});
    onItemClicked(item.itemType);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // For example a LOGGED_IN row gives 2, its position in ItemType.
    return items.get(position).itemType.ordinal();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
    Item item = items.get(position);

    // On a phone with no user, row 0 is the login/signup block and gets the off-white background;
    // on tablets only rows after 0 get the selection colour.
    if (position == 0 && !isTablet && !listener.isLoggedIn())
      _holder.itemView.setBackgroundColor(ContextCompat.getColor(appContext, R.color.offwhite));
    else if (position>0) {
      if (isTablet) {
        if (selectedPosition == position) {
          _holder.itemView.setBackgroundColor(ContextCompat.getColor(appContext, R.color.selectable_bg));
        } else {
          // Colour 0 is fully transparent, so unselected tablet rows show whatever is behind the
          // list.
          _holder.itemView.setBackgroundColor(0);
        }
      } else {
        _holder.itemView.setBackgroundColor(ContextCompat.getColor(appContext, R.color.white));
      }
    }

    switch (item.itemType) {

      case LOGIN_SIGNUP_PHONE:
        LoginViewHolder loginHolder = (LoginViewHolder) _holder;
        // Both buttons hand off to the LoginSignupListener callbacks without touching selection.
        loginHolder.loginButton.setOnClickListener((View view) -> listener.onLoginClicked());
        loginHolder.createAccountButton.setOnClickListener(view -> listener.onCreateAccountClicked());
        break;

      case LOGGED_IN:
        LoggedInViewHolder loggedInViewHolder = (LoggedInViewHolder) _holder;
        loggedInViewHolder.itemView.findViewById(R.id.my_quanero_name_icon).setVisibility(View.VISIBLE);
        ((TextView) loggedInViewHolder.itemView.findViewById(R.id.my_quanero_name_text)).setText(listener.getUser() != null ? listener.getUser().getGivenName() : "");
        // The lambda captures the bound position; notifyDataSetChanged in reloadItems rebinds
        // every row, which refreshes it.
        loggedInViewHolder.itemView.setOnClickListener(view ->  {
          selectPosition(position);
          onItemClicked(item.itemType);
        });
        break;

      case LOGIN_SIGNUP_TABLET:
        loggedInViewHolder = (LoggedInViewHolder) _holder;
        ((TextView) loggedInViewHolder.itemView.findViewById(R.id.my_quanero_name_text)).setText(R.string.myviafree_signup_login_text);
        loggedInViewHolder.itemView.findViewById(R.id.my_quanero_name_icon).setVisibility(View.GONE);
        // Opens login first, then moves the highlight to this row.
        loggedInViewHolder.itemView.setOnClickListener(view ->  {
          listener.openLogin();
          selectPosition(position);
        });
        break;


      case USER_DETAILS:
      case CHANGE_PASSWORD:
      case CHANGE_EMAIL:
      case LOGOUT:
      case CUSTOMER_SUPPORT:
      case USABILITY_RECRUITMENT:
      case FPS_MEASUREMENT:
      case PUSH_TOKEN:
      case DEBUG_VIDEO:
      case SKIP_ADS:
      case STATIC_PAGE:
      case NOTIFICATIONS:
        SettingViewHolder settingViewHolder = (SettingViewHolder) _holder;
        settingViewHolder.titleView.setText(item.title);
        settingViewHolder.summaryView.setText(item.summary);
        // A null summary hides the view so the row shows only its title.
        settingViewHolder.summaryView.setVisibility(item.summary != null ? View.VISIBLE : View.GONE);
        // reloadItems marks only NOTIFICATIONS as toggleable. The switch shows whether the app
        // currently holds a non-empty push token, and setChecked runs before this row's new
        // listener is attached.
        if (item.toggleable) {
          settingViewHolder.switchView.setVisibility(View.VISIBLE);
          settingViewHolder.switchView.setChecked(!TextUtils.isEmpty(app.getFcmPushToken()));
          // Holders are recycled, so a click listener from an earlier non-toggle binding is
          // removed and only the switch reacts.
          settingViewHolder.itemView.setOnClickListener(null);
          settingViewHolder.switchView.setOnCheckedChangeListener((button, checked) -> onItemToggled(item.itemType, checked));
        } else {
          // Hidden explicitly because a recycled holder may have shown the switch for a toggle
          // row.
          settingViewHolder.switchView.setVisibility(View.GONE);
          settingViewHolder.itemView.setOnClickListener(view -> {
            // Rows that open a screen move the highlight; action rows such as logout, support and
            // the debug rows leave it where it is.
            if (item.itemType != ItemType.LOGOUT
                    && item.itemType != ItemType.CUSTOMER_SUPPORT
                    && item.itemType != ItemType.USABILITY_RECRUITMENT
                    && item.itemType != ItemType.API_ENVIRONMENT
                    && item.itemType != ItemType.FPS_MEASUREMENT
                    && item.itemType != ItemType.PUSH_TOKEN
                    && item.itemType != ItemType.DEBUG_VIDEO
                    && item.itemType != ItemType.SKIP_ADS) {
              selectPosition(position);
            }
            // Static pages open directly; every other row goes through the listener's login check
            // first.
            if (item.itemType == ItemType.STATIC_PAGE) {
              listener.openPage(item.title, item.url);
            } else {
              listener.runAfterLoginCheck(() -> {
                if (item.itemType == ItemType.USER_DETAILS) {
                  // Only the user-details row reports an analytics click before opening.
                  listener.getAnalytics().trackAuthenticationClick("settings page logged in", "my profile");
                }
                onItemClicked(item.itemType);
              });
            }
          });
        }
        break;

      case VERSION:
        StaticPageViewHolder staticPageViewHolder = (StaticPageViewHolder) _holder;
        // Localized label followed by fixed text; the row is greyed and gets no click handler.
        String aboutString = appContext.getString(R.string.settings_version_label) + " 4.6.2 - " + "dk".toUpperCase() + " (Build 151)";
        staticPageViewHolder.titleView.setText(aboutString);
        staticPageViewHolder.titleView.setTextColor(ContextCompat.getColor(appContext, R.color.manatee));
        break;

      case API_ENVIRONMENT:
        SelectorViewHolder selectorViewHolder = (SelectorViewHolder) _holder;
        selectorViewHolder.titleView.setText(item.title);
        ((ArrayAdapter)selectorViewHolder.spinner.getAdapter()).clear();
        ((ArrayAdapter)selectorViewHolder.spinner.getAdapter()).addAll(ApiEnvironment.values());
        selectorViewHolder.spinner.setSelection(QuaneRoApplication2.getInstance().getApiEnvironment().ordinal());
        selectorViewHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

          // The spinner fires once when the listener is attached; that call is ignored
          private boolean firstSelectionSeen = false;

          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!firstSelectionSeen) {
              firstSelectionSeen = true;
            } else {
              // Saves the picked environment and restarts so the new setting takes effect in a
              // fresh process.
              ApiEnvironment environment = (ApiEnvironment) ((ArrayAdapter)selectorViewHolder.spinner.getAdapter()).getItem(position);
              QuaneRoApplication2.getInstance().setApiEnvironment(environment);
              restartApp();
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {
          }
        });
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int movieInf) {

    // Inverse of getItemViewType: the view-type number is used as an index into ItemType.values().
    switch (ItemType.values()[movieInf]) {

      case LOGIN_SIGNUP_PHONE:
        return createLoginViewHolder(viewGroup);

      case LOGGED_IN:
        return createLoggedInViewHolder(viewGroup);

      case LOGIN_SIGNUP_TABLET:
        return createLoggedInViewHolder(viewGroup);

      case USER_DETAILS:
      case CHANGE_PASSWORD:
      case CHANGE_EMAIL:
      case NOTIFICATIONS:
      case LOGOUT:
      case CUSTOMER_SUPPORT:
      case USABILITY_RECRUITMENT:
      case FPS_MEASUREMENT:
      case PUSH_TOKEN:
      case DEBUG_VIDEO:
      case SKIP_ADS:
      case STATIC_PAGE:
        return createSettingViewHolder(viewGroup);

      case VERSION:
        return createStaticPageViewHolder(viewGroup);

      case DIVIDER:
        return createDividerViewHolder(viewGroup);

      case API_ENVIRONMENT:
        return createSelectorViewHolder(viewGroup);
    }

    return null;
  }

  private LoginViewHolder createLoginViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_login_signup, viewGroup, false);
    return new LoginViewHolder(view);
  }

  private SettingViewHolder createSettingViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myviafree_item_setting, viewGroup, false);
    return new SettingViewHolder(view);
  }

  private StaticPageViewHolder createStaticPageViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myviafree_item_static_page, viewGroup, false);
    return new StaticPageViewHolder(view);
  }

  /**
   * Header shown to logged-out phone users, with login and create-account buttons.
   */
  private static class LoginViewHolder extends RecyclerView.ViewHolder {

    private final View loginButton;
    private final View createAccountButton;

    public LoginViewHolder(View view) {
      super(view);
      loginButton = view.findViewById(R.id.myviafree_item_login_button);
      createAccountButton = view.findViewById(R.id.myviafree_item_create_account_button);
    }
  }

  /**
   * Holder shared by every plain setting row: title, optional summary and a switch that is shown
   * only for toggleable rows.
   */
  private static class SettingViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView summaryView;
    private final SwitchCompat switchView;

    public SettingViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.myviafree_item_settings_title);
      summaryView = view.findViewById(R.id.myviafree_item_settings_summary);
      switchView = view.findViewById(R.id.myviafree_item_settings_switch);
    }
  }

  /**
   * Holds the single text view used by the version row.
   */
  private static class StaticPageViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    public StaticPageViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.myviafree_item_static_page_title);
    }
  }

  /**
   * Title plus a spinner listing ApiEnvironment values.
   */
  private static class SelectorViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final Spinner spinner;

    public SelectorViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.myviafree_item_settings_title);
      spinner = view.findViewById(R.id.myviafree_item_settings_spinner);
      // Starts empty; onBindViewHolder fills it. Each holder has its own adapter, so the cast in
      // bind always finds an ArrayAdapter.
      ArrayAdapter<ApiEnvironment> arrayAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item);
      arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(arrayAdapter);
    }
  }

  /**
   * Row order: header (logged-in row with account rows, or a login row chosen by device),
   * notifications, logout if logged in, non-external server pages, licenses, version. Example: a
   * logged-in password user with two internal pages gets LOGGED_IN, USER_DETAILS, CHANGE_PASSWORD,
   * CHANGE_EMAIL, NOTIFICATIONS, LOGOUT, two pages, licenses, VERSION, ten rows; a logged-out
   * phone user with no pages gets four.
   */
  public void reloadItems() {
    items.clear();

    if (listener.isLoggedIn()) {
      items.add(new Item(ItemType.LOGGED_IN));
      items.add(new Item(ItemType.USER_DETAILS, appContext.getString(R.string.user_details_title)));
      // getUser is dereferenced here, so a logged-in listener must return a user.
      if (listener.getUser().hasPasswordLogin()) {
        items.add(new Item(ItemType.CHANGE_PASSWORD, appContext.getString(R.string.myviafree_change_password)));
        items.add(new Item(ItemType.CHANGE_EMAIL, appContext.getString(R.string.change_email_title)));
      }
    } else if (isTablet) {
      items.add(new Item(ItemType.LOGIN_SIGNUP_TABLET));
    } else {
      items.add(new Item(ItemType.LOGIN_SIGNUP_PHONE));
    }
    Item notificationsItem = new Item(ItemType.NOTIFICATIONS, appContext.getString(R.string.myviafree_notifications));
    notificationsItem.setToggleable(true);
    items.add(notificationsItem);

    if (listener.isLoggedIn()) {
      items.add(new Item(ItemType.LOGOUT, appContext.getString(R.string.myviafree_logout)));
    }

    if (staticPages!=null) {
      for (StaticPagesResponse.StaticPage page : staticPages) {
        // External pages are left out of the list entirely.
        if (page.isExternal())
          continue;
        Item item = new Item(ItemType.STATIC_PAGE, page.getTitle());
        item.setUrl(page.getBody());
        items.add(item);
      }
    }

    Item licenseItem = new Item(ItemType.STATIC_PAGE, appContext.getString(R.string.settings_licenses_title));
    licenseItem.setUrl(appContext.getString(R.string.license_text));
    items.add(licenseItem);

    items.add(new Item(ItemType.VERSION));

    // Rebinds every row; selectedPosition is not touched, so callers keep it in range when the
    // list shrinks.
    this.notifyDataSetChanged();
  }

  private SelectorViewHolder createSelectorViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myviafee_multi_selector_setting, viewGroup, false);
    return new SelectorViewHolder(view);
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  /**
   * Changes the index without notifying, so the highlight redraws only at the next bind;
   * selectPosition notifies both rows.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  /**
   * Notifies the old row before the index changes and the new row after, so both rebind with the
   * right background.
   */
  public void selectPosition(int selectedPosition) {
    notifyItemChanged(this.selectedPosition);
    this.selectedPosition = selectedPosition;
    notifyItemChanged(this.selectedPosition);
  }

  /**
   * Used for both LOGGED_IN and LOGIN_SIGNUP_TABLET; bind looks the child views up by id each
   * time.
   */
  private static class LoggedInViewHolder extends RecyclerView.ViewHolder {

    public LoggedInViewHolder(View view) {
      super(view);
    }
  }

  /**
   * Holder for a divider layout; it holds no views of its own.
   */
  private static class DividerViewHolder extends RecyclerView.ViewHolder {

    public DividerViewHolder(View view) {
      super(view);
    }
  }

  private DividerViewHolder createDividerViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myviafree_item_divider, viewGroup, false);
    return new DividerViewHolder(view);
  }

  private LoggedInViewHolder createLoggedInViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myviafree_item_logged_in_status, viewGroup, false);
    return new LoggedInViewHolder(view);
  }

  /**
   * Maps a row type to its action: most call a listener method, the debug rows act on the
   * application directly and rebuild the rows so their state is shown again.
   */
  private void onItemClicked(ItemType itemType) {

    switch (itemType) {
      case LOGIN_SIGNUP_TABLET:
        listener.openLogin();
        break;
      case LOGGED_IN:
        listener.openAccount();
        break;
      case LOGOUT:
        listener.logout();
        break;
      case USER_DETAILS:
        listener.openUserDetails();
        break;
      case CHANGE_PASSWORD:
        listener.openChangePassword();
        break;
      case CHANGE_EMAIL:
        listener.openChangeEmail();
        break;
      case CUSTOMER_SUPPORT:
        listener.openCustomerSupport();
        break;
      case USABILITY_RECRUITMENT:
        listener.openUsabilityRecruitment();
        break;
      case FPS_MEASUREMENT:
        app.onAppBackground();
        reloadItems();
      case PUSH_TOKEN:
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(app.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Push token", app.getFcmPushToken());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(app, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
        break;
      case DEBUG_VIDEO:
        app.setVideoPlayerDebugEnabled(!app.isOfflineMode());
        reloadItems();
        break;
      case SKIP_ADS:
        app.setVideoPlayerSkipAds(!app.isPreviewMode());
        reloadItems();
        break;
      // Types with no action here, such as NOTIFICATIONS, STATIC_PAGE or VERSION, only log an
      // error.
      default:
        Logger2.errorFormatted(TAG, "Click not implemented for item type: "
                + itemType.name(), new Object[0]);
        break;
    }
  }

  /**
   * The switch state is not stored here; the next bind sets it again from whether the app holds a
   * push token.
   */
  private void onItemToggled(ItemType itemType, boolean checked) {

    switch (itemType) {
      case NOTIFICATIONS:
        Logger2.errorFormatted(TAG, "Click not implemented for item type: "
            + itemType.name(), new Object[0]);
        break;

      default:
        break;
    }
  }

}
