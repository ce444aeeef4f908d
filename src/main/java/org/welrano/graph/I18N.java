package org.welrano.graph;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.welrano.caf.I18Ncaf;

/**
 * i18n message keys of this bundle, resolved through the localized resource bundle
 */
public enum I18N
{
    GRAPH,    
    ;

    /**
     * Loaded once when the class initializes; it stays null if loading failed.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = getBundle();

    /**
     * load the resource bundle from /OSGI-INF/l10n/
     * 
     * @return the bundle, or null if it could not be loaded
     */
    static ResourceBundle getBundle()
    {
        try
        {
            // The custom Control prefixes the standard bundle name with a path, e.g. "I18N_de"
            // becomes "/OSGI-INF/l10n/I18N_de".
            return ResourceBundle.getBundle("I18N", Locale.getDefault(), new ResourceBundle.Control()
            {

                @Override
                public String toBundleName(String baseName, Locale locale)
                {
                    return "/OSGI-INF/l10n/" + super.toBundleName(baseName, locale);
                }
            });
        }
        catch (Throwable e)
        {
            // Any failure, including errors, is printed and turns into a null bundle, so value()
            // falls back instead of failing.
            e.printStackTrace();
        }
        return null;
    }

    public String value()
    {
        // The lookup key is the enum constant's name.
        if (RESOURCE_BUNDLE != null && RESOURCE_BUNDLE.containsKey(this.toString()))
        {
            return RESOURCE_BUNDLE.getString(this.toString());
        }
        else
        {
            // A missing bundle or key yields flagged text rather than an exception.
            return I18Ncaf.flagText(this.toString());
        }
    }

    /**
     * @param args
     */
    public String value(Object... args)
    {
        if (RESOURCE_BUNDLE != null && RESOURCE_BUNDLE.containsKey(this.toString()))
        {
            return MessageFormat.format(RESOURCE_BUNDLE.getString(this.toString()), args);
        }
        else
        {
            // The fallback ignores args.
            return I18Ncaf.flagText(this.toString());
        }
    }

}
