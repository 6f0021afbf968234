package app.auth;

import adapter.v_2;

import java.io.IOException;

final class ServerStatusValue extends ServerStatusBean {
  ServerStatusValue(String webVersion, String iServerVersion) {
    super(webVersion, iServerVersion);
  }

  public static final class ServerStatusTypeAdapter extends v_2<ServerStatus> {
    private final f6.f_2 gson;

    private volatile v_2<String> stringAdapter;

    public ServerStatusTypeAdapter(f6.f_2 gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public ServerStatus b(m6.a_2 jsonReader) throws IOException {
      if (jsonReader.g0() == m6.b_2.NULL) {
        jsonReader.X();
        return null;
      }
      jsonReader.b();
      String webVersion = null;
      String iServerVersion = null;
      while (jsonReader.B()) {
        String _name = jsonReader.S();
        // A null version is skipped, and construction then fails because both strings are
        // required.
        if (jsonReader.g0() == m6.b_2.NULL) {
          jsonReader.X();
          continue;
        }
        switch (_name) {
          
          case "webVersion": {
            v_2<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (v_2) gson.k(String.class);
            }
            webVersion = _adapter.b(jsonReader);
            continue;
          }
          
          case "iServerVersion": {
            v_2<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (v_2) gson.k(String.class);
            }
            iServerVersion = _adapter.b(jsonReader);
            continue;
          }
          default: {
            // Extra properties in the input are skipped.
            jsonReader.t0();
          }
        }
      }
      jsonReader.q();
      // Throws NullPointerException if either webVersion or iServerVersion is absent.
      return new ServerStatusValue(
          webVersion,
          iServerVersion);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void d(m6.c_2 jsonWriter, ServerStatus object) throws IOException {
      if (object == null) {
        jsonWriter.N();
        return;
      }
      jsonWriter.k();
      // Both versions are always written, and a null getter result becomes a JSON null.
      jsonWriter.L("webVersion");
      if (object.getWebVersion() == null) {
        jsonWriter.N();
      } else {
        v_2<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (v_2) gson.k(String.class);
        }
        _adapter.d(jsonWriter, object.getWebVersion());
      }
      jsonWriter.L("iServerVersion");
      if (object.getIServerVersion() == null) {
        jsonWriter.N();
      } else {
        v_2<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (v_2) gson.k(String.class);
        }
        _adapter.d(jsonWriter, object.getIServerVersion());
      }
      jsonWriter.q();
    }
  }
}
