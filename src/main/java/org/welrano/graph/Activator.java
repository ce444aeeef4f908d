/*
 * Plugin activator that stores its single instance in a static field as it is built, so getDefault
 * can hand that instance out later.
 */
package org.welrano.graph;

import org.welrano.rcp.IDUtilities;
import org.welrano.rcp.Log;
import org.eclipse.core.runtime.Plugin;

public class Activator extends Plugin {
    public static final String ID=IDUtilities.id(Activator.class);
    private static Activator plugin;
    public Log log = Log.get(this);
    /**
     * Constructor
     */
    public Activator() {
        super();
        setPlugin(this);
    }
    private static void setPlugin(Activator p) {
        plugin = p;
    }
    /**
     * Returns the default plug-in.
     * 
     * @return the default plug-in
     */
    public static Activator getDefault() {
        // A call before the platform builds the activator prints a warning and builds one here.
        // The constructor itself stores it.
        if(plugin == null) {
            System.err.println(Activator.class.getName() + ".getDefault called before plugin initialization.");
            setPlugin(new Activator());
        }
        return plugin;
    }
}
