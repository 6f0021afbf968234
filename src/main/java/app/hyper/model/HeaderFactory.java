package app.hyper.model;

import android.text.TextUtils;

/**
 * Factory class for header layouts
 */
public class HeaderFactory {

    /**
     * Creates the header of a given type.
     *
     * @param widgetType Header type: "header-1", "header-2", etc
     * @param layoutJSON JSON for the header layout
     *
     * @return CardDescriptor object for the given header layout
     */
    public static CardDescriptor createHeader(String widgetType, String layoutJSON) {

        // Null or empty type, or an unknown one, yields null.
        if(TextUtils.isEmpty(widgetType))
            return null;

        CardDescriptor layout = null;

        switch(widgetType) {
            case "header-1":
                layout = new RichHeaderWidget(layoutJSON);
                break;
            case "header-2":
                layout = new RichHeaderWidget2(layoutJSON);
                break;
            case "header-3":
                layout = new RichHeaderWidget3(layoutJSON);
                break;
            case "header-4":
                layout = new SynonymHeaderWidget(layoutJSON);
                break;
        }

        return layout;
    }

}
