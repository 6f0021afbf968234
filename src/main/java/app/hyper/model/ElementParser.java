/*
 * Maps a JSON element to a TypedComponent subclass chosen by its "type" string.
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ElementParser {
    /**
     * Returns null for null or empty input, a missing or empty "type", or any type not listed in
     * the switch. Both attribute type names build an AttributeItem.
     */
    public static TypedComponent parseElement(JSONObject jsonObject) {
        TypedComponent element = null;
        if (jsonObject == null || jsonObject.length() == 0) {
            return element;
        }
        String type = jsonObject.optString("type");
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        switch (type) {
            case "Text":
                element = new TextWidget(jsonObject);
                break;
            case "ObjectName":
                element = new ObjectItem(jsonObject);
                break;
            case "AttributeElement":
            case "AttributeElementID":
                element = new AttributeItem(jsonObject);
                break;
            case "MetricValue":
                element = new MetricItem(jsonObject);
                break;
        }
        return element;
    }
}
