/*
 * Panel that paints the opening installer screen: a vertical blue gradient filling the panel, with
 * two translated titles drawn over it in large white text. It overrides the image observer
 * callback to track when images finish loading. drawPic centres the image chosen by the static
 * currentImage index, which clearImage resets to none. The constructor only translates the two
 * title strings that paint later draws.
 */
package SolteTra;

import Utility.Translate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.io.File;

//-----------------------------------------------
//
//Displays the beggining of the installation
//
//-----------------------------------------------

public class Setup extends Panel implements Runnable {

	final static int numberOfImages = 5;

	/**
	 * Static, so the selected image index is shared by every Setup instance; -1 means no image is
	 * shown.
	 */
	private static int currentImage = -1;

	private boolean imageLoaded = false;

	private String sep = File.separator;

	private Image image = null;

	private Font font = new Font("Helvetica", Font.BOLD, 50);

	private Image images[] = null;
	/**
	 * Parallel to images: entry i becomes true once imageUpdate reports images[i] fully loaded.
	 */
	private boolean loadedImages[] = null;

	private boolean changed = false;

	private String label1 = null, label2 = null;

	//---------------------------------------------------------------
	// This repaints the graphics pannel.
	//---------------------------------------------------------------

	public void paint(Graphics g) {

		int R = 30, G = 30, B = 250;

		Dimension s = getSize();
		Color color = new Color(R, G, B);

		// Each value is the row spacing between one-step decreases of a colour component, so over
		// the full height R and G drop by about 20 and B by about 160. E.g. height 200 gives steps
		// of 10, 10 and 1.25 rows, ending near (11, 11, 91).
		double H = (double) s.height / (double) (R - 10);
		double S = (double) s.height / (double) (G - 10);
		double V = (double) s.height / (double) (B - 90);

		double h = H, s1 = S, v = V;

		g.setColor(color);
		g.setFont(font);

		for (int y = 0; y < s.height; y++) {

			g.drawLine(0, y, s.width, y);

			// Each component steps at most once per row, and the new colour applies from the next
			// row's line.
			if (y > H) {
				H += h;
				g.setColor(new Color(--R, G, B));
			}
			if (y > S) {
				S += s1;
				g.setColor(new Color(R, --G, B));
			}
			if (y > V) {
				V += v;
				g.setColor(new Color(R, G, --B));
			}

		}

		g.setColor(Color.white);
		// Titles are drawn after the gradient so they sit on top, at fixed offsets that do not
		// scale with the panel.
		g.drawString(label1, 30, 60);
		g.drawString(label2, 120, 130);

	}

	//---------------------------------------------------------------
	// Drawpic: This keeps the image centered in the middle of the pannel
	// with the correct height and width.
	//---------------------------------------------------------------

	private synchronized void drawPic(Graphics g) {

		// Nothing is drawn until an index is chosen and that image has fully loaded.
		if (currentImage < 0)
			return;
		if (g == null)
			return;
		if (loadedImages[currentImage]) {
			int width = getSize().width;
			int height = getSize().height;
			int x = (width - images[currentImage].getWidth(null)) / 2;
			// Centred horizontally, and vertically with a 30-pixel downward shift, e.g. a 100x50
			// image in a 500x300 panel lands at (200, 155).
			int y = (height - images[currentImage].getHeight(null)) / 2 + 30;

			g.drawImage(images[currentImage], x, y, images[currentImage].getWidth(null), images[currentImage].getHeight(null),
					null);
		}
	}

	//----------------------------------------------------------------
	// imageupdate: This updates the image information.
	//----------------------------------------------------------------

	public synchronized boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		// Returning true keeps load notifications coming until ALLBITS marks the image complete;
		// after that, false stops them.
		if ((flags & ALLBITS) == 0)
			return true;
		// Completing the single image field triggers a repaint; images from the array are only
		// marked loaded, with no repaint.
		if (img == image) {
			imageLoaded = true;
			repaint();
			return false;
		} else {
			for (int i = 0; i < images.length; i++) {
				if (images[i] == img) {
					if (loadedImages[i])
						return false;
					else {
						loadedImages[i] = true;
						return false;
					}
				}
			}
		}
		return false;
	}

	public synchronized void replaceImage() {}

	public void run() {}

	/****************************************************************
	 * ClearImage: This clears the current picture from the pannel.
	 ****************************************************************/

	public synchronized void clearImage() {
		// Setting the shared index to -1 makes drawPic skip drawing in every instance.
		currentImage = -1;
		repaint();
	}

	/****************************************************************
	 * Constructor
	 ****************************************************************/

	public Setup(String title1, String title2) {
		label1 = Translate.getTranslation(title1);
		label2 = Translate.getTranslation(title2);
	}

}
