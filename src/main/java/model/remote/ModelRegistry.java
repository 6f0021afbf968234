package model.remote;

import e6.b_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Registry of converters keyed by remote model class. */
public class ModelRegistry {
  private final Map<Class<? extends RemoteModel>, b_2<Object>>
      converters = new HashMap<>();

  /**
   * Each model class keeps one converter; if two bindings share a class, the later one in the
   * set's iteration order wins.
   */
  public ModelRegistry(Set<Binding> configiration) {
    for (Binding binding : configiration) {
      converters.put(binding.getModelClass(), binding.getConverter());
    }

  }

  /**
   * A binding that associates a remote model class with its converter.
   */
  public static class Binding {
    private final Class<? extends RemoteModel> modelClass;

    /**
     * The type parameter limits modelClass to RemoteModel subclasses.
     */
    public <RemoteT extends RemoteModel> Binding(
        Class<RemoteT> modelClass, b_2<Object> converter) {
      this.modelClass = modelClass;
      this.converter = converter;

    }
    private final b_2<Object> converter;

    final b_2<Object> getConverter() {
      return converter;
    }

    final Class<? extends RemoteModel> getModelClass() {
      return modelClass;
    }
  }
}
