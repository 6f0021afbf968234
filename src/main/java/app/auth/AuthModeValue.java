/*
 * Concrete auth-mode value and its streaming Gson adapter. read walks one JSON object, keeps known
 * keys in locals, skips unknown keys and JSON nulls, then hands the locals to the constructor,
 * whose null checks reject a missing modes, dm or inactiveModes with NullPointerException. write
 * emits all four keys in a fixed order and writes JSON null for a null getter result. Nested
 * adapters are fetched from the shared Gson on first use and cached in the volatile fields.
 */
package app.auth;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;

final class AuthModeValue extends AuthModeBean {
  AuthModeValue(List<Integer> modes, Saml saml, Integer dm, List<Integer> inactiveModes) {
    super(modes, saml, dm, inactiveModes);
  }

  public static final class AuthModeTypeAdapter extends TypeAdapter<AuthMode> {
    private final com.google.gson.Gson gson;

    /**
     * Shared by modes and inactiveModes, since both are List<Integer>; volatile so an adapter
     * cached by one thread is visible to others.
     */
    private volatile TypeAdapter<List<Integer>> modesAdapter;

    private volatile TypeAdapter<Saml> samlAdapter;

    private volatile TypeAdapter<Integer> dmAdapter;

    public AuthModeTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public AuthMode read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      List<Integer> modes = null;
      Saml saml = null;
      Integer dm = null;
      List<Integer> inactiveModes = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null for any key is consumed and ignored, leaving that local at null; for saml
        // that is still valid, but for the other keys the constructor then throws.
        if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          
          case "modes": {
            TypeAdapter<List<Integer>> _adapter = modesAdapter;
            if (_adapter == null) {
              // The raw cast bridges the wildcard-typed adapter that getAdapter returns for a
              // parameterized TypeToken.
              modesAdapter = _adapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, Integer.class));
            }
            modes = _adapter.read(jsonReader);
            continue;
          }
          
          case "saml": {
            TypeAdapter<Saml> _adapter = samlAdapter;
            if (_adapter == null) {
              samlAdapter = _adapter = (TypeAdapter) gson.getAdapter(Saml.class);
            }
            saml = _adapter.read(jsonReader);
            continue;
          }
          
          case "dm": {
            TypeAdapter<Integer> _adapter = dmAdapter;
            if (_adapter == null) {
              dmAdapter = _adapter = (TypeAdapter) gson.getAdapter(Integer.class);
            }
            dm = _adapter.read(jsonReader);
            continue;
          }
          
          // Reads with the same cached list adapter as modes; if the key repeats, the later value
          // overwrites the earlier one.
          case "inactiveModes": {
            TypeAdapter<List<Integer>> _adapter = modesAdapter;
            if (_adapter == null) {
              modesAdapter = _adapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, Integer.class));
            }
            inactiveModes = _adapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped together with their whole value, including nested objects or
          // arrays.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"modes":[1],"dm":2} leaves inactiveModes null, so this construction throws
      // NullPointerException("Null inactiveModes").
      return new AuthModeValue(
          modes,
          saml,
          dm,
          inactiveModes);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void write(com.google.gson.stream.JsonWriter jsonWriter, AuthMode object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every key is always written, in the order modes, saml, dm, inactiveModes.
      jsonWriter.beginObject();
      jsonWriter.name("modes");
      if (object.getModes() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<Integer>> _adapter = modesAdapter;
        if (_adapter == null) {
          modesAdapter = _adapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, Integer.class));
        }
        _adapter.write(jsonWriter, object.getModes());
      }
      jsonWriter.name("saml");
      if (object.getSaml() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Saml> _adapter = samlAdapter;
        if (_adapter == null) {
          samlAdapter = _adapter = (TypeAdapter) gson.getAdapter(Saml.class);
        }
        _adapter.write(jsonWriter, object.getSaml());
      }
      jsonWriter.name("dm");
      if (object.getDm() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Integer> _adapter = dmAdapter;
        if (_adapter == null) {
          dmAdapter = _adapter = (TypeAdapter) gson.getAdapter(Integer.class);
        }
        _adapter.write(jsonWriter, object.getDm());
      }
      jsonWriter.name("inactiveModes");
      if (object.getInactiveModes() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<Integer>> _adapter = modesAdapter;
        if (_adapter == null) {
          modesAdapter = _adapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, Integer.class));
        }
        _adapter.write(jsonWriter, object.getInactiveModes());
      }
      jsonWriter.endObject();
    }
  }
}
