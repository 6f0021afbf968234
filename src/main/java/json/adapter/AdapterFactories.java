package json.adapter;

import adapter.TypeAdapterFactory;

/**
 * Some AdapterFactories companion methods
 */
public abstract class AdapterFactories implements TypeAdapterFactory {

	/**
	 * Each call returns a new factory instance.
	 */
	public static TypeAdapterFactory defaultFactory() {
		return new ServerTypeAdapterFactory();
	}
}
