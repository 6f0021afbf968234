/*
 * Holds one tree node's payload: the attribute item and metric items filled by CardNode.init.
 */
package app.card.model;

import java.util.List;

public class CardElement {

    AttributeItem attribute;
    List<MetricItem> metrics;
}
