package com.ralrerix.android.hyper;

import j1.WorkerFactory;

import x9.ResultBus;

public final class HyperAppAccessors {
    /**
     * Must run before HyperApp.onCreate reads dataSource through getResultBus consumers.
     */
    public static void setDataSource(HyperApp app, ResultBus<Object> dataSource) {
        app.dataSource = dataSource;
    }

    /**
     * Must run before HyperApp.onCreate, which passes workerFactory to the work configuration.
     */
    public static void setWorkerFactory(HyperApp app, WorkerFactory workerFactory) {
        app.workerFactory = workerFactory;
    }
}
