/*
 * Builds display cards from a tree of data nodes and a card template. init parses a node and its
 * children recursively from JSON, giving each node an optional attribute item and metric items.
 * buildCards walks the tree depth-first and adds each node's items to a map keyed by definition
 * id. At every leaf it calls buildCard with the items gathered along that path. buildCard fills
 * the header, body widgets, footer, dynamic filter values and threshold selections from the
 * template, so each leaf yields at most one Card in outCards. init must run before buildCards, or
 * element is null and nothing is built.
 */
package app.card.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.hyper.model.ActionInfo;
import app.hyper.model.ActionLink;
import app.hyper.model.Card;
import app.hyper.model.Card2;
import app.hyper.model.CardHeader;
import app.hyper.model.DynamicValues;
import app.hyper.model.ElementPair;
import app.hyper.model.HeaderDataParser;
import app.hyper.model.HeaderWidget2;
import app.hyper.model.HeaderWidget3;
import app.hyper.model.CardDescriptor;
import app.hyper.model.ImageWidget;
import app.hyper.model.ImageWidgetItemData;
import app.hyper.model.LabelValuePair;
import app.hyper.model.ObjectInfo;
import app.hyper.model.RichHeaderWidget2;
import app.hyper.model.RichHeaderWidget3;
import app.hyper.model.SelectionState;
import app.hyper.model.TextValueWidget;
import app.hyper.model.TextWidget;
import app.hyper.model.TypedComponent;
import app.hyper.model.WidgetConfig;
import app.hyper.model.WidgetDataFactory;
import app.hyper.model.WidgetDef;
import app.util.ProviderLookup;
import app.util.QueryEscapeKt;

public class CardNode {
    CardElement element;
    int depth;
    /**
     * Null when the JSON has no children; such a node is a leaf and produces a card itself.
     */
    List<CardNode> children;

    public CardNode() {
    }

