/*
 * Parses a card search response string into a total count and a list of ObjectInfo cards, and does
 * so once, inside the constructor. Each card is built with the server id passed in, and getCards
 * returns the parsed list.
 */
package app.dorvinia;

import app.hyper.model.ObjectInfo;

import android.content.Context;
import android.text.TextUtils;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a card search response into its total count and cards.
 */
public class CardSearchResult {

    public int totalItems;
    public List<ObjectInfo> cards;
    String serverId;
    Context context;

    public CardSearchResult(Context context, String serverId, String data) {
        this.context = context;
        // This is set before parseJson runs because every card built there takes this server id.
        this.serverId = serverId;
        parseJson(data);
    }

    private void parseJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }

        // Empty, malformed or {} input leaves totalItems at 0 and cards null.
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        totalItems = jsonObject.optInt("totalItems");

        JSONArray jsonCards = jsonObject.optJSONArray("result");
        // totalItems is already set at this point, so a response with a count but no result
        // entries keeps that count while cards stays null.
        if ((jsonCards == null) || (jsonCards.length() <= 0)) {
            return;
        }

        cards = new ArrayList<>(jsonCards.length());

        for (int i = 0; i < jsonCards.length(); i++) {
            JSONObject jsonCard = jsonCards.optJSONObject(i);
            // Non-object and {} entries are skipped, so cards can be shorter than the array: three
            // entries where one is {} give two cards.
            if ( (jsonCard == null ) || (jsonCard.length() <= 0 )) {
                continue;
            }

            ObjectInfo card = new ObjectInfo(serverId, jsonCard);
            cards.add(card);
        }
    }

    public List<ObjectInfo> getCards() {
        return this.cards;
    }
}
