/*
 * An immutable holder set once in the constructor. The tooltip, target and alt texts are kept as
 * JSON array text, to be parsed by whatever shows them.
 */
package app.widget.data;

/**
 * Data of an image widget: the image HTML ("<img src='...'>"), and the tooltip, tap target and alt
 * texts, each as the JSON array text the card data holds.
 */
public class ImageWidgetData extends WidgetData {

    private final String imageHtml;
    private final String tooltip;
    private final String target;
    private final String altText;

    public ImageWidgetData(String imageHtml, String tooltip, String target, String altText) {
        this.imageHtml = imageHtml;
        this.tooltip = tooltip;
        this.target = target;
        this.altText = altText;
    }

    public String getImageHtml() {
        return imageHtml;
    }

    public String getTooltip() {
        return tooltip;
    }

    public String getTarget() {
        return target;
    }

    public String getAltText() {
        return altText;
    }
}
