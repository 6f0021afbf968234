/*
 * Holds the given task executor together with a store that the constructor opens under the name
 * "common".
 */
package app.config;

import executor.TaskExecutor;

import store.Store;
import store.StoreFactory;

public final class ServiceHolder {

    private final TaskExecutor service;
    private final Store commonStore;

    public ServiceHolder(TaskExecutor service) {
        this.commonStore = StoreFactory.open("common");
        this.service = service;
    }
}
