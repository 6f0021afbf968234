/*
 * Concrete server status and its Gson adapter. read takes webVersion and iServerVersion from one
 * JSON object, ignoring other keys and null values, and builds the value, whose constructor throws
 * NullPointerException if either string is still null. write emits both keys in that order through
 * one cached String adapter.
 */
package app.auth;

import com.google.gson.TypeAdapter;

import java.io.IOException;

final class ServerStatusValue extends ServerStatusBean {
  ServerStatusValue(String webVersion, String iServerVersion) {
    super(webVersion, iServerVersion);
  }

  public static final class ServerStatusTypeAdapter extends TypeAdapter<ServerStatus> {
    private final com.google.gson.Gson gson;

    /**
     * A single String adapter shared by both fields and fetched from Gson on first use; volatile
     * so the cached reference is seen across threads.
     */
    private volatile TypeAdapter<String> stringAdapter;

    public ServerStatusTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public ServerStatus read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String webVersion = null;
      String iServerVersion = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null is consumed so the reader advances, then treated as if the key were absent.
        if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          
          case "webVersion": {
            TypeAdapter<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
            }
            webVersion = _adapter.read(jsonReader);
            continue;
          }
          
          case "iServerVersion": {
            TypeAdapter<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
            }
            iServerVersion = _adapter.read(jsonReader);
            continue;
          }
          // Any other key is skipped along with its full value, whether nested or not.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"webVersion":"a","iServerVersion":null} leaves iServerVersion null, so
      // construction throws NullPointerException("Null iServerVersion").
      return new ServerStatusValue(
          webVersion,
          iServerVersion);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void write(com.google.gson.stream.JsonWriter jsonWriter, ServerStatus object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("webVersion");
      // Null getter results become JSON null; instances of ServerStatusBean never take this branch
      // because its constructor forbids null.
      if (object.getWebVersion() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
        }
        _adapter.write(jsonWriter, object.getWebVersion());
      }
      jsonWriter.name("iServerVersion");
      if (object.getIServerVersion() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
        }
        _adapter.write(jsonWriter, object.getIServerVersion());
      }
      jsonWriter.endObject();
    }
  }
}
