/*
 * Runs the app once as a user would. start() clears earlier screenshots, serves a fresh copy of
 * the server data, seeds the phone calendar, launches the first screen and then loops. Each round
 * settles the app, then handles, in order, an intent leaving the app, a new screen the app
 * started, a finished screen going back, and last the next step. launch, act and shoot share
 * shown, under and shots across the loop. The loop ends when a step cannot be done or none is
 * left, and the finally block then stops the server and saves the plain preferences.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Deque;

import calendarprovider.CalendarProviderStandIn;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import hyperserver.HyperServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import startapp.KeptDataApp;

/**
 * The start command's host. Robolectric creates the manifest's application; this starts the server
 * stand-in on the port of the app's server list, then the launcher activity (with the data URI of
 * -Dstart.uri, as a link would), and follows each activity the app starts. Each screen reached is
 * printed and drawn to target/screens/ at the device's size (480x854), the last one again once settled.
 * -Dstart.steps lists what the user does, in order, on the
 * screens that hold the views: "id" taps a view (or the shown text that reads so; a pull-to-refresh
 * list is pulled), "id=text" types into it. The app's plain
 * preferences are kept in target/start-data between runs (the key store is in memory, so
 * encrypted ones are not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KeptDataApp.class, qualifiers = "w480dp-h854dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the screenshots so far; each file name starts with it.
     */
    private int shots;
    /**
     * The controller of the screen on top; launch replaces it, and the back path swaps in the one
     * from under.
     */
    private ActivityController<? extends Activity> shown;
    /** The screens under the shown one, as Android's back stack keeps them. */
    private final Deque<ActivityController<? extends Activity>> under = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        File prefs = new File(app.getDataDir(), "shared_prefs");
        File kept = new File("target/start-data");
        File[] old = new File("target/screens").listFiles();
        // listFiles gives null when the folder does not exist yet, as on the first run.
        if (old != null) for (File f : old) f.delete();
        Path data = Files.createTempDirectory("hyperserver");
        // The server works on a throwaway copy, so stubs/server/data stays as it is.
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), data.resolve(f.getName()));
        HyperServer server = new HyperServer(data);
        server.start(8080);
        phoneCalendar();
        try {
            Deque<String> steps = new ArrayDeque<>();
            // Empty entries are dropped: "a,,b=x" gives the steps a and b=x, and an unset property
            // gives none.
            for (String s : System.getProperty("start.steps", "").split(",")) if (!s.isEmpty()) steps.add(s);
            String uri = System.getProperty("start.uri", "");
            Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage(app.getPackageName());
            // Resolved only within the app's own package; with no matching activity, launcher is
            // null and the run stops here.
            ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
            // Setting the class makes the intent explicit, which launch needs to load the activity
            // class.
            intent.setClassName(app, launcher.activityInfo.name);
            Activity screen = launch(intent);
            shoot(screen);
            // Whether something happened since the current screen was last drawn; it decides
            // whether the screen is drawn again before the next step.
            boolean acted = false;
            while (true) {
                settle();
                Intent next = shadowOf(app).getNextStartedActivity();
                // A started intent without a component is implicit, so it names no activity of
                // this app to build.
                if (next != null && next.getComponent() == null) {
                    // Another app's screen (a system dialog, a browser): named, the app's own stays.
                    System.out.println("   outside the app: " + next);
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                        // The system's permission dialog, where the user taps Allow.
                        String[] asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                        shadowOf(app).grantPermissions(asked);
                        shown.pause();
                        // A new int array is all zeros, and 0 is
                        // PackageManager.PERMISSION_GRANTED, so every permission asked for reads
                        // as granted.
                        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, new Intent()
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
                        shown.resume();
                    }
                    continue;
                }
                if (next != null) {
                    screen = launch(next);
                    shoot(screen);
                    acted = false;
                    continue;
                }
                if (screen.isFinishing() && !under.isEmpty()) {
                    // Back: the screen under the finished one shows again, with its result when it asked for one.
                    Intent request = screen.getIntent();
                    int result = shadowOf(screen).getResultCode();
                    Intent resultData = shadowOf(screen).getResultIntent();
                    // The finished screen is taken down fully before the one under it is
                    // restarted, so its last lifecycle calls come first.
                    shown.pause().stop().destroy();
                    shown = under.pop().restart();
                    try {
                        shadowOf(shown.get()).receiveResult(request, result, resultData);
                    } catch (RuntimeException notForResult) {
                        // started without asking for a result
                    }
                    screen = shown.resume().get();
                    // Set so that the screen shown again is drawn in the next round.
                    acted = true;
                    continue;
                }
                // With no steps left, the screen is drawn once more after settling and the loop
                // ends below; a step that fails also ends it, and later steps are left undone.
                if (acted || steps.isEmpty()) shoot(screen);
                if (steps.isEmpty() || !act(screen, steps.peek())) break;
                steps.poll();
                acted = true;
            }
        } finally {
            server.stop();
            // waitToFinish blocks until queued preference writes reach disk, so the copy reads
            // complete files; the class is hidden, hence the reflection.
            Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
            KeptDataApp.copy(prefs, kept);
        }
    }

    /** The phone's calendar (the provider stand-in): one calendar with a meeting at 10:00 today. */
    private void phoneCalendar() {
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars._ID, 1);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, "alice@example.com");
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work");
        app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        // Today in the default time zone; only hour and minute are set, so seconds and
        // milliseconds are those of now.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, "Review with Acme");
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // 3600000 ms is one hour, so the meeting runs from 10:00 to 11:00.
        event.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 3600000);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component: the launcher intent gets one above, and the app's
        // explicit intents carry one.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A screen that is finishing when the next one starts is destroyed rather than kept;
        // otherwise it is stopped and pushed onto the back stack.
        if (shown != null && shown.get().isFinishing()) shown.pause().stop().destroy();
        else if (shown != null) under.push(shown.pause().stop());
        shown = Robolectric.buildActivity(type, intent).setup();
        return shown.get();
    }

    /** Lets the app's delayed work and its network answers run: 3 s, on the clock and for real. */
    private void settle() throws InterruptedException {
        // 30 rounds of 100 ms: the looper's clock moves 3 s, and 3 s of real time pass for other
        // threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private boolean act(Activity screen, String step) {
        // A dialog that shows covers the screen: the user taps in it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : screen.getWindow()).getDecorView();
        String[] idAndText = step.split("=", 2);
        int id = screen.getResources().getIdentifier(idAndText[0], "id", screen.getPackageName());
        // Names not found in the app's package are looked up among Android's own ids, such as
        // button1.
        if (id == 0) id = screen.getResources().getIdentifier(idAndText[0], "id", "android");
        View view = id == 0 ? null : root.findViewById(id);
        // The text fallback applies only to taps; a typing step must name an id.
        if (view == null && idAndText.length == 1) view = shownText(root, step);
        // A step whose view is missing or disabled returns false, which ends the run.
        if (view == null || !view.isEnabled()) return false;
        System.out.println("  " + step);
        // A typing step's view must be a TextView, such as an EditText, or the cast throws.
        if (idAndText.length > 1) ((TextView) view).setText(idAndText[1]);
        else if (view instanceof SwipeRefreshLayout) {
            // A pull-to-refresh list is pulled down rather than tapped.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(view, "mListener").onRefresh();
        } else {
            // A finger on a text reaches the control that holds it, such as a list's row.
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        }
        return true;
    }

    /** The shown text view that reads exactly the text, for controls without an id (the bottom bar's tabs). */
    private static View shownText(View view, String text) {
        // Depth first in child order, so the first shown match wins; a view that is not shown, or
        // sits under a hidden parent, never matches.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void shoot(Activity screen) throws Exception {
        View v = screen.getWindow().getDecorView();
        // Measured and laid out at exactly 480 by 854, so every drawing has the device's size
        // whatever the window holds.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 854);
        Bitmap b = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // shots is raised before use, so the first file is numbered 01, and the third, for
        // example, might be 03-HomeActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println(String.format("%02d %s -> %s", shots, screen.getClass().getName(), file));
    }
}
