/*
 * A static-only helper with a private constructor that returns a link only when the index is in
 * bounds.
 */
package app.trial;

import java.util.List;

import app.hyper.model.ActionLink;

/**
 * Picks the link a card header shows.
 */
public final class TrialHelper {
    private TrialHelper() {
    }

    /**
     * The link at the index of the header's links, or null when there is none there.
     */
    public static ActionLink findLink(String headerId, int index, List<ActionLink> links) {
        // headerId is only checked for null and does not choose among the links. Example: index 2
        // of a two-item list returns null.
        if (headerId == null || links == null || index < 0 || index >= links.size()) {
            return null;
        }
        return links.get(index);
    }
}
