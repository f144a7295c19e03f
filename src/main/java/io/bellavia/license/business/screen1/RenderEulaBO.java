package io.bellavia.license.business.screen1;

import io.bellavia.license.constants.files.FileConstants;
import io.bellavia.license.constants.network.NetworkConstants;
import io.bellavia.license.network.NetworkIO;
import io.bellavia.license.util.PDFCropperUtil;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Fetches the EULA PDF from the content server and renders its pages, margins trimmed, as images
 * stacked in the scroll pane that Screen 1 shows.
 */
public abstract class RenderEulaBO {

	/**
	 * Width in pixels a trimmed page takes: the 640 px cell less the vertical scroll bar.
	 */
	private static final int _PAGE_WIDTH = 620;
	/**
	 * Margin trimmed from each side of a page, in PDF points (half an inch).
	 */
	private static final float _PAGE_MARGIN = 36f;

	public static JScrollPane renderPDF() throws Exception {
		// The content server's base address; the setting qki.content.uri points it elsewhere.
		String pdfUrl = System.getProperty("qki.content.uri", NetworkConstants._AWS_CLOUDFRONT_PROD_URI)
				+ FileConstants._END_USER_LICENSE_AGREEMENT_PDF;

		JPanel pages = new JPanel();
		pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
		pages.setBackground(Color.WHITE);

		// The stream and the document close after the loop. The rendered images stay in the
		// labels.
		try (InputStream in = NetworkIO.getPublicDownload(pdfUrl);
				PDDocument document = Loader.loadPDF(new RandomAccessReadBuffer(in))) {
			PDFRenderer renderer = new PDFRenderer(document);
			// A PDF with no pages leaves an empty panel.
			for (int i = 0; i < document.getNumberOfPages(); i++) {
				// Scale each page so that what is left after the margins fills the page width.
				PDRectangle box = document.getPage(i).getCropBox();
				// For example, a 612 pt page: 620 / (612 - 72) ≈ 1.148, so the page renders ≈703
				// px wide, and the margin of round(41.3) = 41 px trimmed from each side leaves
				// ≈621 px.
				float scale = _PAGE_WIDTH / (box.getWidth() - 2 * _PAGE_MARGIN);
				int margin = Math.round(_PAGE_MARGIN * scale);
				BufferedImage page = renderer.renderImage(i, scale);
				// The same margin is cut from all four sides.
				pages.add(new JLabel(new ImageIcon(PDFCropperUtil.cropImage(page, margin, margin, margin, margin))));
			}
		}

		JScrollPane scrollPane = new JScrollPane(pages);
		// No horizontal bar, since each trimmed page fits the width.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Scrolls 16 px per wheel or arrow step, not 1.
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		return scrollPane;
	}

}
