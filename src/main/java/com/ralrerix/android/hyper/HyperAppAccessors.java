/*
 * Static setters from the same package that fill HyperApp's package-private injector and
 * worker-factory fields.
 */
package com.ralrerix.android.hyper;

import androidx.work.WorkerFactory;

import dagger.android.DispatchingAndroidInjector;

public final class HyperAppAccessors {
    /**
     * Must run before HyperApp.onCreate reads dataSource through androidInjector consumers.
     */
    public static void setDataSource(HyperApp app, DispatchingAndroidInjector<Object> dataSource) {
        app.dataSource = dataSource;
    }

    /**
     * Must run before onCreate, where WorkManager receives this factory.
     */
    public static void setWorkerFactory(HyperApp app, WorkerFactory workerFactory) {
        app.workerFactory = workerFactory;
    }
}
