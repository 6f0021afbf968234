/*
 * Static setters for HomeActivity's injected fields, one per dependency. Each setter writes its
 * argument into a single field with no check, so a null argument leaves that field null. The
 * fields must not be private, because these setters assign them from another class in the same
 * package.
 */
package com.ralrerix.android.hyper.ui.home;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.DispatchingAndroidInjector;

import dossier.SessionGate;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.LoginRequest;
import app.hyper.request.OidcLoginService;
import app.hyper.request.SessionCheckService;
import calendar.prefs.CalendarPrefs;

public final class HomeActivity_MembersInjector {

    public static void injectCalendarPrefs(HomeActivity member, CalendarPrefs prefs) {
        member.calendarPrefs = prefs;
    }

    public static void injectDispatcher(HomeActivity member, DispatchingAndroidInjector<Object> bus) {
        member.androidInjector = bus;
    }

    /**
     * The SessionGate goes into serverSession, not a field named after the method.
     */
    public static void injectRepository(HomeActivity member, SessionGate session) {
        member.serverSession = session;
    }

    /**
     * The field names differ from the service names: OidcLoginService goes into tokenExchanger,
     * GetServerStatusService into sessionClient and SessionCheckService into sessionTask.
     */
    public static void injectOidcLoginService(HomeActivity member, OidcLoginService service) {
        member.tokenExchanger = service;
    }

    public static void injectServerStatusService(HomeActivity member, GetServerStatusService service) {
        member.sessionClient = service;
    }

    public static void injectSessionCheckService(HomeActivity member, SessionCheckService service) {
        member.sessionTask = service;
    }

    public static void injectLoginRequest(HomeActivity member, LoginRequest request) {
        member.loginRequest = request;
    }

    public static void injectViewModelFactory(HomeActivity member, ViewModelProvider.Factory factory) {
        member.viewModelFactory = factory;
    }

}
