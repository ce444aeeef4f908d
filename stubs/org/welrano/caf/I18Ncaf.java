// Replacement for the maker's org.welrano.caf library, which cannot be had here: written from this
// plug-in's callers.
package org.welrano.caf;

public class I18Ncaf {

    /**
     * The key itself, flagged as untranslated: "!GRAPH!".
     */
    public static String flagText(String key) {
        return "!" + key + "!";
    }
}