    /**
     * Items are looked up by each template component's getType() value. thresholdDefs and cardInfo
     * are dereferenced without null checks, so callers must pass non-null values. The card is
     * added only at the end, so an early return adds nothing.
     */
    private void buildCard(ArrayList<Card> outCards, ObjectInfo cardInfo, Card2 card,
                           HashMap<String, CardItem> items, int accountCacheIndex, List<CardFormat> thresholdDefs) {

        if (outCards == null || card == null || items == null || items.size() == 0)
            return;

        Card c = new Card(card.serverId, card.projectId, card.id, card.name);
        c.setVersion(card.version);
        c.setFooterShown(card.footerShown);

        StringBuilder cardIdsBuilder = new StringBuilder();

        // Threshold colouring is enabled only when threshold definitions exist. Selections from
        // the header item and from metric body items are recorded on this object.
        SelectionState threshold = new SelectionState();
        threshold.setEnabled(!thresholdDefs.isEmpty());

        CardDescriptor headerDef = card.headerWidgetDef;
        if (headerDef != null) {
            String headerType = headerDef.widgetType;
            CardHeader header = HeaderDataParser.parse(headerType, headerDef);

            TypedComponent elem = headerDef.primaryElement;
            // The header's primary element decides the header item. Its id becomes the card's
            // element id, and the first entry of the object id list.
            CardItem item = elem != null ? items.get(elem.getType()) : null;
            if (item == null)
                return; // no item for the header element: the card is skipped

            boolean b = item instanceof AttributeItem;
            if (b) {
                // Only an attribute header item contributes a threshold. Its index picks a
                // definition whose background colour is stored as the threshold index.
                int ti = ((AttributeItem) item).thresholdIndex;
                if (ti != -1 && !thresholdDefs.isEmpty()) {
                    threshold.setIndex(thresholdDefs.get(ti).getBackgroundColor());
                }
            }
            c.setElementId(item.getId());
            // The row id is the hash of the item id followed by the card id. For example, "A1" and
            // "C9" hash the string "A1C9".
            c.setRowId((item.getId() + c.getCardId()).hashCode());

            cardIdsBuilder.append(item.getId());

            String title = item.resolveItem(elem);
            header.setTitle(title);

            // set the image for the header
            if (headerType.equals("header-2")) {
                // header-2 and header-3 templates carry an image component. The cast header types
                // must match what HeaderDataParser returned for that widget type.
                elem = ((RichHeaderWidget2) headerDef).image;
                if (elem != null)
                    ((HeaderWidget2) header).setImage(item.resolveItem(elem));
            } else if (headerType.equals("header-3")) {
                TypedComponent e = ((RichHeaderWidget3) headerDef).image;
                if (e != null)
                    ((HeaderWidget3) header).setImage(item.resolveItem(e));
            }

            // links
            List<ActionLink> links = headerDef.links;
            if (links != null && links.size() > 0) {
                ArrayList<ActionLink> linkSet = new ArrayList<ActionLink>(links.size());
                for (ActionLink sl : links) {
                    // A link with url elements is rebuilt per card. Links without them are added
                    // as they are.
                    if (sl != null && sl.getUrlElements() != null && sl.getUrlElements().size() != 0) {
                        ActionLink l = new ActionLink(sl.getType(), sl.getUrl(), sl.getText(), sl.getIconType());
                        StringBuilder url = new StringBuilder();
                        // e counts the filters used so far. Each `attributeElement` token uses the
                        // next filter, resolved through the header item, and tokens beyond the
                        // filter count append nothing. For example, elements ["/p?id=",
                        // "`attributeElement`"] with one filter resolving to "42" give "/p?id=42".
                        for (int e = 0, k = 0; k < sl.getUrlElements().size(); k++) {
                            String str = sl.getUrlElements().get(k);
                            if (str.compareToIgnoreCase("`attributeElement`") == 0) {
                                if (e != sl.getFilters().size()) {
                                    url.append(item.resolveItem(sl.getFilters().get(e)));
                                    e++;
                                }
                            } else if (str.compareToIgnoreCase("`attributeElementId`") == 0) {
                                // `attributeElementId` is replaced by the header item's id. Any
                                // other element is copied as literal text.
                                url.append(item.getId());
                            } else {
                                url.append(str);
                            }
                        }
                        try {
                            String rawFilter = null;
                            // Only the first two parts of the split are rejoined around a plain
                            // "?filters=".
                            String[] urlFilters = url.toString().split(QueryEscapeKt.escapeQuestionMark("?filters="));
                            rawFilter = urlFilters[0] + "?filters=" + urlFilters[1];
                            l.setUrl(rawFilter);
                        } catch (ArrayIndexOutOfBoundsException e1) {
                            l.setUrl(url.toString());
                        }
                        linkSet.add(l);
                    } else {
                        linkSet.add(sl);
                    }
                }
                header.setLinks(linkSet);
            }

            // subtitle text array
            List<TypedComponent> elems = headerDef.subtitles;
            // Subtitles resolve through the header item; null results are left out, so the list
            // can be shorter than the template's.
            if (elems != null && elems.size() > 0) {
                ArrayList<String> lst = new ArrayList<String>(elems.size());
                for (TypedComponent e : elems) {
                    String s = item.resolveItem(e);
                    if (s != null)
                        lst.add(s);
                }
                header.setSubtitles(lst);
            }

            // subtitle synonyms array
            List<app.hyper.model.AttributeItem> synonyms = headerDef.synonyms;
            if (synonyms != null && synonyms.size() > 0) {
                ArrayList<String> lst = new ArrayList<String>(synonyms.size());
                for (app.hyper.model.AttributeItem a : synonyms) {
                    // Synonyms resolve only when the header item is an attribute item. Otherwise
                    // the list is set empty.
                    if (b) {
                        String s = ((AttributeItem) item).resolveElement(a);
                        if (s != null)
                            lst.add(s);
                    }
                }
                header.setSynonyms(lst);
            }

            //  set the header data
            c.setHeader(header);
        }

        // Every attribute item with a description overwrites the email. With several, the last one
        // in HashMap iteration order wins, and that order is not defined.
        for (CardItem val : items.values()) {
            if (val instanceof AttributeItem) {
                AttributeItem item = (AttributeItem) val;
                if (item.getDesc() != null) {
                    c.setEmail(item.getDesc());
                }
            }
        }
        List<WidgetDef> bodyWidgets = card.bodyWidgets;
        if (bodyWidgets != null && bodyWidgets.size() > 0) {
            ArrayList<WidgetConfig> bodies = new ArrayList<WidgetConfig>();
            for (WidgetDef widget : card.bodyWidgets) {
                String widgetType = widget.getWidgetType();

                // A missing layout is treated as empty, so the pair loop is skipped.
                List<ElementPair> pairs = widget.getLayout() == null ? new ArrayList<ElementPair>() : widget.getLayout();
                WidgetConfig widgetData = WidgetDataFactory.create(widgetType, widget);
                ArrayList<LabelValuePair> data = new ArrayList<LabelValuePair>();

                // value elements
                if (pairs != null && pairs.size() == 0 && widgetType.equals("text")) {
                    // A text widget with no layout pairs can still show its fixed value text as a
                    // single pair.
                    TextValueWidget txtW = (TextValueWidget) widget;
                    if (txtW.usesValueElements) {
                        LabelValuePair pair = new LabelValuePair();
                        data.add(pair);
                        pair.setValue(txtW.valueText);
                    }
                }
                // One LabelValuePair is added per layout pair before any checks, so data keeps the
                // layout's length even when a pair resolves to nothing.
                for (ElementPair pair : pairs) {
                    LabelValuePair d = new LabelValuePair();
                    data.add(d);

                    // A null pair or an unresolved item writes "#NULL" into the object id list, so
                    // each body pair still adds one entry.
                    if (pair == null) {
                        cardIdsBuilder.append("#");
                        cardIdsBuilder.append("NULL");
                        continue;
                    }
                    TypedComponent elem;
                    // Text and image widgets key on the value component, and other widgets key on
                    // the label. A pair with only a value always keys on that value.
                    if (widgetType.equals("text") || widgetType.equals("image")) {
                        elem = pair.value;
                    } else {
                        elem = pair.label;
                    }

                    if (isElementReference(pair)) {
                        elem = pair.value;
                    }

                    if (widgetType.equals("image")) {
                        Map<String, ElementPair> mappedImages = ((ImageWidget) widget).getItemsByKey();
                        for (Map.Entry<String, ElementPair> entry : mappedImages.entrySet()) {
                            // The image label is the map key whose pair holds the very same value
                            // object; the match uses ==, not equals.
                            if (entry.getValue().value == pair.value) {
                                d.setLabel(entry.getKey());
                            }
                        }
                        // Runs once per pair of an image widget and sets the same selection each
                        // time.
                        applyWidgetSelection(items, widgetData);
                    }
                    CardItem items1 = items.get(elem == null ? null : elem.getType());
                    // An item that cannot be found for a value-only pair falls back to the first
                    // of its value elements, with no label. This requires the value component to
                    // be a TextWidget.
                    if (items1 == null && isElementReference(pair)) {
                        TextWidget txtWidget = (TextWidget) elem;
                        String txtResult = null;
                        JSONArray valueElems = txtWidget.getValueElements();
                        if (valueElems != null)
                            txtResult = valueElems.optString(0);

                        d.setLabel(null);
                        d.setValue(txtResult);
                    } else if (items1 == null) {
                        cardIdsBuilder.append("#");
                        cardIdsBuilder.append("NULL");
                    } else {
                        // A found item writes "#" followed by its id. Both label and value resolve
                        // through that same item.
                        cardIdsBuilder.append("#");
                        cardIdsBuilder.append(items1.getId());

                        if (pair.label != null) {
                            String s = items1.resolveItem(pair.label);
                            d.setLabel(s);
                        }

                        if (pair.value != null) {
                            String v = items1.resolveItem(pair.value);
                            d.setValue(v);
                        }
                        // Metric thresholds are keyed by the widget's component id and the pair's
                        // position (from indexOf) in the layout.
                        if (items1 instanceof MetricItem) {
                            int ti = ((MetricItem) items1).thresholdIndex;
                            if (ti != -1) {
                                threshold.putSelection(widget.getComponentId(), pairs.indexOf(pair), ti);
                            }
                        }

                    }
                }
                // A null widgetData from the factory is still added to the list, without data.
                if (widgetData != null)
                    widgetData.setData(data);
                bodies.add(widgetData);
            }
            c.setWidgets(bodies);
        }

        // Footer widgets resolve like body widgets but skip the value-only fallback, image labels
        // and threshold selections.
        ArrayList<WidgetConfig> footer = new ArrayList<WidgetConfig>();
        // A template read back from the database has null footerWidgets when it had no footer.
        for (WidgetDef widget : card.footerWidgets == null ? new ArrayList<WidgetDef>() : card.footerWidgets) {
            String widgetType = widget.getWidgetType();

            List<ElementPair> pairs = widget.getLayout() == null ? new ArrayList<ElementPair>() : widget.getLayout();
            WidgetConfig widgetData = WidgetDataFactory.create(widgetType, widget);
            ArrayList<LabelValuePair> data = new ArrayList<LabelValuePair>();

            // value elements
            if (pairs != null && pairs.size() == 0 && widgetType.equals("text")) {
                TextValueWidget txtW = (TextValueWidget) widget;
                if (txtW.usesValueElements) {
                    LabelValuePair pair = new LabelValuePair();
                    data.add(pair);
                    pair.setValue(txtW.valueText);
                }
            }
            for (ElementPair pair : pairs) {
                LabelValuePair d = new LabelValuePair();
                data.add(d);

                if (pair == null) {
                    cardIdsBuilder.append("#");
                    cardIdsBuilder.append("NULL");
                    continue;
                }

                // Text footers key on the value component, and all others on the label.
                TypedComponent elem = widgetType.equals("text") ? pair.value : pair.label;
                CardItem items1 = items.get(elem == null ? null : elem.getType());
                if (items1 == null) {
                    cardIdsBuilder.append("#");
                    cardIdsBuilder.append("NULL");
                    continue;
                }
                // Footer ids follow the body ids. For example, header "A1", body items M1 and
                // none, and footer item A1 give "A1#M1#NULL#A1".
                cardIdsBuilder.append("#");
                cardIdsBuilder.append(items1.getId());

                if (pair.label != null) {
                    String s = items1.resolveItem(pair.label);
                    d.setLabel(s);
                }

                if (pair.value != null) {
                    String v = items1.resolveItem(pair.value);
                    d.setValue(v);
                }
            }
            if (widgetData != null)
                widgetData.setData(data);
            footer.add(widgetData);
        }
        c.setFooter(footer);

        // null means there is no matching action or it has no text, and then no dynamic values are
        // set.
        List<String> filterSelections = buildFilterUrls(card.actions, items);
        if (filterSelections != null) {
            DynamicValues dynamicValues = new DynamicValues(filterSelections);
            c.setDynamicValues(dynamicValues);
        }

        c.setObjectIds(cardIdsBuilder.toString());
        c.setCacheId(accountCacheIndex);
        // Enabled state and header colour come from cardInfo rather than the template.
        c.setEnabled(cardInfo.turnedOn);
        c.setHeaderColor(cardInfo.headerColor);
        c.setThreshold(threshold);

        outCards.add(c);
    }

