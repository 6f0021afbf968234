/*
 * Defines what CardNode needs from a card data item: text for a template component, and the id
 * written into a card's object id list.
 */
package app.card.model;

import app.hyper.model.TypedComponent;

public abstract class CardItem {

    public abstract String resolveItem(TypedComponent item);

    public abstract String getId();
}
