// Replacement for the maker's org.welrano.swt library, which cannot be had here: written from this
// plug-in's callers. It hands on to JFace's ResourceLocator, which finds images in a running
// host's bundles.
package org.welrano.swt;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;

public class ImageRegistry {

    /**
     * The image at path in the bundle pluginId, or null when there is none.
     */
    public static ImageDescriptor getPluginImageDescriptor(String pluginId, String path) {
        return ResourceLocator.imageDescriptorFromBundle(pluginId, path).orElse(null);
    }
}
