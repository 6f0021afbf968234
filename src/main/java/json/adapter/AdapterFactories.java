/*
 * Abstract Gson factory base whose defaultFactory returns a new ServerTypeAdapterFactory on each
 * call.
 */
package json.adapter;

import com.google.gson.TypeAdapterFactory;

/**
 * Some AdapterFactories companion methods
 */
public abstract class AdapterFactories implements TypeAdapterFactory {

	public static TypeAdapterFactory defaultFactory() {
		return new ServerTypeAdapterFactory();
	}
}
