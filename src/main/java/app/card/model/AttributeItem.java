/*
 * Holds one attribute's values for a single card node, read from JSON against a list of attribute
 * definitions. load picks the definition by index and walks the formValues object. Each key is
 * checked case-insensitively against four special keys, and is also looked up as a form name, with
 * the value stored under that form's id. CardNode then asks resolveItem or resolveElement for text
 * by form id, and uses getId and thresholdIndex when building a card.
 */
package app.card.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.hyper.model.TypedComponent;

public class AttributeItem extends CardItem {
    AttributeDef attribute;
    String name;
    String id;
    String latitude;
    String longitude;
    String beaconId;
    String desc;
    /**
     * -1 when the "ti" key is absent; CardNode only picks a threshold colour when this is not -1.
     */
    int thresholdIndex;

    private static String latitudeKey = "Latitude";
    private static String longitudeKey = "Longitude";
    private static String beaconIdKey = "beaconid";
    private static String descKey = "DESC";

    /**
     * Keyed by form id, although the JSON keys are form names. For example, formValues
     * {"City":"Oslo"}, with a form named "City" whose id is "f7", gives an entry "f7" mapped to
     * "Oslo".
     */
    HashMap<String, AttributeValue> valuesById;

    public AttributeItem(List<AttributeDef> attrDefs, JSONObject obj) {
        load(attrDefs, obj);
    }

    /**
     * When any input is null or empty this returns at once, leaving every field null and
     * thresholdIndex at 0 rather than -1.
     */
    private void load(List<AttributeDef> attrDefs, JSONObject obj) {
        if (attrDefs == null || attrDefs.size() == 0 || obj == null || obj.length() == 0)
            return;

        int attrIdx = obj.optInt("attributeIndex");
        // attributeIndex defaults to 0 when absent; an index outside the list makes List.get
        // throw.
        attribute = attrDefs.get(attrIdx);

        JSONObject values = obj.optJSONObject("formValues");
        if (values != null && values.length() > 0) {
            // Stays null when there are no form values; resolveItem and resolveElement then
            // resolve no attribute element.
            valuesById = new HashMap<String, AttributeValue>();
            Iterator<String> ite = values.keys();
            while (ite.hasNext()) {
                String key = ite.next();
                // The four special keys are compared ignoring case, so "latitude" and "LATITUDE"
                // both match. A key can fill a special field and also become a form value.
                if (key.toLowerCase().equals(latitudeKey.toLowerCase())) {
                    latitude = values.optString(key);
                }
                if (key.toLowerCase().equals(longitudeKey.toLowerCase())) {
                    longitude = values.optString(key);
                }
                if (key.toLowerCase().equals(beaconIdKey.toLowerCase())) {
                    beaconId = values.optString(key);
                }
                if (key.toLowerCase().equals(descKey.toLowerCase())) {
                    desc = values.optString(key);
                }
                // findForm matches case-sensitively by form name, so keys that match no form are
                // dropped from valuesById.
                AttributeFormDef formDef = attribute.findForm(key);
                if (formDef != null) {
                    AttributeValue attr = new AttributeValue(formDef, values.optString(key));
                    valuesById.put(attr.getId(), attr);
                }
            }
        }

        name = obj.optString("name");
        id = obj.optString("id");
        thresholdIndex = obj.optInt("ti", -1);
    }

    @Override
    public String resolveItem(TypedComponent item) {
        if (item == null || TextUtils.isEmpty(item.type))
            return null;

        String result = null;
        if (TextUtils.equals(item.type, "AttributeElement")
                || TextUtils.equals(item.type, "AttributeElementID")) {
            // Both element types are cast to the hyper model AttributeItem to read its form id, so
            // a component of either type must be that class.
            String formId = ((app.hyper.model.AttributeItem) item).formId;
            AttributeValue value = valuesById != null ? valuesById.get(formId) : null;
            if (value != null)
                result = value.resolve(item);

        } else if (TextUtils.equals(item.type, "ObjectName")) {
            // Returns the definition's name, not the "name" read from this item's JSON.
            result = attribute.name;
        }

        return result;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Works like the element branch of resolveItem, but without checking the component's type.
     */
    public String resolveElement(app.hyper.model.AttributeItem elem) {
        if (elem == null)
            return null;

        String formId = elem.formId;
        AttributeValue value = valuesById != null ? valuesById.get(formId) : null;
        if (value != null)
            return value.resolve(elem);

        return null;
    }

    public String getDesc() {
        return desc;
    }
}
