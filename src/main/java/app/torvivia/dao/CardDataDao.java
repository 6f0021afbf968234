/*
 * Declares updating card data by project and card, and deleting it by card.
 */
package app.torvivia.dao;

public interface CardDataDao {

    void updateCardData(String projectUid, String cardUid);

    void deleteCardData(String cardUid);
}
