package io.bellavia.license.util;

import io.bellavia.license.constants.gui.ConstantsColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Utility for managing {@code JButton} components that may contain an {@link Icon} within them. <br/>
 * <p>
 * Decorates the button with fixed colors, a Roboto font and rounded corners, and changes the background
 * color while the mouse is pressed.
 */
public class JButtonIcon extends JButton {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 4365526440962420538L;

    /**
     * Overload constructor.
     *
     * @param text
     * @param fontSize
     * @param isFontBold
     * @param icon
     * @param textGap
     * @param fgColor
     * @param bgColor
     * @param isEnabled
     */
    public JButtonIcon(final String text, final int fontSize, final boolean isFontBold, final Icon icon, final int textGap, final Color fgColor, final Color bgColor, final boolean isEnabled) {

        // setColor reads isEnabled, so setEnabled must run before setColor or the grey disabled
        // colors would not be applied.
        super(text, icon);


        //Set some visual defaults
        this.setStaticConstraints();


        //Set whether the button is enabled or not
        this.setEnabled(isEnabled);


        //Get rid of any "space" that might otherwise alter the look of the button.
        this.setMargin(new Insets(0, 0, 0, 0));

        //Set the foreground and background color.
        this.setColor(fgColor, bgColor);

        //Set the font.
        final Font f = new Font("Roboto", ((isFontBold) ? Font.BOLD : Font.PLAIN), fontSize);
        // If Roboto is not installed, the Font falls back to a logical font, which changes text
        // width and button size.
        this.setFont(f);

        //Set the text gap
        this.setIconTextGap(textGap);


        //Set the horizontal alignment.
        this.setHorizontalAlignment(SwingConstants.LEFT);

        //Set the ui to rounded corner.
        this.setUI(new RoundedCornerButtonUI());

        //Attach the mouse listener.
        this.attachMouseListener(fgColor, bgColor);

    }

    /**
     * Overload constructor.
     *
     * @param text
     * @param fontSize
     * @param isFontBold
     * @param fgColor
     * @param bgColor
     * @param textAlignment
     * @param isEnabled
     */
    public JButtonIcon(final String text, final int fontSize, final boolean isFontBold, final Color fgColor, final Color bgColor, final int textAlignment, final boolean isEnabled) {

        // This constructor sets no icon, so the text gap is left at its default and the alignment
        // comes from the caller.
        super(text);


        //Set some visual defaults
        this.setStaticConstraints();


        //Set whether the button is enabled or not
        this.setEnabled(isEnabled);

        //Get rid of any "space" that might otherwise alter the look of the button.
        this.setMargin(new Insets(0, 0, 0, 0));

        //Set the foreground and background color.
        this.setColor(fgColor, bgColor);

        //Set the font.
        final Font f = new Font("Roboto", ((isFontBold) ? Font.BOLD : Font.PLAIN), fontSize);
        this.setFont(f);

        //Set the text alignment
        this.setHorizontalAlignment(textAlignment);

        //Set the ui to rounded corner.
        this.setUI(new RoundedCornerButtonUI());

        //Attach the mouse listener.
        this.attachMouseListener(fgColor, bgColor);

    }

    /**
     * Sets some static constraints.
     */
    private void setStaticConstraints() {

        //Not focusable.
        this.setFocusable(false);

        //Set rollover not enabled.
        this.setRolloverEnabled(false);

        //Set content area filled.
        this.setContentAreaFilled(true);

        //Border not painted.
        this.setBorderPainted(false);

    }

    /**
     * Attach the default mouse listener for this button.
     *
     * @param fgColor
     * @param bgColor
     */
    private void attachMouseListener(final Color fgColor, final Color bgColor) {

        //Add the mouse listener.
        this.addMouseListener(new MouseAdapter() {

            /*
             * (non-Javadoc)
             * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
             */
            @Override
            public void mousePressed(MouseEvent e) {
                // While pressed the background switches to a fixed highlight color; release, enter
                // and exit all restore the background passed to the constructor.
                this.setBackground(ConstantsColor.COLOR_LIGHT_ORANGE);
            }

            /*
             * (non-Javadoc)
             * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
             */
            @Override
            public void mouseReleased(MouseEvent e) {
                this.setBackground(bgColor);
            }

            /*
             * (non-Javadoc)
             * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
             */
            @Override
            public void mouseEntered(MouseEvent e) {
                this.setBackground(bgColor);
            }

            /*
             * (non-Javadoc)
             * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
             */
            @Override
            public void mouseExited(MouseEvent e) {
                this.setBackground(bgColor);
            }

            /**
             * Set the background color.
             *
             * @param color
             */
            private void setBackground(final Color color) {
                // setColor checks isEnabled, so a disabled button stays grey even though mouse
                // events still arrive.
                JButtonIcon.this.setColor(fgColor, color);
                // Three parent levels are repainted as well, since the rounded corners leave the
                // area outside the arc to the containers behind the button.
                ComponentRepaintUtil.repaint(JButtonIcon.this, 3);
            }

        });

    }

    /**
     * Decorate the button with foreground color and background color.
     *
     * @param fgColor
     * @param bgColor
     */
    private void setColor(final Color fgColor, final Color bgColor) {

        // The colors are chosen once per call; toggling enabled later does not recolor the button
        // until setColor runs again.
        if (this.isEnabled()) {
            this.setForeground(fgColor);
            this.setBackground(bgColor);
        } else {
            this.setForeground(ConstantsColor.COLOR_LIGHT_GREY);
            this.setBackground(ConstantsColor.COLOR_ENGLISH_GREY);
        }

    }


    /**
     * Used to draw the button with rounded corners.
     */
    private static class RoundedCornerButtonUI extends BasicButtonUI {

        /**
         * The arc width and height of the rounded corners.
         */
        private static final int ARC = 15;

        /*
         * (non-Javadoc)
         * @see javax.swing.plaf.basic.BasicButtonUI#paint(java.awt.Graphics, javax.swing.JComponent)
         */
        @Override
        public void paint(Graphics g, JComponent c) {
            // The background is painted as a rounded rectangle here; with
            // setContentAreaFilled(true) the default update would first fill the full rectangle
            // and hide the corners.
            g.setColor(c.getBackground());
            // Width and height are reduced by 1 so the right and bottom edge of the arc stay
            // inside the component bounds.
            g.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, ARC, ARC);
            super.paint(g, c);
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.plaf.basic.BasicButtonUI#update(java.awt.Graphics, javax.swing.JComponent)
         */
        @Override
        public void update(Graphics g, JComponent c) {
            // update is routed straight to paint so the square background fill of the base class
            // is skipped.
            this.paint(g, c);
        }

    }


}
