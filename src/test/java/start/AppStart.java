package start;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The start: runs the app as a phone, a tablet or a TV against the local server and prints each
 * screen. Not a test; the README's start command runs one of its methods:
 * -Dstart.intent= a deep link URI, or "activity:CLASS key=value ..." (optional);
 * -Dstart.steps= a file of steps, one a line: tap ID|TEXT, touch ID|TEXT, swipe ID|TEXT left|right, type ID|TEXT TEXT,
 * back, key NAME, wait MS.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void phone() throws Exception {
        run();
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tablet() throws Exception {
        run();
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void tv() throws Exception {
        run();
    }

    private void run() throws Exception {
        AppHost host = new AppHost();
        host.start(intent(System.getProperty("start.intent", "")));
        System.out.println(host.screen());
        String stepsFile = System.getProperty("start.steps", "");
        List<String> steps = stepsFile.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(stepsFile));
        for (String step : steps) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) continue;
            String[] parts = step.split(" ", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            System.out.println("> " + step);
            switch (parts[0]) {
                case "tap": host.tap(arg); break;
                case "touch": host.touch(arg); break;
                case "swipe":
                    int last = arg.lastIndexOf(' ');
                    host.swipe(arg.substring(0, last), arg.substring(last + 1));
                    break;
                case "type":
                    String[] field = arg.split(" ", 2);
                    host.type(field[0], field.length > 1 ? field[1] : "");
                    break;
                case "back": host.back(); break;
                case "key": host.key(arg); break;
                case "wait": host.waitFor(Long.parseLong(arg)); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println(host.screen());
        }
    }

    /** A deep link goes to the activity of this app that handles it; "activity:" names one, with string extras. */
    static Intent intent(String spec) {
        if (spec.isEmpty()) return null;
        Context app = RuntimeEnvironment.getApplication();
        if (spec.startsWith("activity:")) {
            String[] parts = spec.substring("activity:".length()).split(" ");
            Intent intent = new Intent().setClassName(app, parts[0]);
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].split("=", 2);
                intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
            }
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(spec)).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (!found.isEmpty()) intent.setClassName(app, found.get(0).activityInfo.name);
        return intent;
    }
}
