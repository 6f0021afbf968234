/*
 * Pairs one attribute form definition with the raw string value given for it. getId yields the
 * form id that AttributeItem uses as its map key. resolve returns the stored string whatever
 * component is passed.
 */
package app.card.model;

import app.hyper.model.TypedComponent;

public class AttributeValue {

    AttributeFormDef form;
    String value;

    public AttributeValue(AttributeFormDef form, String val) {
        this.form = form;
        this.value = val;
    }

    public String resolve(TypedComponent item) {
        return value;
    }

    public String getId() {
        return form != null ? form.id : null;
    }
}
