/*
 * Checks that RenderEulaBO.renderPDF, run after StandInFixture.start has pointed the installer at
 * the local content and licensing servers, returns a scroll pane whose view is a panel of page
 * images.
 */
package io.bellavia.license.business.screen1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.bellavia.license.StandInFixture;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class RenderEulaBOTest {

	@Test
	void rendersTheEulaPagesIntoTheScrollPane() throws Exception {
		StandInFixture.start();
		JScrollPane scrollPane = RenderEulaBO.renderPDF();
		JPanel pages = (JPanel) scrollPane.getViewport().getView();
		// Two pages are expected, and each must be a JLabel or the cast below throws
		// ClassCastException.
		assertEquals(2, pages.getComponentCount());
		for (Component page : pages.getComponents()) {
			Icon image = ((JLabel) page).getIcon();
			// Every page is exactly 620 pixels wide and taller than it is wide.
			assertEquals(620, image.getIconWidth());
			assertTrue(image.getIconHeight() > 620);
		}
	}
}
