/*
 * Declares insert, lookup and delete of Card2 templates keyed by projectId and id.
 */
package app.torvivia.dao;

import app.hyper.model.Card2;

public interface TorviViaTemplateDao {


    void deleteTemplate(String projectId, String id);

    void insertTemplate(Card2 cardTemplate);

    public Card2 getTemplate(String projectId, String id);


}
