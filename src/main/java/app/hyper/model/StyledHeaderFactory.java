package app.hyper.model;

import android.text.TextUtils;

/**
 * Factory class for header layouts
 */
public class StyledHeaderFactory {

    /**
     * Creates the header of a given type.
     *
     * @param widgetType Header type: "header-1", "header-2", etc
     * @param layoutJSON JSON for the header layout
     * @param torviViaHeaderDef Header definition whose component id and widget type are copied to the result
     *
     * @return BaseComponent object for the given header layout
     */
    public static BaseComponent createStyledHeader(String widgetType, String layoutJSON, CardDescriptor torviViaHeaderDef) {

        // Null or empty type yields null before any header definition is read.
        if(TextUtils.isEmpty(widgetType))
            return null;

        BaseComponent layout = null;

        // Unknown types fall through and leave the result null.
        switch(widgetType) {
            case "header-1":
                layout = new SubtitledComponent(layoutJSON);
                break;
            case "header-2":
                layout = new SimpleComponent(layoutJSON);
                break;
            case "header-3":
                layout = new SectionWidget(layoutJSON);
                break;
            case "header-4":
                layout = new TitledContentWidget(layoutJSON);
                break;
        }

        // Ids are copied only for a recognized type; with a recognized type a null header
        // definition throws here.
        if(layout != null) {

            layout.setComponentId(torviViaHeaderDef.getComponentId());
            layout.setWidgetType(torviViaHeaderDef.widgetType);
        }

        return layout;
    }

}
