/*
 * Sets up the app process: attachBaseContext creates the shared static TrialConfig, then onCreate
 * runs AppInitializer, publishes the singleton, creates a high-importance calendar notification
 * channel, registers two runtime receivers for calendar broadcasts, initializes WorkManager with
 * the injected worker factory, and sets up optional logging and a DataWedge profile manager on
 * Zebra devices. The injector and worker factory are package-private fields that HyperApp never
 * assigns itself; HyperAppAccessors fills them. Later configuration changes are forwarded to the
 * static config.
 */
package com.ralrerix.android.hyper;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.ralrerix.android.hyper.calendar.CalendarEventBroadcastReceiver;
import com.ralrerix.android.hyper.calendar.CalendarChangedReceiver;

import androidx.work.WorkManager;
import androidx.work.WorkerFactory;

import app.trial.TrialConfig;

import hyper.barcode.DataWedgeProfileManager;

import app.component.AppInitializer;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

public class HyperApp extends Application  implements HasAndroidInjector {

    /**
     * Created in attachBaseContext, before super and before onCreate, so onConfigurationChanged
     * always finds it non-null.
     */
    public static TrialConfig config;
    /**
     * Handed out by androidInjector; stays null until HyperAppAccessors.setDataSource assigns it.
     */
    DispatchingAndroidInjector<Object> dataSource;
    WorkerFactory workerFactory;


    @Override
    protected void attachBaseContext(Context base) {
        config = new TrialConfig();
        super.attachBaseContext(base);


    }

    /**
     * Assigned in onCreate only after AppInitializer.setUp returns, so getInstance yields null
     * before that point.
     */
    private static HyperApp instance;

    private NotificationManager notificationManager;

    private DataWedgeProfileManager zebraHelper;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static HyperApp getInstance() {
        return instance;
    }


    /**
     * Cancel all notifications.
     */
    public void cancelAllNotifications() {
        NotificationManager notificationManager = ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.cancelAll();
    }

    /**
     * Returns Boolean that specifies whether the network is connected.
     *
     * @return the boolean
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, as does a network that exists but is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }


    @Override
    public AndroidInjector<Object> androidInjector() {
        return dataSource;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        config.onConfigurationChanged(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, while instance is still unset and the channel, receivers and WorkManager are
        // not yet set up.
        AppInitializer.setUp(this);

        instance = this;

        createCalendarChannel();
        registerCalendarReceivers();

        // workerFactory is read once here, so a factory assigned after onCreate is never seen by
        // WorkManager.
        WorkManager.initialize(this,
                new androidx.work.Configuration.Builder()
                        .setWorkerFactory(workerFactory)
                        .build());

        initOptionalModule();
        initZebraHelper();
    }



    private void createCalendarChannel() {
        CharSequence name = "Calendar Event";
        String description = "Notify there are cards relevant to calendar events";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Notifications must post to this exact id to use the channel; creating it again with the
        // same id does not add a second channel.
        NotificationChannel channel = new NotificationChannel("com.ralrerix.android.hyper.calendarevent", name, importance);
        channel.setDescription(description);

        // Register the channel with the system
        notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    private void initOptionalModule() {
        // isOptionalFeatureEnabled returns false, so no Timber tree is planted.
        if (isOptionalFeatureEnabled()) {
            timber.log.Timber.plant(new timber.log.Timber.DebugTree());

        }
    }

    private void initZebraHelper(){
        if (isZebraDevice()){
            zebraHelper = new DataWedgeProfileManager(getApplicationContext());
            zebraHelper.setup();
        }
    }


    private boolean isOptionalFeatureEnabled() {
        return false;
    }

    private boolean isZebraDevice(){
        String deviceManufacturer = Build.MANUFACTURER;
        // Exact, case-sensitive match; any other spelling of the manufacturer skips the DataWedge
        // setup.
        return deviceManufacturer.equals("Zebra Technologies");
    }


    private void registerCalendarReceivers(){
        // Receivers for calendar
        registerCalendarAlarmBroadcastReceiver();
        registerCalendarDataBaseChangeReceiver();
    }




    private void registerCalendarAlarmBroadcastReceiver() {
        CalendarEventBroadcastReceiver calendarEventBroadcastReceiver = new CalendarEventBroadcastReceiver();
        IntentFilter filterReceive = new IntentFilter("android.intent.action.EVENT_REMINDER");
        // An intent with no categories still matches a filter that lists DEFAULT.
        filterReceive.addCategory(Intent.CATEGORY_DEFAULT);
        filterReceive.addDataScheme("content");
        filterReceive.addDataAuthority("com.android.calendar", null);
        // Exported so the calendar's reminder broadcasts, sent from another process, can reach it;
        // the filter only matches content URIs under the com.android.calendar authority.
        ContextCompat.registerReceiver(this, calendarEventBroadcastReceiver, filterReceive, ContextCompat.RECEIVER_EXPORTED);
    }

    private void registerCalendarDataBaseChangeReceiver() {
        CalendarChangedReceiver calendarReceiver = new CalendarChangedReceiver();
        IntentFilter providerFilter = new IntentFilter();
        providerFilter.addAction(Intent.ACTION_PROVIDER_CHANGED);
        providerFilter.addDataScheme("content");
        providerFilter.addDataAuthority("com.android.calendar", null);
        // Each call registers a new receiver instance, and neither receiver is ever unregistered,
        // so both live as long as the process.
        ContextCompat.registerReceiver(this, calendarReceiver, providerFilter, ContextCompat.RECEIVER_EXPORTED);
    }



}
