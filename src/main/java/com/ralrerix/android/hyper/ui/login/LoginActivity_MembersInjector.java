/*
 * Static setters that write LoginActivity's injected fields, one dependency each, with no null
 * checks. The fields must not be private, because these setters assign them from another class in
 * the same package. Several setter names do not match their target fields, so check the field name
 * before changing one.
 */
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

public final class LoginActivity_MembersInjector {

    public static void injectCalendarPrefs(LoginActivity member, CalendarPrefs prefs) {
        member.calendarPrefs = prefs;
    }

    public static void injectSessionAuthService(LoginActivity member, SessionAuthService service) {
        member.sessionAuthService = service;
    }

    public static void injectDispatcher(LoginActivity member, dagger.android.DispatchingAndroidInjector<Object> bus) {
        member.androidInjector = bus;
    }

    /**
     * The SessionGate is stored in sessionStore, and the EventPrefs from injectConfig in
     * eventPrefs.
     */
    public static void injectRepository(LoginActivity member, SessionGate session) {
        member.sessionStore = session;
    }

    public static void injectConfig(LoginActivity member, EventPrefs prefs) {
        member.eventPrefs = prefs;
    }

    public static void injectDossierRequest(LoginActivity member, DossierRequest request) {
        member.serverRequest = request;
    }

    /**
     * The ProjectListRequest goes into authRequest, and the GetServerAuthModesService below goes
     * into dataApi.
     */
    public static void injectLoader(LoginActivity member, ProjectListRequest loader) {
        member.authRequest = loader;
    }

    public static void injectAuth(LoginActivity member, GetServerAuthModesService auth) {
        member.dataApi = auth;
    }

    /**
     * AppSettings is stored in loginState, and the Navigator from injectTracker in loginTracker.
     */
    public static void injectAppSettings(LoginActivity member, AppSettings settings) {
        member.loginState = settings;
    }

    public static void injectTracker(LoginActivity member, Navigator tracker) {
        member.loginTracker = tracker;
    }

    public static void injectViewModelFactory(LoginActivity member, ViewModelProvider.Factory factory) {
        member.viewModelFactory = factory;
    }

}
