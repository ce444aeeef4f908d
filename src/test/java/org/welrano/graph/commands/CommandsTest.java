/*
 * Drives the graph commands by their ids through Workbench.execute against a GraphViewPart over
 * the TestViews renderer. It checks what they do to orientation, router, collapse state and
 * selection, plus the context menu set-up, each handler's checked state, the command bindings, the
 * icons, the content provider and the I18N text. The command manager is loaded once for the class,
 * while each test gets new nodes, view and shell. Commands act only after the view's context menu
 * has been shown, which hands them the renderer, so showView ends with that event.
 */
package org.welrano.graph.commands;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.services.IServiceLocator;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.welrano.graph.Activator;
import org.welrano.graph.DefaultNL;
import org.welrano.graph.GInPort;
import org.welrano.graph.GOutPort;
import org.welrano.graph.GVNode;
import org.welrano.graph.GraphContentProvider;
import org.welrano.graph.I18N;
import org.welrano.graph.IGMNode;
import org.welrano.graph.IGVNodeLayouterSL.Orientation;
import org.welrano.graph.IImageKeys;
import org.welrano.graph.TestViews;
import org.welrano.graph.TreeNL;
import org.welrano.graph.utilities.GraphNodeSpatial;
import org.welrano.graph.utilities.GraphUtilities;
import org.welrano.ui.Managed;

import host.GraphViewPart;
import host.PortEdge;
import host.Workbench;

/**
 * Roots a (with child a1), b, c and d; edges a to b, and b to c and back. The commands run by the
 * ids that plugin.xml binds, in the stand-in view, made active, whose context menu was opened.
 */
class CommandsTest {
    /**
     * One display for all tests; each test opens and disposes its own shell on it.
     */
    static final Display display = Display.getDefault();
    static CommandManager commands;
    final TestViews v = new TestViews();
    /**
     * Built anew for each test in field order, before showView adds the edges; a1 is a's only
     * child.
     */
    final IGMNode a = v.node(20, 10), a1 = v.child(a, 10, 10), b = v.node(20, 10), c = v.node(20, 10), d = v.node(20, 10);
    final GraphViewPart view = new GraphViewPart(v.renderer);
    final Shell shell = new Shell(display);

    @BeforeAll
    static void loadPlugin() throws Exception {
        // Static because @BeforeAll runs without an instance; every test shares these parsed
        // bindings.
        commands = Workbench.loadCommands(CommandsTest.class.getResourceAsStream("/plugin.xml"));
    }

    @BeforeEach
    void showView() {
        v.edge(a, b);
        v.edge(b, c);
        // b and c point at each other, so they form a cycle.
        v.edge(c, b);
        v.renderer.setLayouter(new TreeNL(v.renderer, Orientation.EAST));
        view.createPartControl(shell);
        Workbench.activate(view);
        v.renderer.refresh(null);
        // Firing SWT.Show on the control's menu is what hands the renderer to the commands, as the
        // context menu test shows by clearing it and then restoring it.
        view.getControl().getMenu().notifyListeners(SWT.Show, new Event());
    }

    @AfterEach
    void close() {
        // Disposing the shell also disposes the view's control and its menu.
        shell.dispose();
    }

    @Test
    void theHostStartsTheActivator() {
        Activator plugin = new Activator();
        // Constructing the activator makes it the default instance.
        assertSame(plugin, Activator.getDefault());
        assertEquals("org.welrano.graph", Activator.ID);
    }

    @Test
    void theContextMenuIsSetUpAndHandsItsRendererToTheCommandsWhenOpened() throws Exception {
        Control control = view.getControl();
        Menu first = control.getMenu();
        Managed<MenuManager> menu = new Managed<>();
        // With no site, the control gets a new menu and the old one is disposed; this manager has
        // no "additions" group.
        GraphUtilities.setupContextMenu(null, menu, control, v.renderer);
        assertTrue(first.isDisposed());
        assertEquals(I18N.GRAPH.value(), menu.get().getMenuText());
        assertEquals("org.welrano.graph.contextMenu", menu.get().getId());
        assertNull(menu.get().find("additions"));

        view.registeredMenuId = null;
        // With the view's site the group is there, and the menu's id is registered with the view.
        GraphUtilities.setupContextMenu(view.getSite(), menu, control, v.renderer);
        assertNotNull(menu.get().find("additions"));
        assertEquals("org.welrano.graph.contextMenu", view.registeredMenuId);

        GraphCommand.setGraphRenderer(null);
        // With the renderer cleared, the command leaves the orientation at EAST until the menu is
        // shown again.
        execute("north");
        assertEquals(Orientation.EAST, v.renderer.getOrientation());
        control.getMenu().notifyListeners(SWT.Show, new Event());
        execute("north");
        assertEquals(Orientation.NORTH, v.renderer.getOrientation());
    }

