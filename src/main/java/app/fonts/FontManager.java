/*
 * Turns a Lottie Font into an Android Typeface using two caches. getTypeface first checks the
 * cache keyed by family and style. On a miss, loadTypeface returns a typeface already cached for
 * the family, or the font's own typeface, or one read from the app assets. applyStyle then adds
 * bold or italic as needed. The asset manager comes from the View that serves as the drawable
 * callback, and it stays null when the callback is not a View.
 */
package app.fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.MutablePair;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.utils.Logger;

import com.airbnb.lottie.FontAssetDelegate;

public class FontManager {

    /**
     * A single mutable key, reused for every lookup and set to the font's family and style just
     * before each cache read.
     */
    private final  MutablePair<String> fontKey;
    private final Map<MutablePair<String>, Typeface> typefaceCache;
    /**
     * Holds unstyled typefaces by family, so each family's asset file is read at most once.
     */
    private final Map<String, Typeface> typefaceByName;
    private final AssetManager assetManager;
    private String fontExtension;

    public FontManager(Drawable.Callback callback, FontAssetDelegate textDelegate) {
        fontKey = new MutablePair<>();
        typefaceCache = new HashMap<>();
        typefaceByName = new HashMap<>();
        fontExtension = ".ttf";
        if (!(callback instanceof View)) {
            assetManager = null;
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            return;
        }
        assetManager = ((View) callback).getContext().getAssets();
    }

    private Typeface loadTypeface(Font font) {
        String name = font.getFamily();
        Typeface typeface = typefaceByName.get(name);
        if (typeface != null) {
            return typeface;
        }
        // Results are not used; the calls are kept as they are.
        font.getStyle();
        font.getName();
        // A typeface carried by the font itself is returned without being stored in
        // typefaceByName.
        if (font.getTypeface() != null) {
            return font.getTypeface();
        }

        // For example, family "Roboto" with the default extension gives the asset path
        // "fonts/Roboto.ttf"; setFontExtension changes the extension only for families not yet
        // cached.
        String p = "fonts/" + name + fontExtension;
        Typeface typeface2 = Typeface.createFromAsset(assetManager, p);
        typefaceByName.put(name, typeface2);
        return typeface2;
    }

    private static Typeface applyStyle(Typeface typeface, String style) {
        // Uses substring tests, so a style of "Bold Italic" sets both flags and yields
        // BOLD_ITALIC, while any other style text yields NORMAL.
        boolean italic = style.contains("Italic");
        boolean bold = style.contains("Bold");
        int styleInt = Typeface.NORMAL;
        if (italic && bold) {
            styleInt = Typeface.BOLD_ITALIC;
        } else if (italic) {
            styleInt = Typeface.ITALIC;
        } else if (bold) {
            styleInt = Typeface.BOLD;
        }
        // When the loaded typeface already has the wanted style, it is reused instead of creating
        // a derived one.
        if (typeface.getStyle() == styleInt) {
            return typeface;
        }
        return Typeface.create(typeface, styleInt);
    }

    public Typeface getTypeface(Font font) {
        fontKey.set(font.getFamily(), font.getStyle());
        Typeface typeface = typefaceCache.get(fontKey);
        if (typeface != null) {
            return typeface;
        }
        Typeface typeface2 = loadTypeface(font);
        typeface2 = applyStyle(typeface2, font.getStyle());
        typefaceCache.put(fontKey, typeface2);
        return typeface2;
    }

    public void setFontExtension(String extension) {
        fontExtension = extension;
    }

    public void setTextDelegate(FontAssetDelegate textDelegate) {
    }
}
