package datawedge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Zebra's DataWedge, the scanning service that only Zebra devices have. It takes the
 * intents of DataWedge's intent API (action com.symbol.datawedge.api.ACTION) that create and
 * configure profiles and keeps the profiles. A scan (scan, standing for the device's scan trigger)
 * goes out as DataWedge sends it to the app bound to an enabled profile whose intent output is on:
 * an intent with the profile's intent_action and intent_category, the scanned text and its label
 * type, delivered as its intent_delivery says (0 starts an activity, 1 a service, 2 is a
 * broadcast). install registers the stand-in on this device.
 */
public class DataWedgeStandIn extends BroadcastReceiver {
    public static final String API_ACTION = "com.symbol.datawedge.api.ACTION";

    private static final Map<String, Bundle> profiles = new LinkedHashMap<>();

    public static void install(Context context) {
        // Profiles are cleared on every install and kept only in memory, whereas DataWedge keeps
        // its profiles across restarts.
        synchronized (profiles) {
            profiles.clear();
        }
        ContextCompat.registerReceiver(context.getApplicationContext(), new DataWedgeStandIn(),
                new IntentFilter(API_ACTION), ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (profiles) {
            String created = intent.getStringExtra("com.symbol.datawedge.api.CREATE_PROFILE");
            if (created != null && !profiles.containsKey(created)) {
                profiles.put(created, new Bundle());
            }
            Bundle config = intent.getBundleExtra("com.symbol.datawedge.api.SET_CONFIG");
            if (config != null) {
                setConfig(config);
            }
        }
    }

    private static void setConfig(Bundle config) {
        String name = config.getString("PROFILE_NAME");
        Bundle profile = profiles.get(name);
        // Any CONFIG_MODE on an existing profile updates it in place and keeps its earlier
        // settings, whereas DataWedge's OVERWRITE mode resets the profile first.
        if (profile == null) {
            if (!"CREATE_IF_NOT_EXIST".equals(config.getString("CONFIG_MODE"))) {
                return;
            }
            profile = new Bundle();
            profiles.put(name, profile);
        }
        if (config.containsKey("PROFILE_ENABLED")) {
            profile.putString("PROFILE_ENABLED", config.getString("PROFILE_ENABLED"));
        }
        // PLUGIN_CONFIG is read only as a list of bundles, so a single plugin bundle, which
        // DataWedge also accepts, is ignored here.
        ArrayList<Bundle> plugins = config.getParcelableArrayList("PLUGIN_CONFIG");
        if (plugins != null) {
            for (Bundle plugin : plugins) {
                String pluginName = plugin.getString("PLUGIN_NAME");
                Bundle params = "true".equals(plugin.getString("RESET_CONFIG")) || profile.getBundle(pluginName) == null
                        ? new Bundle() : profile.getBundle(pluginName);
                Bundle given = plugin.getBundle("PARAM_LIST");
                if (given != null) {
                    params.putAll(given);
                }
                profile.putBundle(pluginName, params);
            }
        }
        Parcelable[] apps = config.getParcelableArray("APP_LIST");
        if (apps != null) {
            ArrayList<String> packages = new ArrayList<>();
            for (Parcelable app : apps) {
                packages.add(((Bundle) app).getString("PACKAGE_NAME"));
            }
            profile.putStringArrayList("APP_LIST", packages);
        }
    }

    /** A scan while the given app is in front; returns whether a profile sent it to the app. */
    public static boolean scan(Context context, String data, String labelType) {
        Bundle output = null;
        synchronized (profiles) {
            for (Bundle profile : profiles.values()) {
                ArrayList<String> packages = profile.getStringArrayList("APP_LIST");
                Bundle intentOutput = profile.getBundle("INTENT");
                if ("true".equals(profile.getString("PROFILE_ENABLED")) && packages != null
                        && packages.contains(context.getPackageName()) && intentOutput != null
                        && "true".equals(intentOutput.getString("intent_output_enabled"))) {
                    output = intentOutput;
                    break;
                }
            }
        }
        if (output == null) {
            return false;
        }
        Intent intent = new Intent(output.getString("intent_action"));
        intent.addCategory(output.getString("intent_category", Intent.CATEGORY_DEFAULT));
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.symbol.datawedge.source", "scanner");
        intent.putExtra("com.symbol.datawedge.data_string", data);
        intent.putExtra("com.symbol.datawedge.label_type", labelType);
        switch (output.getString("intent_delivery", "0")) {
            case "2":
                context.sendBroadcast(intent);
                break;
            case "1":
                context.startService(intent);
                break;
            default:
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        }
        return true;
    }
}