    /**
     * Resolves each selection of the found action to the matching attribute form value.
     */
    private List<String> buildFilterUrls(List<ActionInfo> actions, HashMap<String, CardItem> items) {
        // Returns one string per JSON object entry in the action's text array. Entries that are
        // not objects are skipped.
        ActionInfo actionInfo = ProviderLookup.Companion.findCopyProvider(actions);
        if (actionInfo != null) {
            JSONArray array = actionInfo.getText();
            if (array != null && array.length() > 0) {
                ArrayList<String> result = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        // Unresolved selections add an empty string rather than being skipped.
                        String val = resolveFilterValue(o, items);
                        result.add(val);
                    }
                }
                return result;
            }
        }
        return null;
    }

    /**
     * @param pair element pair
     * @return true if the label is null but value is not null
     */
    private boolean isElementReference(ElementPair pair) {
        return pair.label == null && pair.value != null;
    }

    /**
     * The entry is parsed as a hyper model AttributeItem to obtain its attribute id and form id.
     * The value comes from that attribute's form value map.
     */
    private String resolveFilterValue(JSONObject o, HashMap<String, CardItem> items) {
        // the selection is treated as an attribute form value
        app.hyper.model.AttributeItem attrItem = new app.hyper.model.AttributeItem(o);
        String attributeId = attrItem.attributeId;
        String formId = attrItem.formId;
        // The item stored under the attribute id must be an AttributeItem, or the cast throws.
        AttributeItem item = (AttributeItem) items.get(attributeId);
        if (item != null) {
            if (item.valuesById != null && item.valuesById.get(formId) != null) {
                return item.valuesById.get(formId).value;
            }
        }
        // An empty string is returned when the attribute item or the form value is absent.
        return "";
    }

    /**
     * Reads the first selection under filters in the widget's JSON and looks up that attribute's
     * form value. A match becomes the widget's selected value.
     */
    private void applyWidgetSelection(HashMap<String, CardItem> items, WidgetConfig widgetData) {
        ImageWidgetItemData itemData = (ImageWidgetItemData) widgetData;
        String json = itemData.getJson();
        try {
            // The chain expects [ { "filters": [ { "selections": [ { "name": { "attributeID",
            // "formID" } } ] } ] } ]. Any missing part throws, and the catch leaves the selection
            // unset.
            JSONArray ja = new JSONArray(json);
            JSONObject filter = ja.getJSONObject(0);
            JSONArray filterArray = filter.getJSONArray("filters");
            JSONObject index = filterArray.getJSONObject(0);
            JSONArray selectionArray = index.getJSONArray("selections");
            JSONObject selection = selectionArray.getJSONObject(0);
            JSONObject name = selection.getJSONObject("name");

            AttributeItem item = (AttributeItem) items.get(name.getString("attributeID"));
            if (item != null) {
                // valuesById can be null for an item without form values; the resulting exception
                // is caught the same way.
                AttributeValue attributeValue = item.valuesById.get(name.getString("formID"));
                if (attributeValue != null) {
                    ((ImageWidgetItemData) widgetData).setSelectedValue(attributeValue.value);
                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * The items map passed in is changed in place. Each child gets its own copy, so one sibling's
     * entries never reach another.
     */
    public void buildCards(ArrayList<Card> outCards, ObjectInfo cardInfo, Card2 card,
                           HashMap<String, CardItem> items, int accountCacheIndex, List<CardFormat> thresholdDefs) {

        if (outCards == null || card == null || items == null || element == null)
            return;

        // Entries are keyed by definition id, so a deeper node's item replaces an ancestor's item
        // with the same id.
        if (element.attribute != null) {
            items.put(element.attribute.attribute.id, element.attribute);
        }

        if (element.metrics != null && element.metrics.size() > 0) {
            for (MetricItem m : element.metrics) {
                items.put(m.metric.id, m);
            }
        }

        if (children != null && children.size() > 0) {
            for (CardNode node : children) {
                HashMap<String, CardItem> map = new HashMap<String, CardItem>();
                map.putAll(items);
                node.buildCards(outCards, cardInfo, card, map, accountCacheIndex, thresholdDefs);
            }
        } else {
            // A leaf builds from the accumulated map. A node with a children array whose entries
            // were all skipped has an empty list and builds nothing.
            buildCard(outCards, cardInfo, card, items, accountCacheIndex, thresholdDefs);
        }
    }

    /**
     * Each node gets a CardElement even when the JSON has no attribute or metrics. depth defaults
     * to 0.
     */
    public void init(List<AttributeDef> attrDefs, List<MetricDef> metricDefs, JSONObject obj) {
        if (obj == null || obj.length() == 0)
            return;

        element = new CardElement();
        depth = obj.optInt("depth");

        JSONObject elem = obj.optJSONObject("element");
        if (attrDefs != null && attrDefs.size() > 0 && elem != null && elem.length() > 0) {
            element.attribute = new AttributeItem(attrDefs, elem);
        }

        // The metrics object's keys are ignored. Each non-empty object value becomes a MetricItem,
        // in key iteration order.
        JSONObject metrics = obj.optJSONObject("metrics");
        if (metricDefs != null && metricDefs.size() > 0 && metrics != null && metrics.length() > 0) {
            element.metrics = new ArrayList<MetricItem>();

            Iterator<String> ite = metrics.keys();
            while (ite.hasNext()) {
                String key = ite.next();
                JSONObject o = metrics.optJSONObject(key);
                if (o != null && o.length() > 0) {
                    MetricItem item = new MetricItem(metricDefs, o);
                    element.metrics.add(item);
                }
            }
        }

        JSONArray array = obj.optJSONArray("children");
        if (array != null && array.length() > 0) {
            children = new ArrayList<CardNode>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Null or empty child entries are skipped, so children can be shorter than the
                // JSON array.
                if (o != null && o.length() > 0) {
                    CardNode node = new CardNode();
                    node.init(attrDefs, metricDefs, o);
                    children.add(node);
                }
            }
        }
    }
}
