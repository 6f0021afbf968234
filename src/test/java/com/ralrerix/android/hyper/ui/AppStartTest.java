/*
 * Checks how the app starts under its manifest. First, the application is HyperApp with its
 * injector, WorkManager, the calendar event notification channel and two calendar broadcast
 * receivers in place. Second, which activity SplashActivity opens next. splash() starts Splash
 * with a given intent, advances the main looper past its delay and returns the one activity it
 * started. The tests feed it plain and deep link intents and follow Onboarding's button to Login.
 * The third test shows that finishing Onboarding changes where a later Splash start goes.
 */
package com.ralrerix.android.hyper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.work.WorkManager;

import app.deeplink.DeepLinkObject;
import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.calendar.CalendarChangedReceiver;
import com.ralrerix.android.hyper.calendar.CalendarEventBroadcastReceiver;
import com.ralrerix.android.hyper.ui.login.LoginActivity;
import com.ralrerix.android.hyper.ui.onboarding.OnboardingActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1-J3: the app as its manifest starts it (HyperApp), Splash's routing and links, Onboarding. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Starts Splash with the intent and returns what it opens: nothing before its 2 s, then one activity. */
    private Intent splash(Intent intent) {
        // setClass changes the given intent in place: it keeps its action, data and extras and
        // targets Splash.
        Robolectric.buildActivity(SplashActivity.class, intent.setClass(app, SplashActivity.class)).setup();
        // 1900 ms without a started activity, then one after another 100 ms, pins Splash's delay
        // between 1.9 and 2 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(app).getNextStartedActivity();
    }

    private static String b64(String s) {
        // The URL-safe alphabet with no line wrapping lets the value sit in a query parameter
        // without escaping.
        return Base64.encodeToString(s.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Test
    public void j1_appStartsAndSplashOpensOnboardingOnAFirstRun() {
        assertTrue(app instanceof HyperApp);
        assertNotNull(((HyperApp) app).androidInjector());
        assertNotNull(WorkManager.getInstance(app));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("com.ralrerix.android.hyper.calendarevent"));
        Uri calendar = Uri.parse("content://com.android.calendar/events/1");
        // getReceiversForIntent lists the receivers matching the intent; the first match must be
        // the reminder receiver.
        assertEquals(CalendarEventBroadcastReceiver.class, shadowOf(app).getReceiversForIntent(new Intent("android.intent.action.EVENT_REMINDER", calendar)).get(0).getClass());
        assertEquals(CalendarChangedReceiver.class, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PROVIDER_CHANGED, calendar)).get(0).getClass());

        assertEquals(OnboardingActivity.class.getName(), splash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void j2_linksBecomeTheExtrasThatOnboardingHandsToLogin() {
        Intent config = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("hypermobile://?url=http://127.0.0.1:8080/Library")));
        // The returned server URL is the whole link, exactly as it was passed in.
        assertEquals("hypermobile://?url=http://127.0.0.1:8080/Library", config.<DeepLinkObject>getParcelableExtra("CONFIG_LINK").getServerUrl());

        Intent sharing = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("hypermobile://deeplink?env=" + b64("http://127.0.0.1:8080/Library")
                + "&project=" + b64("P1") + "&report=" + b64("R1") + "&card=" + b64("C1") + "&title=" + b64("Customers"))));
        DeepLinkObject card = sharing.getParcelableExtra("SHARING_DEEP_LINK");
        assertEquals("http://127.0.0.1:8080/Library", card.getServerUrl());
        assertEquals("R1", card.getCardSetId());
        assertEquals("Customers", card.getCardTitle());

        // Onboarding is started with the sharing intent, so its extras can be passed on to Login.
        Robolectric.buildActivity(OnboardingActivity.class, sharing).setup().get().findViewById(R.id.btn_onboarding).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Customers", login.<DeepLinkObject>getParcelableExtra("SHARING_DEEP_LINK").getCardTitle());
    }

    @Test
    public void j3_onboardingNextOpensLoginAndTheNextStartSkipsIt() {
        Intent onboarding = splash(new Intent());
        Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get().findViewById(R.id.btn_onboarding).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second Splash start in the same test skips Onboarding, so pressing Next left a lasting
        // record.
        assertEquals(LoginActivity.class.getName(), splash(new Intent()).getComponent().getClassName());
    }
}
