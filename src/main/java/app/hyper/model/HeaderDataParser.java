/*
 * Picks the header class by widget type, header-2 to header-4, and falls back to HeaderWidget for
 * any other string. The first parse builds an empty header and copies only the component id from
 * the definition. The second rebuilds a header from its own JSON text, so that JSON must carry
 * widgetType to keep its class.
 */
package app.hyper.model;

import org.json.JSONObject;

/**
 * Builds the header data of a card from its header definition, or from the stored JSON.
 */
public class HeaderDataParser {

    public static CardHeader parse(String widgetType, CardDescriptor headerDef) {
        CardHeader header;
        // widgetType must not be null, because a string switch on null throws
        // NullPointerException.
        switch (widgetType) {
            case "header-2":
                header = new HeaderWidget2();
                break;
            case "header-3":
                header = new HeaderWidget3();
                break;
            case "header-4":
                header = new HeaderWidget4();
                break;
            default:
                header = new HeaderWidget();
        }
        header.setComponentId(headerDef.getComponentId());
        return header;
    }

    public static CardHeader parse(JSONObject json) {
        // A missing widgetType reads as an empty string and gives a plain HeaderWidget.
        switch (json.optString("widgetType")) {
            case "header-2":
                return new HeaderWidget2(json.toString());
            case "header-3":
                return new HeaderWidget3(json.toString());
            case "header-4":
                return new HeaderWidget4(json.toString());
            default:
                return new HeaderWidget(json.toString());
        }
    }
}
