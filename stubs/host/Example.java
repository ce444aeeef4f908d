// The one example: it plays the host program's part, as an Eclipse workbench with a graph view
// would, since neither can run here.
package host;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.welrano.graph.Activator;
import org.welrano.graph.GInPort;
import org.welrano.graph.GOutPort;
import org.welrano.graph.GVEdge;
import org.welrano.graph.GVNode;
import org.welrano.graph.GraphModel;
import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;
import org.welrano.graph.StraightLineRouter;
import org.welrano.graph.TreeNL;
import org.welrano.graph.utilities.GraphNodeSpatial;

/**
 * Loads the plug-in, shows a small graph in the stand-in view and runs the commands named on the
 * command line, printing the view after each: command suffixes (north, spline, collapseAll, ...),
 * select:N and hover:N for the user's clicks on node N.
 */
public class Example {
    static final String[] NAMES = { "A", "B", "C", "D", "E", "A.1", "A.2" };
    static final List<IGMNode> nodes = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        new Activator();
        CommandManager commands = Workbench.loadCommands(Example.class.getResourceAsStream("/plugin.xml"));

        GraphModel model = new GraphModel();
        for (int i = 0; i < NAMES.length; i++)
            nodes.add(model.addNode(new GraphNodeSpatial()));
        model.setGMParent(nodes.get(0), nodes.get(5), nodes.get(6));
        // A to B and C; B, D and E form a cycle; A.1 to A.2 inside A
        int[][] edges = { { 0, 1 }, { 0, 2 }, { 1, 3 }, { 3, 4 }, { 4, 1 }, { 5, 6 } };
        for (int[] e : edges)
            model.addEdges(new PortEdge(nodes.get(e[0]), new GOutPort(1, 0.5f, 0), nodes.get(e[1]), new GInPort(0, 0.5f, 0)));

        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        ViewRenderer renderer = new ViewRenderer(model, new StraightLineRouter());
        renderer.setLayouter(new TreeNL(renderer));
        GraphViewPart view = new GraphViewPart(renderer);
        view.createPartControl(shell);
        Workbench.activate(view);
        renderer.refresh(null);
        // a right click opens the context menu, which hands the renderer to the commands
        view.getControl().getMenu().notifyListeners(SWT.Show, new Event());
        print("start", renderer, view);

        for (String arg : args) {
            if (arg.startsWith("select:")) {
                view.select(nodes.get(Integer.parseInt(arg.substring(7))));
            } else if (arg.startsWith("hover:")) {
                view.setHover(renderer.getGVNode(nodes.get(Integer.parseInt(arg.substring(6)))));
            } else {
                try {
                    Workbench.execute(commands, "org.welrano.graph.commands." + arg);
                } catch (NotDefinedException e) {
                    System.out.println("unknown command: " + arg);
                }
            }
            print(arg, renderer, view);
        }
        view.dispose();
        shell.dispose();
        display.dispose();
    }

    static void print(String step, ViewRenderer renderer, GraphViewPart view) {
        System.out.println("== " + step);
        for (GVNode n : renderer.getGVNodes())
            System.out.printf("%-4s collapsed=%-5s visible=%-5s x=%d y=%d w=%d h=%d%n", name(n.getGMNode()), n.isCollapsed(),
                    n.isVisible(), n.absX, n.absY, n.getRenderWidth(), n.getRenderHeight());
        for (IGMEdge e : renderer.getGraphModel().getGMEdges()) {
            GVEdge line = renderer.getGVEdge(e);
            StringBuilder b = new StringBuilder();
            // a spline's 51 points are shown every tenth
            for (int i = 0; i < line.npoints; i += line.npoints > 10 ? 10 : 1)
                b.append(String.format(" (%.0f,%.0f)", line.xpoints[i], line.ypoints[i]));
            System.out.println(name(e.getFromGMNode()) + "->" + name(e.getToGMNode()) + ":" + b);
        }
        StringBuilder sel = new StringBuilder("selection:");
        for (Object o : ((IStructuredSelection) view.getSite().getSelectionProvider().getSelection()).toList())
            sel.append(' ').append(name((IGMNode) o));
        System.out.println(sel);
    }

    static String name(IGMNode n) {
        return NAMES[nodes.indexOf(n)];
    }
}
