/*
 * Supplies Gson type adapters for the server model classes by delegating to each class's static
 * typeAdapter(gson). For any other type it returns null, so Gson moves on to its other registered
 * factories.
 */
package json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import app.entity.AuthModeEntity;
import app.entity.ServerInfo;

import app.auth.AuthMode;
import app.auth.PrivilegesEntity;
import app.auth.ProjectsItem;
import app.auth.Saml;
import app.auth.ServerStatus;

/** A type adapter factory for the shared server models */
public final class ServerTypeAdapterFactory extends AdapterFactories {

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// Matching uses the raw class, so generic arguments play no part in choosing an adapter.
		Class<? super T> rawType = type.getRawType();
		// isAssignableFrom also matches subclasses. Checks run in order and the first match wins,
		// so a subtype of two listed classes gets the earlier adapter.
		if (AuthMode.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) AuthMode.typeAdapter(gson);
		}
		if (AuthModeEntity.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) AuthModeEntity.typeAdapter(gson);
		}
		if (PrivilegesEntity.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PrivilegesEntity.typeAdapter(gson);
		}
		if (ProjectsItem.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) ProjectsItem.typeAdapter(gson);
		}
		if (Saml.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) Saml.typeAdapter(gson);
		}
		if (ServerStatus.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) ServerStatus.typeAdapter(gson);
		}
		if (ServerInfo.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) ServerInfo.typeAdapter(gson);
		}
		// Null means this factory declines the type, and Gson asks the next factory.
		return null;
	}
}
