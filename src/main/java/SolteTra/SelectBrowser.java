/*
 * Installer wizard page that asks for the absolute path of an HTML browser executable, used for
 * reading the help files. updateScreen pre-fills the text field once, from the previous
 * installation's value or a found default. The Browse button opens a file dialog that writes its
 * choice back into the same field. next validates the field and stores it under "browserPath", and
 * getFinishString reads that stored value back for the summary. In applet mode toShow returns
 * false, next returns true without storing anything, and getFinishString returns null.
 */
package SolteTra;

import Utility.VerticalFlowLayout;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

//-----------------------------------------------
//
//Lets the user select an html browser
//
//-----------------------------------------------

public class SelectBrowser extends MyPanel implements ActionListener {

	/**
	 * Holds the path the user edits; it is filled by updateScreen and the Browse dialog, and read
	 * by next.
	 */
	private TextField path = null;

	/**
	 * Directory the file dialog falls back to when the field holds no separator; it starts as the
	 * working directory and then follows the last dialog.
	 */
	private String lastDir = null;
	private String lastFile = "";
	private String sep = File.separator;

	public boolean toShow() {
		if (SolteTra_2.isApplet)
			return false;
		return true;
	}

	void updateScreen() {
		// The title is set on every visit, but the field is pre-filled only once, so later visits
		// keep what the user typed.
		parent().setTitle(title);

		if (alreadyUpdated)
			return;

		String browserPath = (String) SolteTra_2.getOldInfo("browserPath");

		//overrides the old value
		String defaultPath = searchDefaults(browserPath, false);
		if (defaultPath != null && !defaultPath.trim().equals(""))
			browserPath = defaultPath;

		// A stored or default path is shown only if it still exists on disk; otherwise the field
		// stays empty.
		if (browserPath != null && new File(browserPath).exists())
			path.setText(browserPath);

		alreadyUpdated = true;
	}

	//--------------------------------------------------
	//
	//The file browser
	//
	//--------------------------------------------------

	public void actionPerformed(ActionEvent arg) {

		if (arg.getActionCommand().equals("Browse")) {

			FileDialog dialog = new FileDialog( parent(), "Select Internet Browser" );
			String fullPath = path.getText();
			// Opens the dialog in the directory part of the typed path, e.g. C:\Apps\b.exe with
			// separator \ starts in C:\Apps; a path without a separator falls back to lastDir.
			if (fullPath != null && !fullPath.equals("") && fullPath.indexOf(sep) != -1)
				dialog.setDirectory( fullPath.substring( 0, fullPath.lastIndexOf(sep)));
			else
				dialog.setDirectory( lastDir);

			// FileDialog is modal, so show blocks until the user picks or cancels, and the results
			// are read afterwards.
			dialog.show();
			lastDir = dialog.getDirectory( );
			lastFile = dialog.getFile( );

			// getFile is null on cancel, which leaves the field untouched.
			if( lastFile != null) {
				path.setText(lastDir + lastFile);
			}

		}

	}

	//--------------------------------------------------
	//
	//make some checking and update the SolteTra hash table
	//
	//--------------------------------------------------

	public boolean next() {
		if (SolteTra_2.isApplet)
			return true;

		String fileName = path.getText();

		if (fileName != null && !fileName.trim().equals("")) {

			// Both slash kinds become the platform separator, so C:/Apps/b.exe is checked as
			// C:\Apps\b.exe on Windows.
			fileName = fileName.replace('/', File.separatorChar);
			fileName = fileName.replace('\\', File.separatorChar);

			File file = new File(fileName);

			if (!file.exists()) {
				showError("The file " + file.toString() + " does not exist !");
				return false;
			}

			if (!file.isFile()) {
				showError(file.toString() + " is not a file !");
				return false;
			}

			// Paths with spaces are stored wrapped in double quotes, e.g. C:\Program Files\b.exe
			// is saved with surrounding quotes; the existence checks above ran on the unquoted
			// form.
			if (fileName.indexOf(" ") != -1)
				fileName = "\"" + fileName + "\"";

			SolteTra_2.setItem("browserPath", fileName);
			return true;
		}

		// An empty field is accepted: the page warns but still returns true and stores an empty
		// string, which getFinishString reports as no help available.
		showWarning("You haven't specified a file.",
				"Be aware that you wouldn't be able to read Configware's Help.");

		SolteTra_2.setItem("browserPath", "");
		return true;
	}

