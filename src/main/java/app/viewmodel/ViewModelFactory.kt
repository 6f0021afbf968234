/*
 * Creates a ViewModel by finding the initializer registered for the requested class and running it
 * with the supplied extras as receiver.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null

        // Every initializer is checked, so if two are registered for the same class, the later one
        // wins.
        initializers.forEach { initializer ->
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer(extras) as? T
            }
        }

        // Only an exact class match counts, so a subclass or superclass of a registered class ends
        // here with an exception.
        return viewModel ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
