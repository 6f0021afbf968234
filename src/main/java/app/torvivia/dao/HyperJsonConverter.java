/*
 * Turns model objects into JSON text and back so each fits in one string column, with a to-text
 * and a from-text method per type. Gson reflection handles actions, event maps, selection state,
 * dynamic values, column spacing and card formats. Owners, certification, headers and widget
 * formats use the models' own toJson with string constructors or parsers. Widget lists and the
 * card id map use hand-built org.json arrays. Most from-text methods return null on empty input or
 * malformed JSON, and parseCardIdMap instead keeps what it parsed so far. No state is held, and
 * each Gson use builds a new instance.
 */
package app.torvivia.dao;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.card.model.CardFormat;
import app.hyper.model.ActionInfo;
import app.hyper.model.CardDescriptor;
import app.hyper.model.CardHeader;
import app.hyper.model.CertificationInfo;
import app.hyper.model.ColumnSpacing;
import app.hyper.model.DynamicValues;
import app.hyper.model.HeaderDataParser;
import app.hyper.model.HeaderFactory;
import app.hyper.model.NameIdPair;
import app.hyper.model.SelectionState;
import app.hyper.model.WidgetConfig;
import app.hyper.model.WidgetDataFactory;
import app.hyper.model.WidgetDef;
import app.hyper.model.WidgetFormat;
import app.hyper.model.WidgetFormatParser;
import app.hyper.model.WidgetParser;
import com.ralrerix.android.hypersdk.logging.HyperLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class HyperJsonConverter implements Serializable {

    public HyperJsonConverter() {
    }

    /**
     * Null or empty text gives null. Any JSON error, including an element that is not an object,
     * which makes getJSONObject throw, drops the whole list and returns null. An empty object
     * becomes a null entry, so positions still line up with serializeWidgets output.
     */
    public List<WidgetDef> parseWidgets(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject jsonObject;
            List<WidgetDef> jWidgetList = new ArrayList<WidgetDef>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                WidgetDef obj = (jsonObject == null || jsonObject.length() <= 0) ? null : WidgetParser.fromJson(jsonObject);
                jWidgetList.add(obj);
            }
            return jWidgetList;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same rules as parseWidgets, building each entry through WidgetDataFactory.
     */
    public List<WidgetConfig> parseWidgetDataList(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject jsonObject;
            List<WidgetConfig> jWidgetList = new ArrayList<WidgetConfig>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                WidgetConfig obj = (jsonObject == null || jsonObject.length()  <= 0) ? null : WidgetDataFactory.fromJson(jsonObject);
                jWidgetList.add(obj);
            }
            return jWidgetList;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Gson writes a null list as the text null rather than returning null.
     */
    public String serializeActions(List<ActionInfo> param) {
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    public List<ActionInfo> parseActions(String param) {
        Gson gson = new Gson();
        // The TypeToken keeps the ActionInfo element type, so Gson builds ActionInfo objects
        // instead of generic maps; a null string gives null.
        Type collectionType = new TypeToken<List<ActionInfo>>() {
        }.getType();
        return gson.fromJson(param, collectionType);
    }

    /**
     * Gson writes the integer keys as JSON member names and each set as an array; for example, 1
     * mapped to {2, 3} becomes {"1":[2,3]}.
     */
    public String serializeCalendarEventMap(Map<Integer, Set<Integer>> param) {
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    public Map<Integer, Set<Integer>> parseCalendarEventMap(String param) {
        Gson gson = new Gson();
        // The TypeToken turns the string member names back into Integer keys and the arrays into
        // sets.
        Type collectionType = new TypeToken<Map<Integer, Set<Integer>>>() {
        }.getType();
        return gson.fromJson(param, collectionType);
    }

    public String torviViaOwnerToJson(NameIdPair param) {
        // A null owner, or a null result from its toJson, gives null, so the column is stored as
        // NULL.
        if (param == null)
            return null;

        JSONObject ownerJSON = param.toJson();
        if (ownerJSON != null) {
            return ownerJSON.toString();
        }
        return null;
    }

    public NameIdPair parseTorviViaOwner(String param) {
        // Null or empty text gives null; any other text goes unchanged to the NameIdPair
        // constructor.
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        return (new NameIdPair(param));
    }


    /**
     * Gson round trip of a SelectionState; parseThreshold reads it back with a TypeToken of the
     * same class.
     */
    public String serializeThreshold(SelectionState param) {
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    public SelectionState parseThreshold(String param) {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<SelectionState>() {
        }.getType();
        return gson.fromJson(param, collectionType);
    }

    public String certifiedInfoToJson(CertificationInfo param) {
        // Same null handling as torviViaOwnerToJson.
        if (param == null)
            return null;

        JSONObject certifedJson = param.toJson();
        if (certifedJson != null) {
            return certifedJson.toString();
        }
        return null;
    }

    public CertificationInfo parseCertifiedInfo(String param) {
        // Null or empty text gives null; any other text goes unchanged to the CertificationInfo
        // constructor.
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        return (new CertificationInfo(param));
    }

    public String serializeDynamicValues(DynamicValues param) {
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    public DynamicValues parseDynamicValues(String param) {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<DynamicValues>() {
        }.getType();
        return gson.fromJson(param, collectionType);
    }

    /**
     * Each entry becomes a one-key object in an array; for example, "a" to [1, 2] and "b" to [3]
     * gives [{"a":[1,2]},{"b":[3]}] in HashMap order. The map, each list and each id must be
     * non-null. On a JSONException the error is logged and the entries already added are still
     * returned.
     */
    public String serializeCardIdMap(HashMap<String, List<Integer>> param) {
        JSONArray array = new JSONArray();
        try {
            for (String domainId : param.keySet()) {
                JSONObject obj = new JSONObject();
                JSONArray ids = new JSONArray();
                for (Integer id : param.get(domainId)) {
                    ids.put(id.intValue());
                }
                obj.put(domainId, ids);
                array.put(obj);
            }
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return array.toString();
    }

    /**
     * Never returns null: a JSON error is logged and the entries read so far are returned. If two
     * array elements share a key, the later list overwrites the earlier one.
     */
    public HashMap<String, List<Integer>> parseCardIdMap(String param) {
        HashMap<String, List<Integer>> fullMap = new HashMap<>();
        try {
            JSONArray cardIdsJSON = new JSONArray(param);
            for (int i = 0; i < cardIdsJSON.length(); i++) {
                // each entry holds a single key mapped to its id array
                JSONObject idsObj = cardIdsJSON.getJSONObject(i);

                // Only the first member name of each object is used, matching the one-key objects
                // serializeCardIdMap writes.
                String idKey = (String) idsObj.names().get(0);
                List<Integer> ids = new ArrayList<>();

                JSONArray internalIds = idsObj.getJSONArray(idKey);
                for (int j = 0; j < internalIds.length(); j++) {
                    ids.add(internalIds.getInt(j));
                }
                fullMap.put(idKey, ids);
            }
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
        return fullMap;
    }

    public String headerToJson(CardDescriptor param) {
        if (param == null)
            return null;

        JSONObject headersJSON = param.toJson();
        if (headersJSON != null) {
            return headersJSON.toString();
        }
        return null;
    }

    /**
     * The widgetType member chooses which descriptor HeaderFactory builds, and the full original
     * text is passed on. Malformed JSON or a null from the factory gives null.
     */
    public CardDescriptor parseHeader(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(param);
            CardDescriptor header = HeaderFactory.createHeader(json.optString("widgetType"), param);
            if (header != null) {
                // optString yields an empty string when componentId is absent, so the field is
                // then empty rather than null.
                header.componentId = json.optString("componentId");
            }
            return header;
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
        return null;
    }

    public String cardHeaderDataToJson(CardHeader param) {
        // Same null handling as torviViaOwnerToJson.
        if (param == null)
            return null;

        JSONObject headersJSON = param.toJson();
        if (headersJSON != null) {
            return headersJSON.toString();
        }
        return null;
    }

    public CardHeader parseHeaderData(String param) {
        // Null or empty text gives null, and malformed JSON is logged and gives null; otherwise
        // HeaderDataParser builds the result.
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            return HeaderDataParser.parse(new JSONObject(param));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
        return null;
    }

    /**
     * Gson round trip of a ColumnSpacing; parseTemplateFormats reads it back with a TypeToken of
     * the same class.
     */
    public String serializeTemplateFormats(ColumnSpacing param) {
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    public ColumnSpacing parseTemplateFormats(String param) {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<ColumnSpacing>() {
        }.getType();
        return gson.fromJson(param, collectionType);
    }

    public String widgetFormatToJson(WidgetFormat param) {
        // A null format, or one whose type is empty, gives null, so TorviViaFormatDaoImpl stores
        // NULL and parseWidgetFormat later returns null for it.
        if (param != null && !TextUtils.isEmpty(param.getType())) {
            JSONObject widgetFormatJSON = param.toJson();
            if (widgetFormatJSON != null) {
                return widgetFormatJSON.toString();
            }
            return null;
        }
        return null;
    }

    public WidgetFormat parseWidgetFormat(String param) {
        // Null or empty text gives null, and malformed JSON is logged and gives null.
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            return WidgetFormatParser.parse(new JSONObject(param));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
        return null;
    }

    /**
     * Gson round trip of the card format list; the TypeToken in parseThresholdDefs keeps the
     * CardFormat element type.
     */
    public String serializeThresholdDefs(List<CardFormat> param) {
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    public List<CardFormat> parseThresholdDefs(String param) {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<List<CardFormat>>() {
        }.getType();
        return gson.fromJson(param, collectionType);
    }

    public String serializeWidgets(List<WidgetDef> param) {
        // An empty list gives null rather than "[]", so it reads back through parseWidgets as
        // null, not as an empty list.
        if (param == null || param.size() == 0)
            return null;

        JSONArray jsonArray = new JSONArray();
        WidgetDef gDef;
        for (int i = 0; i < param.size(); i++) {
            gDef = param.get(i);
            if (gDef != null) {
                jsonArray.put(gDef.toJson());
            } else {
                // Writes an empty object, which parseWidgets reads back as a null entry.
                jsonArray.put(new JSONObject());
            }
        }
        return jsonArray.toString();
    }

    public String serializeWidgetDataList(List<WidgetConfig> param) {
        // As in serializeWidgets, a null or empty list gives null.
        if (param == null || param.size() == 0)
            return null;

        JSONArray jsonArray = new JSONArray();
        WidgetConfig dc;
        for (int i = 0; i < param.size(); i++) {
            dc = param.get(i);
            if (dc != null) {
                jsonArray.put(dc.toJson());
            } else {
                // Same empty-object placeholder as serializeWidgets, read back as a null entry by
                // parseWidgetDataList.
                jsonArray.put(new JSONObject());
            }
        }
        return jsonArray.toString();
    }

}
