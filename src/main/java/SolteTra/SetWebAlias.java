/*
 * Wizard page, shown only for client/server installations, that asks for the Web server alias
 * pointing at the applet subdirectory of the install directory. The constructor builds the
 * explanatory labels once. updateScreen refreshes the title and the displayed target directory on
 * each visit and, on the first visit only, pre-fills the alias from the previous installation.
 * next normalises the alias and stores it under "alias", which getFinishString then shows inside a
 * URL.
 */
package SolteTra;

import Utility.VerticalFlowLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;

//-----------------------------------------------
//
//  Sets the Web alias of the Configware CGI directory
//
//-----------------------------------------------

public class SetWebAlias extends MyPanel {

	private TextField alias = new TextField("/Configware", 40);

	private String sep = File.separator, path = (String) SolteTra_2.getItem("path");

	private Label text = null;

	private void preparePanel() {
		Panel main = new Panel();

		main.setLayout(new VerticalFlowLayout());

		Label a = new Label(
				"Please enter a script alias for the Configware Web Applet directory.");
		a.setFont(new Font(font, Font.BOLD, fontSize));

		main.add(a);
		a = new Label(
				"When you install Configware, the Web accessible applet is installed in the subdirectory");
		main.add(a);
		a = new Label(sep + "Configware" + ", of the main installtion directory.");
		main.add(a);

		a = new Label("Ensure that the alias is configured on your Web server to point to:");
		main.add(a);

		// Placeholder text; updateScreen replaces it with the current install path plus the
		// subdirectory name.
		text = new Label("<Configware_Install_Directory>/Configware");
		main.add(text);

		a = new Label("The directory which this alias points used as the CGI directory of Configware.");
		main.add(a);

		a = new Label(
				"A CGI directory is a directory on the Web server that enables to execute files located in it.");
		main.add(a);

		a = new Label("Please enter an alias: ");
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		p.add(a);
		p.add(alias);
		main.add(p);

		a = new Label("Note:");
		Label b = new Label("Ensure that the Web server is configured to read and execute");
		Label c = new Label("from the installation directory and its subdirectories.");

		b.setFont(new Font(font, Font.BOLD, fontSize));
		c.setFont(new Font(font, Font.BOLD, fontSize));
		a.setFont(new Font(font, Font.BOLD, fontSize));

		main.add(new Label());
		main.add(a);
		main.add(b);
		main.add(c);

		add("Center", main);
	}

	//------------------------------------------------
	//
	//	 Update Screen
	//
	//------------------------------------------------

	void updateScreen() {
		// Non-client/server installs skip all updates, matching toShow and next.
		if (!SolteTra_2.isClientServer())
			return;

		parent().setTitle(title);
		// This is refreshed on every visit so it follows the current "path" item. The item is
		// joined without a separator, e.g. /opt/app/ gives /opt/app/Configware.
		text.setText(SolteTra_2.getItem("path") + "Configware");

		if (alreadyUpdated)
			return;

		try {
			// Only a non-empty alias from a previous installation replaces the default. Any
			// failure is logged, and the page still counts as updated, so it is not retried.
			if (SolteTra_2.oldInstallInfo != null) {

				String oldAlias = (String) SolteTra_2.oldInstallInfo.get("alias");

				if (oldAlias != null && !oldAlias.equals(""))
					alias.setText(oldAlias);
			}

		} catch (Exception e) {
			SolteTra_2.addError("SolteTra.SetWebAlias.updateScreen:: Error: [" + e + "]");
		}

		alreadyUpdated = true;
	}

	//-----------------------------------------------
	//
	//	Shown only for client/server installations
	//
	//-----------------------------------------------

	public boolean toShow() {
		if (!SolteTra_2.isClientServer())
			return false;
		return true;
	}

	public void action() {}

	//------------------------------------------------
	//
	//	 Final check of values, and update stored properties
	//
	//------------------------------------------------

	public boolean next() {
		if (!SolteTra_2.isClientServer())
			return true;

		String alias = this.alias.getText();

		if (alias != null && !alias.trim().equals("")) {
			// Turns the input into a URL path: backslashes become slashes and a leading slash is
			// added, e.g. cgi\cw becomes /cgi/cw, while /Configware is kept as is.
			alias = alias.replace('\\', '/');

			if (!alias.startsWith("/"))
				alias = "/" + alias;

			SolteTra_2.setItem("alias", alias);
			return true;
		}

		// A blank alias returns false, unlike an accepted one.
		showError("Please specify a name for the alias.");
		return false;
	}

	public String getFinishString() {
		// Returns an empty string rather than null when the page does not apply.
		if (!SolteTra_2.isClientServer())
			return "";
		return "- The alias of the Configware's CGI directory will be:\n"
				+ "\thttp://<Web_Server_IP>" + SolteTra_2.getItem("alias") + "\n";
	}

	//-----------------------------------------------
	//
	//	 Constructor
	//
	//------------------------------------------------

	public SetWebAlias(boolean isStandAlone) {
		this.isStandAlone = isStandAlone;
		title = "Setting the Web Alias";

		preparePanel();
	}

}