    @Test
    void orientationCommandsTurnTheLayoutAndCheckTheCurrentItem() throws Exception {
        String[] ids = { "north", "east", "south", "west" };
        for (Orientation o : Orientation.values()) {
            execute(ids[o.ordinal()]);
            assertEquals(o, v.renderer.getOrientation());
            GVNode va = v.view(a), vb = v.view(b);
            // For each orientation, the distance by which b lies beyond a along it: NORTH needs b
            // above a, so a.absY - b.absY must be positive.
            int[] ahead = { va.absY - vb.absY, vb.absX - va.absX, vb.absY - va.absY, va.absX - vb.absX };
            assertTrue(ahead[o.ordinal()] > 0, o + ": b follows a");
            // Reference equality works here since both sides come from the same array; exactly the
            // item of the current orientation must be checked.
            for (String id : ids)
                assertEquals(id == ids[o.ordinal()], checked(id), id);
        }
    }

    @Test
    void routerCommandsRouteTheEdgesAnewAndCheckTheCurrentItem() throws Exception {
        String[] ids = { "straight", "spline", "orthogonal", "hvh" };
        // Point counts of the first edge, a to b, under each router, in the order of ids.
        int[] points = { 2, 51, 6, 4 };
        for (int i = 0; i < ids.length; i++) {
            execute(ids[i]);
            assertEquals(points[i], v.renderer.getGVEdge(v.model.getGMEdges()[0]).npoints, ids[i]);
            for (String id : ids)
                assertEquals(id == ids[i], checked(id), id);
        }
        // Each router command puts a router of its own kind on the renderer.
        assertEquals("OrthogonalRouter", routerAfter("orthogonal"));
        assertEquals("HVHLineRouter", routerAfter("hvh"));
    }

    @Test
    void expandAllAndCollapseAllChangeEveryNode() throws Exception {
        execute("expandAll");
        // Nodes start collapsed, so expandAll must clear the flag on every node, a1 included, and
        // show a1.
        assertEquals("false false false false false", collapsed(a, a1, b, c, d));
        assertTrue(v.view(a1).isVisible());
        execute("collapseAll");
        assertEquals("true true true true true", collapsed(a, a1, b, c, d));
        assertFalse(v.view(a1).isVisible());
    }

    @Test
    void expandAndCollapseChangeTheSelectionsSubgraph() throws Exception {
        view.select(b);
        // Only b and what b leads to, c, are expanded; a, which leads to b, and d stay collapsed.
        execute("expand");
        assertEquals("true false false true", collapsed(a, b, c, d));
        execute("collapse");
        assertEquals("true true true true", collapsed(a, b, c, d));
    }

    @Test
    void expandParentsExpandsTheRootsThatLeadToTheSelectionAndHover() throws Exception {
        view.select(c);
        // a and b lead to c and c counts itself, so all three expand and a1 shows; d stays
        // collapsed.
        execute("expandParents");
        assertEquals("false false false true", collapsed(a, b, c, d));
        assertTrue(v.view(a1).isVisible());
        execute("collapseAll");
        view.select();
        // With no selection, the hovered node alone drives the command; a and c both lead to b, so
        // the result matches the one for c.
        view.setHover(v.view(b));
        execute("expandParents");
        assertEquals("false false false true", collapsed(a, b, c, d));
    }

    @Test
    void othersAreTheRootsApartFromTheSelectionsUnderAnyLayouter() throws Exception {
        v.renderer.setLayouter(new DefaultNL());
        view.select(a1);
        // Under DefaultNL, the others for a1 are all roots but its root a, so b, c and d expand
        // while a stays collapsed.
        execute("expandOthers");
        assertEquals("true false false false", collapsed(a, b, c, d));
        view.setHover(v.view(d));
        // d, now hovered, stays expanded while the rest are collapsed.
        execute("collapseOthers");
        assertEquals("true true true false", collapsed(a, b, c, d));
    }

    @Test
    void othersSpareThePathsToTheSelectionUnderATreeCollapsingAlongEdges() throws Exception {
        TreeNL tree = new TreeNL(v.renderer);
        tree.collapseAlongEdges(true);
        v.renderer.setLayouter(tree);
        // c lies after the cycle of b and c, and after a node the view does not show
        new PortEdge(new GraphNodeSpatial(), new GOutPort(1, 0.5f, 0), c, new GInPort(0, 0.5f, 0));
        view.select(c);
        execute("expandOthers");
        // Only d, which lies on no path to c, is expanded; a, b and c lead to c and stay
        // collapsed.
        assertEquals("true true true false", collapsed(a, b, c, d));
    }

