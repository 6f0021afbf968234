/*
 * Collects class-to-initializer registrations and turns them into a ViewModelFactory.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ViewModelFactoryBuilder() {
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    /**
     * Registrations are appended in order. Registering a class twice keeps both, and the factory
     * uses the later one.
     */
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    /**
     * toTypedArray copies the current list, so later addInitializer calls do not change factories
     * that were already built.
     */
    fun build(): ViewModelProvider.Factory = ViewModelFactory(*initializers.toTypedArray())
}
