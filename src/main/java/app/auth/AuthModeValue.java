package app.auth;

import adapter.v_2;

import java.io.IOException;
import java.util.List;

final class AuthModeValue extends AuthModeBean {
  AuthModeValue(List<Integer> modes, Saml saml, Integer dm, List<Integer> inactiveModes) {
    super(modes, saml, dm, inactiveModes);
  }

  public static final class AuthModeTypeAdapter extends v_2<AuthMode> {
    private final f6.f_2 gson;

    /**
     * Each field adapter is looked up lazily on first use and cached; volatile means a racing
     * thread at worst repeats the lookup.
     */
    private volatile v_2<List<Integer>> modesAdapter;

    private volatile v_2<Saml> samlAdapter;

    private volatile v_2<Integer> dmAdapter;

    public AuthModeTypeAdapter(f6.f_2 gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public AuthMode b(m6.a_2 jsonReader) throws IOException {
      if (jsonReader.g0() == m6.b_2.NULL) {
        jsonReader.X();
        return null;
      }
      jsonReader.b();
      List<Integer> modes = null;
      Saml saml = null;
      Integer dm = null;
      List<Integer> inactiveModes = null;
      while (jsonReader.B()) {
        String _name = jsonReader.S();
        // A JSON null for a field is consumed and skipped, so the field keeps its initial null.
        if (jsonReader.g0() == m6.b_2.NULL) {
          jsonReader.X();
          continue;
        }
        switch (_name) {
          
          case "modes": {
            v_2<List<Integer>> _adapter = modesAdapter;
            if (_adapter == null) {
              modesAdapter = _adapter = (v_2) gson.l(l6.a_2.c(List.class, Integer.class));
            }
            modes = _adapter.b(jsonReader);
            continue;
          }
          
          case "saml": {
            v_2<Saml> _adapter = samlAdapter;
            if (_adapter == null) {
              samlAdapter = _adapter = (v_2) gson.k(Saml.class);
            }
            saml = _adapter.b(jsonReader);
            continue;
          }
          
          case "dm": {
            v_2<Integer> _adapter = dmAdapter;
            if (_adapter == null) {
              dmAdapter = _adapter = (v_2) gson.k(Integer.class);
            }
            dm = _adapter.b(jsonReader);
            continue;
          }
          
          case "inactiveModes": {
            // inactiveModes has the same List<Integer> type as modes, so it reuses the cached
            // modesAdapter.
            v_2<List<Integer>> _adapter = modesAdapter;
            if (_adapter == null) {
              modesAdapter = _adapter = (v_2) gson.l(l6.a_2.c(List.class, Integer.class));
            }
            inactiveModes = _adapter.b(jsonReader);
            continue;
          }
          default: {
            // Unknown field names are skipped, so extra properties in the input do not break
            // parsing.
            jsonReader.t0();
          }
        }
      }
      jsonReader.q();
      // The constructor throws NullPointerException when modes, dm or inactiveModes are missing or
      // null in the JSON.
      return new AuthModeValue(
          modes,
          saml,
          dm,
          inactiveModes);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void d(m6.c_2 jsonWriter, AuthMode object) throws IOException {
      // A null object is written as a JSON null instead of an object.
      if (object == null) {
        jsonWriter.N();
        return;
      }
      jsonWriter.k();
      // Every property is always written, with a null value written as an explicit JSON null.
      jsonWriter.L("modes");
      if (object.getModes() == null) {
        jsonWriter.N();
      } else {
        v_2<List<Integer>> _adapter = modesAdapter;
        if (_adapter == null) {
          modesAdapter = _adapter = (v_2) gson.l(l6.a_2.c(List.class, Integer.class));
        }
        _adapter.d(jsonWriter, object.getModes());
      }
      jsonWriter.L("saml");
      if (object.getSaml() == null) {
        jsonWriter.N();
      } else {
        v_2<Saml> _adapter = samlAdapter;
        if (_adapter == null) {
          samlAdapter = _adapter = (v_2) gson.k(Saml.class);
        }
        _adapter.d(jsonWriter, object.getSaml());
      }
      jsonWriter.L("dm");
      if (object.getDm() == null) {
        jsonWriter.N();
      } else {
        v_2<Integer> _adapter = dmAdapter;
        if (_adapter == null) {
          dmAdapter = _adapter = (v_2) gson.k(Integer.class);
        }
        _adapter.d(jsonWriter, object.getDm());
      }
      jsonWriter.L("inactiveModes");
      if (object.getInactiveModes() == null) {
        jsonWriter.N();
      } else {
        v_2<List<Integer>> _adapter = modesAdapter;
        if (_adapter == null) {
          modesAdapter = _adapter = (v_2) gson.l(l6.a_2.c(List.class, Integer.class));
        }
        _adapter.d(jsonWriter, object.getInactiveModes());
      }
      jsonWriter.q();
    }
  }
}
