package app.auth;

import adapter.v_2;

import java.io.IOException;

final class SamlValue extends SamlBean {
  SamlValue(boolean usher) {
    super(usher);
  }

  public static final class SamlTypeAdapter extends v_2<Saml> {
    private final f6.f_2 gson;

    private volatile v_2<Boolean> booleanAdapter;

    public SamlTypeAdapter(f6.f_2 gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Saml b(m6.a_2 jsonReader) throws IOException {
      if (jsonReader.g0() == m6.b_2.NULL) {
        jsonReader.X();
        return null;
      }
      jsonReader.b();
      // usher stays false unless an isUsher property with a non-null value is present.
      boolean usher = false;
      while (jsonReader.B()) {
        String _name = jsonReader.S();
        if (jsonReader.g0() == m6.b_2.NULL) {
          jsonReader.X();
          continue;
        }
        switch (_name) {
          
          // The JSON key is "isUsher", while the field is named usher.
          case "isUsher": {
            v_2<Boolean> _adapter = booleanAdapter;
            if (_adapter == null) {
              booleanAdapter = _adapter = (v_2) gson.k(Boolean.class);
            }
            usher = _adapter.b(jsonReader);
            continue;
          }
          default: {
            jsonReader.t0();
          }
        }
      }
      jsonReader.q();
      // With no isUsher in the input, this still builds a Saml with usher set to false.
      return new SamlValue(
          usher);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void d(m6.c_2 jsonWriter, Saml object) throws IOException {
      if (object == null) {
        jsonWriter.N();
        return;
      }
      jsonWriter.k();
      // isUsher is always written, because the primitive cannot be null.
      jsonWriter.L("isUsher");
      v_2<Boolean> _adapter = booleanAdapter;
      if (_adapter == null) {
        booleanAdapter = _adapter = (v_2) gson.k(Boolean.class);
      }
      _adapter.d(jsonWriter, object.isUsher());
      jsonWriter.q();
    }
  }
}
