package io.bellavia.license.util;

import java.awt.Component;

/**
 * Generic utility intended to simplify repainting Components, optionally including a number of their parents.
 * <p>
 * <p>
 * Use this class in cases where you need to modify the span length of a JComponent due to the fact that you are either mutating the
 * TEXT or AMOUNT of icons it will have.
 */
public abstract class ComponentRepaintUtil {

    /**
     * Prevent instantiation
     */
    private ComponentRepaintUtil() {
        /* Do nothing */
    }


    /**
     * Main entry point for repainting components, where most of the work gets handled. <br/>
     * <p/>
     * On some occasions, just calling repaint() on the desired component is not sufficient. <br/>
     * <p/>
     * This method repaints the component together with the given number of levels of its parent hierarchy.
     *
     * @param component       The {@link Component} that needs to be repainted.
     * @param hierarchyLevels The amount of levels up the component's hierarchy that needs to be repainted.
     */
    public static void repaint(final Component component, final int hierarchyLevels) {
        // Level 0 is the component itself, so hierarchyLevels 3 touches the component and up to
        // three ancestors; zero or a negative value touches only the component.
        doRepaint(component, 0, hierarchyLevels);
    }

    /**
     * Handles the repainting to all the components in the hierarchy of which it has reference to, supports greedily repainting
     * certain levels of the hierarchy.
     *
     * @param component The {@link Component} that needs to be repainted.
     * @param count     The amount of levels we have already recursed.
     * @param max       The maximum amount of levels the user requested be repainted.
     */
    private static void doRepaint(final Component component, final int count, final int max) {

        //Component must not be null
        if (component == null) {
            // Climbing past the root yields a null parent, which ends the walk early even if fewer
            // levels than requested exist.
            return;
        }

        //Repaint required hierarchy
        if (count < max) {
            // Recursion happens before this component is revalidated, so the outermost requested
            // ancestor is handled first and the component itself last.
            doRepaint(component.getParent(), (count + 1), max);
        }

        //Repaint this component
        component.revalidate();
        // revalidate comes before repaint so a changed text or icon can resize the component
        // before it is redrawn.
        component.repaint();
    }


}
