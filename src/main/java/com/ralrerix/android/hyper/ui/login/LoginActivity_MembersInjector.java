package com.ralrerix.android.hyper.ui.login;

import androidx.lifecycle.ViewModelProvider;

import dossier.SessionGate;
import app.component.Navigator;
import app.hyper.request.DossierRequest;
import app.hyper.request.GetServerAuthModesService;
import app.hyper.request.ProjectListRequest;
import app.hyper.request.SessionAuthService;
import calendar.prefs.AppSettings;
import calendar.prefs.CalendarPrefs;
import calendar.prefs.EventPrefs;

/**
 * Static setters that assign collaborators into LoginActivity fields; each one stores its argument
 * without checks.
 */
public final class LoginActivity_MembersInjector {

    public static void injectSession(LoginActivity member, CalendarPrefs prefs) {
        // CalendarPrefs lands in a field named credentialManager; go by the parameter type, not
        // the field name.
        member.credentialManager = prefs;
    }

    public static void injectPresenter(LoginActivity member, SessionAuthService usecase) {
        // The session auth service is stored as networkClient; the method and field names do not
        // match the type.
        member.networkClient = usecase;
    }

    public static void injectDispatcher(LoginActivity member, dagger.android.DispatchingAndroidInjector<Object> bus) {
        member.pendingCallbacks = bus;
    }

    public static void injectRepository(LoginActivity member, SessionGate session) {
        member.sessionStore = session;
    }

    public static void injectConfig(LoginActivity member, EventPrefs prefs) {
        member.eventPrefs = prefs;
    }

    public static void injectNavigator(LoginActivity member, DossierRequest navigator) {
        // A DossierRequest is stored as serverRequest even though the parameter is called
        // navigator.
        member.serverRequest = navigator;
    }

    public static void injectLoader(LoginActivity member, ProjectListRequest loader) {
        member.authRequest = loader;
    }

    public static void injectAuth(LoginActivity member, GetServerAuthModesService auth) {
        member.dataApi = auth;
    }

    public static void injectAppSettings(LoginActivity member, AppSettings settings) {
        member.loginState = settings;
    }

    public static void injectTracker(LoginActivity member, Navigator tracker) {
        // Navigator is stored as loginTracker; the injected type is what decides what this field
        // holds.
        member.loginTracker = tracker;
    }

    public static void injectViewModelFactory(LoginActivity member, ViewModelProvider.Factory factory) {
        member.viewModelFactory = factory;
    }

}
