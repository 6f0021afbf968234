package adapter;

import reflect.TypeToken;

/**
 * Creates type adapters for set of related types.
 *
 * @see TypeAdapter
 */
public interface TypeAdapterFactory {
  /**
   * Returns a type adapter for {@code type}.
   */
  public <T> TypeAdapter<T> create(JsonMapper gson, TypeToken<T> type);
}