	public void action() {}

	//--------------------   get text to be printed at the finish panel   ------------------

	public String getFinishString() {
		if (SolteTra_2.isApplet)
			return null;
		// Reads the value next stored, so any quotes it added appear in the summary.
		String path = (String) SolteTra_2.getItem("browserPath");

		String result;
		if (path == null || path.equals(""))
			result = "- " + SolteTra_2.productName + " won't be able to use its help files.\n";
		else
			result = "- The absolute path of your Internet browser is: " + path + ".\n";

		return result;
	}

	//-------------------------      Constructor      ---------------------------------

	public SelectBrowser(boolean isStandAlone) {

		// The dialog fallback starts at the JVM working directory.
		lastDir = System.getProperty( "user.dir");
		this.isStandAlone = isStandAlone;
		title = "Selecting the Internet Browser";

		//-------- searches for default value

		if (SolteTra_2.PC) {	// PC default values

			// On PC, twelve candidate executable paths go into defaults: four install locations,
			// each tried on drives C, D and E.
			defaults = new Vector();

			defaults.addElement("C:" + sep + "Program Files" + sep + "Microsoft Internet" + sep + "IEXPLORE.EXE");
			defaults.addElement("D:" + sep + "Program Files" + sep + "Microsoft Internet" + sep + "IEXPLORE.EXE");
			defaults.addElement("E:" + sep + "Program Files" + sep + "Microsoft Internet" + sep + "IEXPLORE.EXE");

			defaults.addElement("C:" + sep + "Program Files" + sep + "Internet Explorer" + sep + "IEXPLORE.EXE");
			defaults.addElement("D:" + sep + "Program Files" + sep + "Internet Explorer" + sep + "IEXPLORE.EXE");
			defaults.addElement("E:" + sep + "Program Files" + sep + "Internet Explorer" + sep + "IEXPLORE.EXE");

			defaults.addElement("C:" + sep + "Program Files" + sep + "Plus!" + sep + "Microsoft Internet" + sep
					+ "IEXPLORE.EXE");
			defaults.addElement("D:" + sep + "Program Files" + sep + "Plus!" + sep + "Microsoft Internet" + sep
					+ "IEXPLORE.EXE");
			defaults.addElement("E:" + sep + "Program Files" + sep + "Plus!" + sep + "Microsoft Internet" + sep
					+ "IEXPLORE.EXE");

			defaults.addElement("C:" + sep + "Program Files" + sep + "Netscape" + sep + "Communicator" + sep
					+ "Program" + sep + "netscape.exe");
			defaults.addElement("D:" + sep + "Program Files" + sep + "Netscape" + sep + "Communicator" + sep
					+ "Program" + sep + "netscape.exe");
			defaults.addElement("E:" + sep + "Program Files" + sep + "Netscape" + sep + "Communicator" + sep
					+ "Program" + sep + "netscape.exe");

		}

		//-------- prepares the panel

		Panel main = new Panel();
		main.setLayout(new VerticalFlowLayout());

		Panel line3 = new Panel();
		line3.setLayout(new FlowLayout(FlowLayout.LEFT));

		Label label1 = new Label("The Configware help files are in a HTML format. For best display of the help files");
		Label label2 = new Label("please specify the absolute path of your Internet browser :");
		Label label3 = new Label(
				"(If you prefer not use any browser, just make sure that the path is empty)");

		label2.setFont(new Font(font, Font.BOLD, fontSize));

		main.add(label1);
		main.add(label2);
		main.add(label3);
		// The empty label acts as a spacer row before the input line.
		main.add(new Label());

		path = new TextField("", 40);
		line3.add(path);

		Button browseBut = new Button("Browse");
		browseBut.addActionListener(this);
		line3.add(browseBut);

		main.add(line3);

		add("Center", main);
	}

}
