// Plain stand-in for the Eclipse workbench, which cannot run here (it needs the OSGi runtime): it
// tracks the active part and registers this plug-in's commands and handlers from plugin.xml, as
// the workbench does.
package host;

import java.io.InputStream;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.IWorkbenchPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Workbench {
    private static IWorkbenchPart activePart;

    public static IWorkbenchPart getActivePart() {
        return activePart;
    }

    /**
     * Makes part the active part, as the user's click into it does.
     */
    public static void activate(IWorkbenchPart part) {
        activePart = part;
    }

    /**
     * Defines every category and command of plugin.xml and binds each handler class to its
     * command id.
     */
    public static CommandManager loadCommands(InputStream pluginXml) throws Exception {
        CommandManager manager = new CommandManager();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml);
        NodeList l = doc.getElementsByTagName("category");
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element) l.item(i);
            manager.getCategory(e.getAttribute("id")).define(e.getAttribute("name"), null);
        }
        l = doc.getElementsByTagName("command");
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element) l.item(i);
            // menu items name their command by commandId; definitions have an id
            if (e.hasAttribute("id"))
                manager.getCommand(e.getAttribute("id")).define(e.getAttribute("name"), null,
                        manager.getCategory(e.getAttribute("categoryId")));
        }
        l = doc.getElementsByTagName("handler");
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element) l.item(i);
            manager.getCommand(e.getAttribute("commandId"))
                    .setHandler((IHandler) Class.forName(e.getAttribute("class")).getConstructor().newInstance());
        }
        return manager;
    }

    /**
     * Executes the command with this id, as a click on its menu item does.
     */
    public static void execute(CommandManager manager, String id) throws Exception {
        Command command = manager.getCommand(id);
        command.executeWithChecks(new ExecutionEvent(command, Collections.emptyMap(), null, null));
    }
}
