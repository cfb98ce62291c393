// Stand-in for the browser and its Java plug-in that hosted the web install: it loads
// SolteTra_2 as an applet with the given package folder as its code base and document base,
// prints what the applet shows in the status line and the documents it asks to open.
// Nothing more of a browser is here.

import SolteTra.SolteTra_2;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class Browser implements AppletStub, AppletContext
{
	private URL base;

	public static void main(String args[]) throws Exception
	{
		Browser browser = new Browser();
		browser.base = new File(args.length > 0 ? args[0] : ".").getCanonicalFile().toURI().toURL();

		SolteTra_2 applet = new SolteTra_2();
		applet.setStub(browser);
		Frame frame = new Frame("Configware Web Install - " + browser.base);
		frame.add("Center", applet);
		frame.setSize(500, 300);
		applet.init();
		frame.setVisible(true);
		applet.start();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	/**
	 * Every parameter is null here, where a browser returns the applet tag's PARAM value.
	 */
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return null; }
	public void showDocument(URL url) { System.out.println("showDocument: " + url); }
	public void showDocument(URL url, String target) { showDocument(url); }
	public void showStatus(String status) { System.out.println("showStatus: " + status); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return null; }
}