    @Test
    void selectSubgraphSelectsWhatTheSelectionAndHoverLeadTo() throws Exception {
        view.select(b);
        execute("selectSubgraph");
        assertEquals(Set.of(b, c), selection());
        view.setHover(v.view(a));
        // The hovered a adds its own subgraph, so a, b and c are selected.
        execute("selectSubgraph");
        assertEquals(Set.of(a, b, c), selection());
    }

    @Test
    void withoutAnActiveGraphViewOrRendererTheCommandsDoNothing() throws Exception {
        Workbench.activate(null);
        GraphCommand.setGraphRenderer(null);
        for (String id : List.of("expandAll", "expand", "expandParents", "expandOthers", "selectSubgraph", "south", "hvh"))
            execute(id);
        // Nodes start collapsed and the layout east, so unchanged state means every command did
        // nothing.
        assertEquals("true true true true true", collapsed(a, a1, b, c, d));
        assertEquals(Orientation.EAST, v.renderer.getOrientation());
    }

    @Test
    void everyCommandIsBoundAndEveryIconShips() {
        // Each id must have a handler that reports it handles the command.
        for (String id : List.of("north", "east", "south", "west", "straight", "spline", "orthogonal", "hvh", "expandAll",
                "collapseAll", "expand", "collapse", "expandParents", "collapseParents", "expandOthers", "collapseOthers",
                "selectSubgraph"))
            assertTrue(commands.getCommand("org.welrano.graph.commands." + id).isHandled(), id);
        // Every key must yield image data at a zoom of 100.
        for (String icon : List.of(IImageKeys.EXPAND_ALL, IImageKeys.EXPAND_TO_ROOT, IImageKeys.COLLAPSE_ALL,
                IImageKeys.COLLAPSE_OTHERS, IImageKeys.SELECT_SUBGRAPH))
            assertNotNull(ImageDescriptor.createFromURL(getClass().getResource(icon)).getImageData(100), icon);
    }

    @Test
    void contentProviderGivesAModelsRootsAndANodesFromNodes() {
        GraphContentProvider provider = new GraphContentProvider();
        // Given the model, the provider returns its roots; before any input is set, a node gives
        // no elements.
        assertArrayEquals(v.model.getGMRootNodes(), provider.getElements(v.model));
        assertEquals(0, provider.getElements(a).length);
        // The results for nodes below need the model set as input first.
        provider.inputChanged(null, null, v.model);
        v.edge(a1, d);
        assertArrayEquals(new Object[] { a, a1 }, provider.getElements(a1));
        assertArrayEquals(new Object[] { c }, provider.getElements(c));
    }

    @Test
    void i18nShipsItsTextForTheHostAndFlagsItOutsideOSGi() throws Exception {
        Properties p = new Properties();
        // The shipped properties file holds the real text, while value() outside OSGi returns the
        // key wrapped in "!".
        p.load(getClass().getResourceAsStream("/OSGI-INF/l10n/I18N.properties"));
        assertEquals("Graph", p.getProperty(I18N.GRAPH.name()));
        assertEquals("!GRAPH!", I18N.GRAPH.value());
    }

    private void execute(String suffix) throws Exception {
        Workbench.execute(commands, "org.welrano.graph.commands." + suffix);
    }

    private Boolean checked(String suffix) {
        // A one-element array lets the anonymous element record the value; it stays null if the
        // handler never calls setChecked.
        Boolean[] checked = new Boolean[1];
        // A locator with no services, and setters that ignore everything but the checked state.
        UIElement item = new UIElement(new IServiceLocator() {
            public <T> T getService(Class<T> api) {
                return null;
            }

            public boolean hasService(Class<?> api) {
                return false;
            }
        }) {
            public void setChecked(boolean b) {
                checked[0] = b;
            }

            public void setText(String text) {
            }

            public void setTooltip(String text) {
            }

            public void setIcon(ImageDescriptor desc) {
            }

            public void setDisabledIcon(ImageDescriptor desc) {
            }

            public void setHoverIcon(ImageDescriptor desc) {
            }
        };
        ((IElementUpdater) commands.getCommand("org.welrano.graph.commands." + suffix).getHandler()).updateElement(item, Map.of());
        return checked[0];
    }

    private String routerAfter(String suffix) throws Exception {
        execute(suffix);
        // Simple class name of the router the renderer holds after the command.
        return v.renderer.getRouter().getClass().getSimpleName();
    }

    private String collapsed(IGMNode... nodes) {
        // Space-separated collapse flags of the nodes' views, in argument order.
        StringBuilder b = new StringBuilder();
        for (IGMNode n : nodes)
            b.append(b.length() == 0 ? "" : " ").append(v.view(n).isCollapsed());
        return b.toString();
    }

    private Set<Object> selection() {
        // A set, so the comparison ignores selection order and duplicates.
        return new HashSet<>(((IStructuredSelection) view.getSite().getSelectionProvider().getSelection()).toList());
    }
}
