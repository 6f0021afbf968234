/*
 * Dagger factory that gets a CalendarEventRepository by asking a CalendarRepositoryFactory module
 * to create one for the Application.
 */
package app.calendar;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecurringEventsManagerFactory implements Factory<CalendarEventRepository> {
    private final CalendarRepositoryFactory appModule;

    private final Provider<Application> applicationProvider;

    public RecurringEventsManagerFactory(CalendarRepositoryFactory appModule,
                                         Provider<Application> applicationProvider) {
        this.appModule = appModule;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public CalendarEventRepository get() {
        // Resolves the application on each call and goes through the static helper.
        return provideRecurringEventsManager(appModule, applicationProvider.get());
    }

    public static RecurringEventsManagerFactory create(CalendarRepositoryFactory appModule,
                                                       Provider<Application> applicationProvider) {
        return new RecurringEventsManagerFactory(appModule, applicationProvider);
    }

    /**
     * Static so the creation step can run without a factory instance.
     */
    public static CalendarEventRepository provideRecurringEventsManager(
            CalendarRepositoryFactory instance, Application application) {
        // checkNotNull throws a NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(instance.createCalendarRepository(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
