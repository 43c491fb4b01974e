package start;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app in Robolectric as a person would: starts it through the manifest's launcher, follows
 * the activities it starts, taps, types, presses keys and lets time pass, and tells what is on screen.
 */
public class AppHost {

    private static final List<AppHost> open = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final StringBuilder log = new StringBuilder();
    private Toast lastToast;
    private Dialog lastDialog;

    /** Marks the device as a TV when the configuration says so (the qualifier "television"). */
    public AppHost() {
        open.add(this);
        Context app = RuntimeEnvironment.getApplication();
        int uiMode = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        UiModeManager uiModeManager = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        Shadows.shadowOf(uiModeManager).setCurrentModeType(uiMode == Configuration.UI_MODE_TYPE_TELEVISION
                ? Configuration.UI_MODE_TYPE_TELEVISION : Configuration.UI_MODE_TYPE_NORMAL);
        // The view-model factory keeps the application it was first made with in a static field, which outlives the
        // test; a later test's view models would get an earlier test's application (its system services, its state).
        try {
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A new process starts with none of the configuration an earlier run loaded into the application's statics.
        try {
            for (String name : new String[] {"appConfig", "contentUrls", "channelMap"}) {
                java.lang.reflect.Field field = com.quanero.android.QuaneRoApplication2.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            for (String name : new String[] {"allChannels", "availableChannels"}) {
                java.lang.reflect.Field field = com.quanero.android.QuaneRoApplication2.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, java.util.Collections.emptyList());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A TV has no touch screen: its windows are never in touch mode, so views take focus from the remote.
        if (isTv()) androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The device's clock shows the real time: the framework's clock (DateUtils.isToday...) starts near 1970 here.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Starts the launcher activity (leanback launcher on a TV), or the given intent when it names its target. */
    public Activity start(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        if (intent == null || intent.getComponent() == null) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(isTv() ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            String name = found.get(0).activityInfo.name;
            if (intent == null) intent = launcher;
            intent.setClassName(app, name);
        }
        launch(intent);
        settle();
        return current();
    }

    private boolean isTv() {
        Context app = RuntimeEnvironment.getApplication();
        return ((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and the app's background work until nothing changes, following started and finished activities. */
    public void settle() {
        for (int round = 0; round < 60; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // Another app's activity (no component: a speech recognizer, a browser...) is not run here.
                if (next.getComponent() != null) launch(next);
                continue;
            }
            if (!stack.isEmpty() && current().isFinishing()) {
                Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
                    deliverResult(done, below.get());
                    below.resume();
                }
                continue;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** As a device does: an activity started for a result hands its result code and data to the one that asked (or its fragment). */
    private static void deliverResult(Activity done, Activity asker) {
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            java.lang.reflect.Field started = ShadowInstrumentation.class.getDeclaredField("intentRequestCodeMap");
            started.setAccessible(true);
            // The host's own start (no requester) is not among the activities the app started.
            Object request = ((java.util.Map<?, ?>) started.get(instrumentation)).get(new Intent.FilterComparison(done.getIntent()));
            if (request == null) return;
            java.lang.reflect.Field code = request.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            if (code.getInt(request) < 0) return;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(asker).receiveResult(done.getIntent(), Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
    }

    /** Closes every host that a test left open (AppTestRunner calls it after each test). */
    public static void closeAll() {
        for (AppHost host : new ArrayList<>(open)) host.close();
    }

    /** Ends the run: finishes and destroys every activity, so nothing of it acts in a later test. */
    public void close() {
        open.remove(this);
        boolean top = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            try {
                controller.get().finish();
                if (top) controller.pause().stop();
                controller.destroy();
            } catch (RuntimeException e) {
                // Already stopped or destroyed by the test itself.
            }
            top = false;
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets time pass on the app's clock. */
    public void waitFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Taps the visible view with this id name, or else the one showing or described by this text (dialog first). */
    public void tap(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to tap: " + idOrText);
        tap(view);
    }

    /** Path and body of the requests the server got since the last call whose path holds this part (its classes live outside the sandbox, so by reflection). */
    public static List<String[]> serverRequests(String pathPart, long waitMillis) throws Exception {
        Object web = LocalServer.class.getMethod("server").invoke(null);
        java.lang.reflect.Method take = web.getClass().getMethod("takeRequest", long.class, java.util.concurrent.TimeUnit.class);
        List<String[]> out = new ArrayList<>();
        Object r;
        while ((r = take.invoke(web, waitMillis, java.util.concurrent.TimeUnit.MILLISECONDS)) != null) {
            String path = (String) r.getClass().getMethod("getPath").invoke(r);
            Object buffer = r.getClass().getMethod("getBody").invoke(r);
            if (path.contains(pathPart)) out.add(new String[]{path, (String) buffer.getClass().getMethod("readUtf8").invoke(buffer)});
        }
        return out;
    }

    /** What the server holds for the seed user (its continue-watching or favourites feed), asked with a session of its own. */
    public static String userContent(String what) throws Exception {
        String base = System.getProperty("quanero.server");
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/identity/quanero/auth/pwd/sessions").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        login.getOutputStream().write("{\"email\":\"test@quanero.dk\",\"password\":\"hemmelig123\"}".getBytes(StandardCharsets.UTF_8));
        String token = JsonParser.parseString(read(login)).getAsJsonObject().getAsJsonObject("data").get("accessToken").getAsString();
        HttpURLConnection get = (HttpURLConnection) new URL(base + "/quanero-content/v1/dk/users/u-1000/" + what).openConnection();
        get.setRequestProperty("Authorization", "MTG-AT " + token);
        return read(get);
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Touches the visible view with this id name or text, as a finger would (down, then up where it went down). */
    public void touch(String idOrText) {
        drag(idOrText, 0);
    }

    /** Swipes a finger across the visible view with this id name or text, to the left or right (a pager turns its page). */
    public void swipe(String idOrText, String direction) {
        drag(idOrText, "left".equals(direction) ? -1 : 1);
    }

    /** A finger goes down on the view and moves across 3/4 of its width in this direction (0: stays), through its window. */
    private void drag(String idOrText, int direction) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to touch: " + idOrText);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + (direction == 0 ? 10 : view.getWidth() * (direction < 0 ? 7 : 1) / 8f), y = at[1] + (direction == 0 ? 10 : view.getHeight() / 2f);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 6 && direction != 0; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, x + direction * step * view.getWidth() / 8f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 140, MotionEvent.ACTION_UP, x + direction * 6 * view.getWidth() / 8f, y, 0));
        // The screen is drawn frame by frame while what was flung settles (a pager scrolls to its page as it is drawn).
        if (direction != 0) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            for (int frame = 0; frame < 60; frame++) {
                root.draw(canvas);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        }
        settle();
    }

    /** On the login page: types the e-mail and the password and taps log in. */
    public void logIn(String email, String password) {
        type("login_page_email_input", email);
        type("login_page_password_input", password);
        tap("login_page_login_btn");
    }

    /** Taps the view with this id name in the card or row that shows this text (a card's play button, say). */
    public void tapIn(String text, String idName) {
        View shown = find(text);
        for (View row = shown; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
            View view = find(row, idName);
            if (view != null) {
                tap(view);
                return;
            }
        }
        throw new IllegalArgumentException("no " + idName + " by " + text);
    }

    private void tap(View view) {
        // The touch lands on the nearest clickable view under the finger, or on the list row it is in.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    public void type(String idOrText, String text) {
        View view = find(idOrText);
        if (!(view instanceof EditText)) throw new IllegalArgumentException("no text field: " + idOrText);
        ((EditText) view).setText(text);
        settle();
    }

    /** Back goes to a showing dialog first, else to the activity. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
        else current().onBackPressed();
        settle();
    }

    /** Recreates the activity on top, as a device does when it turns: its fragments come back from the saved state. */
    public void recreate() {
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    /** Presses a key by its KeyEvent name without the KEYCODE_ prefix (DPAD_DOWN, ENTER, MEDIA_PLAY_PAUSE...). */
    public void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        View root = roots().get(0);
        dispatch(root, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        dispatch(root, new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    /** Through the top window's view root, as the device does: it has the focus, and DPAD keys move the focus in it. */
    private static void dispatch(View root, KeyEvent event) {
        try {
            Object viewRoot = View.class.getMethod("getViewRootImpl").invoke(root);
            if (!root.hasWindowFocus()) viewRoot.getClass().getMethod("windowFocusChanged", boolean.class).invoke(viewRoot, true);
            viewRoot.getClass().getMethod("dispatchInputEvent", InputEvent.class).invoke(viewRoot, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public View find(String idOrText) {
        for (View root : roots()) {
            View found = find(root, idOrText);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, String idOrText) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (idOrText.equals(idName(view)) || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))
                || (view.getContentDescription() != null && idOrText.contentEquals(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The resumed activity, its visible views (id, class, text, checked or selected), and any new dialog or toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getName()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            describe(dialog.getWindow().getDecorView(), 1, out);
        }
        lastDialog = dialog;
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        lastToast = toast;
        if (activity != null) describe(activity.getWindow().getDecorView(), 1, out);
        return out.toString();
    }

    private void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        boolean leaf = !(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0;
        if (id != null || (text != null && text.length() > 0) || leaf) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
            if (text != null && text.length() > 0) out.append(" \"").append(text).append('"');
            else if (leaf && view.getContentDescription() != null) out.append(" (\"").append(view.getContentDescription()).append("\")");
            if (view instanceof Checkable && ((Checkable) view).isChecked()) out.append(" [checked]");
            if (view.isSelected()) out.append(" [selected]");
            if (view.isFocused()) out.append(" [focused]");
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }
}
