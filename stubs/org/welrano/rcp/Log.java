// Replacement for the maker's org.welrano.rcp library, which cannot be had here: written from this
// plug-in's callers.
package org.welrano.rcp;

import java.util.logging.Logger;

/**
 * The log of one owner, named by its class.
 */
public class Log {
    final Logger logger;

    private Log(Logger logger) {
        this.logger = logger;
    }

    public static Log get(Object owner) {
        return new Log(Logger.getLogger(owner.getClass().getName()));
    }
}
