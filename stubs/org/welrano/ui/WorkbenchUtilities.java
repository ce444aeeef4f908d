// Replacement for the maker's org.welrano.ui library, which cannot be had here: written from this
// plug-in's callers. No workbench runs here, so the host stand-in (host.Workbench) tracks the
// active part.
package org.welrano.ui;

import org.eclipse.ui.IWorkbenchPart;

import host.Workbench;

public class WorkbenchUtilities {

    /**
     * The workbench's active part, or null when none is active.
     */
    public static IWorkbenchPart getActivePart() {
        return Workbench.getActivePart();
    }
}
