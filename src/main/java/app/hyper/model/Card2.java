/*
 * Builds a card model from a JSON string. id, name and description come from the top level, and
 * the header, body and footer widget definitions and their formats come from "template". The
 * template's "version" chooses between two layouts. "1" or an empty value uses a fixed
 * value-matrix body with built-in fonts and colors, a header taken from "header" and a single text
 * footer. "2" to "7" read the "content" object of each section and let WidgetParser fill the
 * lists. Main column spacing and actions are parsed before this choice, so any version gets them.
 * Any other version leaves the widget lists empty.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class Card2 {
    public String projectId;  // Identify which project this card belongs to
    public String serverId; // Identify which server this card is on
    public String id;
    public String name;
    public String description;
    public String version;
    public BaseComponent headerWidget;
    public CardDescriptor headerWidgetDef;
    /**
     * bodyWidgets, formatItems and footerWidgets are created only once a non-empty template is
     * found; they stay null for empty or invalid input or when "template" is missing.
     */
    public List<WidgetDef> bodyWidgets;
    public List<WidgetFormat> formatItems;
    public List<WidgetDef> footerWidgets;
    /**
     * Version 1 reads this from "showFooter" and versions 2 to 7 from the footer's "show"; it
     * stays false otherwise.
     */
    public boolean footerShown;
    /**
     * Stays null unless the template has a non-empty "actions" array.
     */
    public List<ActionInfo> actions;

    /**
     * Set only when the template's "formats" holds a "main" object.
     */
    private ColumnSpacing formats;

    /**
     * Leaves every field null or false for the caller to fill in.
     */
    public Card2() {

    }

    /**
     * Fixed formats for the version 1 value-matrix body: title at font size 7 and subtitle at size
     * 2, wrapped under a "formats" key. On failure it returns an empty object, so MainFormat then
     * receives "{}".
     */
    private JSONObject valueMatrixFormats() {
        try {
            JSONObject formats = new JSONObject();
            JSONObject titleFormats = new JSONObject();
            JSONObject subtitleFormats = new JSONObject();
            titleFormats.put("mstr-font-size", 7);
            titleFormats.put("mstr-font-weight", FontWeight.REGULAR);
            titleFormats.put("color", "#35383A");
            formats.put("title", titleFormats);
            subtitleFormats.put("mstr-font-size", 2);
            subtitleFormats.put("mstr-font-weight", FontWeight.REGULAR);
            subtitleFormats.put("color", "#A3AAAF");
            formats.put("subtitle", subtitleFormats);
            JSONObject obj = new JSONObject();
            obj.put("formats", formats);
            return obj;
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return new JSONObject();
        }
    }

    /**
     * Fixed format for the value of the version 1 text footer (font size 2), wrapped under
     * "formats" the same way as valueMatrixFormats.
     */
    private JSONObject textFormats() {
        try {
            JSONObject formats = new JSONObject();
            JSONObject valueFormats = new JSONObject();
            valueFormats.put("mstr-font-size", 2);
            valueFormats.put("mstr-font-weight", FontWeight.REGULAR);
            valueFormats.put("color", "#35383A");
            formats.put("value", valueFormats);
            JSONObject obj = new JSONObject();
            obj.put("formats", formats);
            return obj;
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return new JSONObject();
        }
    }

    /**
     * Copies "background" and "color" from the given header formats; optString makes them "" when
     * missing. Title, subtitles and link get fixed sizes of 10, 2 and 2. Unlike the other two
     * builders, the map is returned without a "formats" wrapper.
     */
    private JSONObject headerFormats(JSONObject formatsJSON) {
        try {
            JSONObject formats = new JSONObject();
            JSONObject mainFormats = new JSONObject();
            JSONObject titleFormats = new JSONObject();
            JSONObject subtitlesFormats = new JSONObject();
            JSONObject linkFormats = new JSONObject();
            mainFormats.put("background-color", formatsJSON.optString("background"));
            mainFormats.put("color", formatsJSON.optString("color"));
            formats.put("main", mainFormats);
            titleFormats.put("mstr-font-size", 10);
            titleFormats.put("mstr-font-weight", FontWeight.REGULAR);
            formats.put("title", titleFormats);
            subtitlesFormats.put("mstr-font-size", 2);
            subtitlesFormats.put("mstr-font-weight", FontWeight.REGULAR);
            formats.put("subtitles", subtitlesFormats);
            linkFormats.put("mstr-font-size", 2);
            linkFormats.put("mstr-font-weight", FontWeight.REGULAR);
            formats.put("link", linkFormats);
            return formats;
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return new JSONObject();
        }
    }

    /**
     * Returns early for empty, malformed or {} input and leaves every field unset. If "template"
     * is missing or empty, only id, name and description are filled.
     */
    private void parseCard(String dataJonString) {
        JSONObject dataJsonObj;
        if (TextUtils.isEmpty(dataJonString)) return;

        try {
            dataJsonObj = new JSONObject(dataJonString);
        } catch (JSONException e) {
            return;
        }

        if (dataJsonObj.length() == 0) return;
        id = dataJsonObj.optString("id");
        name = dataJsonObj.optString("name");
        description = dataJsonObj.optString("description");

        JSONObject templateJsonObj = dataJsonObj.optJSONObject("template");
        if (templateJsonObj == null || templateJsonObj.length() == 0) return;

        // parse formats
        parseMainFormats(templateJsonObj);

        // parse actions
        JSONArray actionsArr = templateJsonObj.optJSONArray("actions");
        parseActions(actionsArr);

        // optString yields "" for a missing version and turns a number into text, so both a
        // missing version and the number 1 take the version 1 path.
        version = templateJsonObj.optString("version");

        bodyWidgets = new ArrayList<>();
        formatItems = new ArrayList<>();
        footerWidgets = new ArrayList<>();

        if (version.equals("1") || version.equals("")) {
            // The whole template is parsed as one value-matrix widget, and null is passed for the
            // format list, so its format is built and added by hand below.
            new WidgetParser().parseWidgets("value-matrix", templateJsonObj.toString(), bodyWidgets, null);

            WidgetFormat itemFormat = new MainFormat(valueMatrixFormats().toString());
            // Needs the parser to have produced at least one body widget; an empty list makes
            // get(0) throw IndexOutOfBoundsException.
            itemFormat.setComponentId(bodyWidgets.get(0).getComponentId());
            itemFormat.setWidgetType("value-matrix");
            formatItems.add(itemFormat);

            footerShown = templateJsonObj.optBoolean("showFooter");

            // parse header
            JSONObject headerJSON = templateJsonObj.optJSONObject("header");
            if (headerJSON != null && headerJSON.length() > 0) {
                headerWidgetDef = HeaderFactory.createHeader("header-1", headerJSON.toString());
                // Synonyms come from the template-level "matchingRules" and are read together with
                // the version string.
                headerWidgetDef.parseSynonyms(templateJsonObj.optJSONArray("matchingRules"), version);
            }

            // header format
            JSONObject formatsJSON = templateJsonObj.optJSONObject("formats");
            if (formatsJSON != null && formatsJSON.optJSONObject("header") != null) {
                // The inner "header" object is required; without it no header format is built.
                formatsJSON = formatsJSON.optJSONObject("header");
                // headerWidgetDef is passed as it is, which is null when the template had no
                // non-empty "header".
                headerWidget = StyledHeaderFactory.createStyledHeader("header-1", headerFormats(formatsJSON).toString(), headerWidgetDef);
                formatItems.add(headerWidget);
            }

            // parse footer
            JSONObject footerJSON = templateJsonObj.optJSONObject("footer");
            if (footerJSON != null && footerJSON.length() > 0) {
                // The footer becomes a single text widget whose one layout pair has the parsed
                // footer element as its value and no label; that widget's componentId then tags
                // the footer format.
                TypedComponent footerContent = ElementParser.parseElement(footerJSON);
                String key = "text";
                WidgetDef footer = new TextValueWidget();
                ElementPair imagePair = new ElementPair();
                List<ElementPair> imagePairs = new ArrayList<>();
                imagePair.setValue(footerContent);
                imagePair.setLabel(null);
                imagePairs.add(imagePair);
                footer.setLayout(imagePairs);
                footer.setWidgetType(key);
                footerWidgets.add(footer);

                WidgetFormat itemFormat1 = new ValueFormat(textFormats().toString());
                itemFormat1.setComponentId(footer.getComponentId());
                itemFormat1.setWidgetType(key);
                formatItems.add(itemFormat1);
            }

        } else if (version.equals("2") || version.equals("3") || version.equals("4") || version.equals("5") || version.equals("6") || version.equals("7")) {
            // header
            JSONObject headerJSON = templateJsonObj.optJSONObject("header");
            if (headerJSON != null && headerJSON.length() > 0) {
                JSONObject headerContentJSON = headerJSON.optJSONObject("content");
                if (headerContentJSON != null && headerContentJSON.length() > 0) {
                    String key = headerContentJSON.optString("widget");
                    headerWidgetDef = HeaderFactory.createHeader(key, headerContentJSON.toString());
                    headerWidgetDef.parseSynonyms(templateJsonObj.optJSONArray("matchingRules"), version);

                    JSONObject formatsJSON = headerContentJSON.optJSONObject("formats");
                    if (formatsJSON != null && formatsJSON.length() > 0) {
                        headerWidget = StyledHeaderFactory.createStyledHeader(key, formatsJSON.toString(), headerWidgetDef);
                        formatItems.add(headerWidget);
                    }
                }
            }

            // parse footer
            JSONObject footerJSON = templateJsonObj.optJSONObject("footer");
            if (footerJSON != null && footerJSON.length() > 0) {
                // footerShown is set even when the footer has no usable "content".
                footerShown = footerJSON.optBoolean("show");
                JSONObject footerContentJSON = footerJSON.optJSONObject("content");
                if (footerContentJSON != null && footerContentJSON.length() > 0) {
                    // Header, footer and body are handled in this order, and formatItems is passed
                    // in so the parser adds formats itself. The list therefore holds the header
                    // format first; in version 1 the body format comes first instead.
                    parseFooter(footerWidgets, formatItems, footerContentJSON);
                }
            }

            // parse body
            JSONObject bodyJSON = templateJsonObj.optJSONObject("body");
            if (bodyJSON != null && bodyJSON.length() > 0) {
                JSONObject bodyContentJSON = bodyJSON.optJSONObject("content");
                if (bodyContentJSON != null && bodyContentJSON.length() > 0) {
                    parseBody(bodyWidgets, formatItems, bodyContentJSON);
                }
            }
        }
    }

    /**
     * Entries that are not objects are skipped; a missing or empty array leaves actions null.
     */
    private void parseActions(JSONArray actionsArr) {
        if (actionsArr != null && actionsArr.length() > 0) {
            actions = new ArrayList<>();

            for (int i=0; i<actionsArr.length(); i++) {
                JSONObject act2JSON = actionsArr.optJSONObject(i);
                if (act2JSON != null) {
                    ActionInfo info = new ActionInfo(act2JSON);
                    actions.add(info);
                }
            }
        }
    }

    /**
     * The widget type comes from the content's "widget" key ("" if missing), and the whole content
     * is passed on as a string.
     */
    private void parseBody(List<WidgetDef> bodyWidgets1, List<WidgetFormat> formatItems1, JSONObject contentJSON) {
        String key;
        if (contentJSON == null || contentJSON.length() == 0) return;

        key = contentJSON.optString("widget");
        new WidgetParser().parseWidgets(key, contentJSON.toString(), bodyWidgets1, formatItems1);
    }

    /**
     * Works the same way as parseBody but fills the footer widget list.
     */
    private void parseFooter(List<WidgetDef> footerWidgets1, List<WidgetFormat> formatItems1, JSONObject contentJSON) {
        String key;
        if (contentJSON == null || contentJSON.length() == 0) return;

        key = contentJSON.optString("widget");
        new WidgetParser().parseWidgets(key, contentJSON.toString(), footerWidgets1, formatItems1);
    }

    private void parseMainFormats(JSONObject templateJSON) {
        JSONObject formatsJSON = templateJSON.optJSONObject("formats");
        if (formatsJSON != null) {
            JSONObject mainJSON = formatsJSON.optJSONObject("main");
            if (mainJSON != null) {
                formats = new ColumnSpacing(mainJSON);
            }
        }
    }

    public ColumnSpacing getFormats() {
        return formats;
    }

    public void setFormats(ColumnSpacing formats) {
        this.formats = formats;
    }

    /**
     * serverId and projectId are stored even when the data string is empty and nothing else is
     * parsed.
     */
    public Card2(String serverId, String projectId, String dataJonString) {
        this.serverId = serverId;
        this.projectId = projectId;

        if (TextUtils.isEmpty(dataJonString)) {
            return;
        } else {
            parseCard(dataJonString);
        }
    }
}
