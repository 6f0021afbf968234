/*
 * Plain holder of one card row: its row id and card id, plus the three header filter strings that
 * Card uses for equality.
 */
package app.hyper.model;

public class CardRow {

    public CardRow(int rowId,String cardId,String headerTitle, String headerSubtitle, String headerSynonyms) {
        this.rowId = rowId;
        this.cardId = cardId;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.headerSynonyms = headerSynonyms;
    }

    public int rowId;
    public String cardId;
    public String headerTitle;
    public String headerSubtitle;
    public String headerSynonyms;
}
