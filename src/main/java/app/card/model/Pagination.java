/*
 * Holds paging counts read from a JSON object: total, current, offset, limit, prev and next, each
 * 0 when its key is absent. Only limit, offset and total have getters.
 */
package app.card.model;

import org.json.JSONObject;

public class Pagination {
    int total;
    int current;
    int offset;
    int limit;
    int prev;
    int next;

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }

    public void readPaging(JSONObject obj) {
        // A null or empty object leaves the values from any earlier read in place.
        if (obj == null || obj.length() == 0)
            return;

        total = obj.optInt("total");
        current = obj.optInt("current");
        offset = obj.optInt("offset");
        limit = obj.optInt("limit");
        prev = obj.optInt("prev");
        next = obj.optInt("next");
    }
}
