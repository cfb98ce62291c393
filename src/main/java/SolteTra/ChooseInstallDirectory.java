package SolteTra;

import Utility.VerticalFlowLayout;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.util.Vector;

/**
	Panel for choosing the directory in which Configware will be installed.
*/
public class ChooseInstallDirectory extends MyPanel implements ActionListener,TextListener{

	/**
		The wwwroot and installation directories
	*/
	private TextField wwwroot = null;
	private TextField path = null;
	private String wwwrootLastDir = null;
	private String lastDir = null;
	Button wwwrootBrowse = null;
	Button browse = null;
	private String sep = File.separator;
	private boolean showWWWROOT = false;
	private boolean webApplet = false;
	/**
		Panel which contains the ChooseInstallDirectory
	*/
	private Panel mainPanel = null;

	// Constructor for building the panel.
	public ChooseInstallDirectory(boolean stand)
	{
		// lastDir is the directory from a previous installation, if any. The path field starts
		// with this value.
		lastDir = (String)SolteTra_2.getOldInfo("lastDir");
		isStandAlone=stand;
		title="Selecting the Installation Directory";
		preparePanel();
	}

	private void preparePanel()
	{

		mainPanel= new Panel();
		mainPanel.setLayout(new VerticalFlowLayout());

		Panel dirPanel= new Panel();
		dirPanel.setLayout(new FlowLayout(FlowLayout.LEFT));


		Component line1= new Label("Please enter or select the directory in which \"Configware\" version "+SolteTra_2.productVersion+" will be installed.");
		line1.setFont(new Font(font,Font.BOLD,fontSize));
		Label line2= new Label("If the entered directory does not exist, it will automatically be created.");
		Component line3= new Label("Configware will take up approximately 25MB of disk space.");
		line3.setFont(new Font(font,Font.BOLD,fontSize));

		mainPanel.add(new Label());

		mainPanel.add(new Label());

		mainPanel.add(line1);

		mainPanel.add(line2);

		mainPanel.add(new Label());

		//Add the textbox and the browse button
		path= new TextField(lastDir,40);
		dirPanel.add(path);
		browse = new Button("Browse");
		browse.addActionListener(this);
		dirPanel.add(browse);

		mainPanel.add(dirPanel);

		mainPanel.add(line3);

		add("Center",mainPanel);
	}

	void updateScreen()
	{
		parent().setTitle(title);

		// Default directory candidates used by searchDefaults
		defaults = new Vector();

		// Everything in updateScreen after the title runs only for an applet install. Otherwise
		// path keeps its earlier value.
		if(SolteTra_2.isApplet)
		{
			defaults.addElement("C:"+sep+"InetPub"+sep+"wwwroot"+sep);
			defaults.addElement("C:"+sep+"Netscape"+sep+"SuiteSpot"+sep+"docs"+sep);
			defaults.addElement("C:"+sep+"Program Files"+sep+"Apache Group"+sep+"Apache"+sep+"htdocs"+sep);
			defaults.addElement(sep+"usr"+sep+"local"+sep+"apache"+sep+"share"+sep+"htdocs"+sep);

			// Only for PC
			if (SolteTra_2.PC){
				defaults.addElement("C:"+sep+"Temp t"+sep);
				defaults.addElement("C:"+sep+"Program Files"+sep);
				defaults.addElement(("C:"+sep));
			}
		// user.home and user.dir are added after the fixed server and PC locations.
		defaults.addElement(System.getProperty("user.home"));
		defaults.addElement(System.getProperty("user.dir"));

			if(!SolteTra_2.isClientServer())
				showWWWROOT=false;
			else showWWWROOT=true;

			// webApplet records whether the wwwroot components are currently in mainPanel. This
			// keeps them from being added twice or removed when absent.
			if(showWWWROOT && !webApplet)
			{
				addWwwrootComponents();
				webApplet = true;
			}
			else if(!showWWWROOT && webApplet)
			{
				// Remove first 4 components
				for(int i=0; i < 4; i++)
					mainPanel.remove(0);

				// The removal above takes index 0 four times, which drops exactly the four
				// components that addWwwrootComponents inserted at the top.
				webApplet = false;
				validate();
			}
			String val=(String)SolteTra_2.getOldInfo("lastDir");
			// The searchDefaults result replaces the previous directory only when it is non-blank.
			String v = searchDefaults(val,true);
			if(v!=null && !v.trim().equals(""))
				val = v;
			path.setText(val);

			// Set the last dir to be the same
			if(showWWWROOT)
			{
				// When wwwroot is shown, both fields start from the same directory.
				wwwrootLastDir = val;
				wwwroot.setText(val);
			}
			lastDir = val;
			path.setText(lastDir);

		}
	}

	/**
	 * Inserts four components at indices 0 to 3: two labels, a spacer and the field panel.
	 * updateScreen removes exactly four, so keep these counts in step.
	 */
	private void addWwwrootComponents()
	{
		int i = 0;
		Panel wwwrootPanel= new Panel();
		wwwrootPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		Component line1= new Label("Please enter the full path and name of your Web server's wwwroot directory.");
		line1.setFont(new Font(font,Font.BOLD,fontSize));
		Label line2= new Label("This is the directory to locate on your server which is accessible to Web browsers.");

		mainPanel.add(line1, i++);

		mainPanel.add(line2, i++);

		mainPanel.add(new Label(), i++);

		//Add the textbox and the browse button
		wwwroot = new TextField(lastDir,40);
		wwwroot.addTextListener(this);
		wwwrootPanel.add(wwwroot);
		wwwrootBrowse = new Button("Browse");
		wwwrootBrowse.addActionListener(this);
		wwwrootPanel.add(wwwrootBrowse);

		mainPanel.add(wwwrootPanel, i++);
		validate();

	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==browse)
		{
			DirDialog dialog = new DirDialog(parent(),"Select Directory", true);

			dialog.show();

			String s= dialog.getDirectory();
			if(s!=null && !s.equals(""))
			{
				lastDir=dialog.getDirectory();
				path.setText(lastDir);
			}

		}
		if(e.getSource()==wwwrootBrowse)
		{
			DirDialog dialog = new DirDialog(parent(),"Select Directory", true);

			dialog.show();

			String s= dialog.getDirectory();
			if(s!=null && !s.equals(""))
			{
				wwwrootLastDir=dialog.getDirectory();
				wwwroot.setText(wwwrootLastDir);
				// Calls the text handler directly so that path and lastDir follow the browsed
				// wwwroot directory.
				TextEvent p =new TextEvent(wwwroot, 0);
				textValueChanged(p);
			}
		}
	}

	// Keeps the installation directory in step with the wwwroot directory.
	public void textValueChanged(TextEvent t)
	{
		// Every wwwroot change overwrites the installation directory. To use a different install
		// directory, edit path after setting wwwroot.
		String dir = wwwroot.getText();
		path.setText(dir);
		lastDir = dir;
	}

	public void action()
	{
	}

	public boolean next()
	{
		//Take in consideration the if CGI
		String val="";
		String w=null;
		if(SolteTra_2.isClientServer())
		{
			w = wwwroot.getText();

			if (w==null || w.trim().equals(""))
			{
				showError("You have to specify the wwwroot directory.");
				return false;
			}

			// COndition ok
			val=w.replace('/',File.separatorChar).replace('\\',File.separatorChar);
			if(!val.endsWith(sep))
				val+=sep;
		
			File cgiDir=new File(val);

			if(!cgiDir.exists())
			{
				showError("The directory "+cgiDir.toString()+" does not exist !");
				return false;
			}

			if(!cgiDir.isDirectory())
			{
				showError(cgiDir.toString()+" is not a directory !");
				return false;
			}

		}
		// exePath is stored as "" for installs that are not client/server.
		SolteTra_2.setItem("exePath",val);

		// Take the other avlue
		val = path.getText();

		//If the value of the textbox is empty, we alert the user and do not continue unless he gives an installation directory .
		if (val==null || val.trim().equals(""))
		{
			showError("You have to specify an installation directory.");
			return false;
		}

		//On Windows the File.separator is '\\',on UNIX is '/'

		val=val.replace('\\',File.separatorChar).replace('/',File.separatorChar);

		//If the user specified '.' or .\, set the found directory
		if (val.equals(".") || val.equals("."+sep))
			val=SolteTra_2.currentDirectory;

		// Relative paths are taken relative to the current directory.

		if(SolteTra_2.PC)
		{
			// On a PC, a path without a drive letter is prefixed with currentDirectory. For
			// example, "Configware" becomes currentDirectory+"Configware", and so does
			// "\Configware".
			if (val.length() < 2 || val.charAt(1) != ':')
				val=SolteTra_2.currentDirectory+val;
		}
		else
		{
			// It is assumed it is unix now...

			if (!val.startsWith("/"))
			{
				val=SolteTra_2.currentDirectory+val;
			}
		}

		//Check if the directory name is ending with File.separator. If not add it.
		if (!val.endsWith(sep))
			val=val+sep;

		File f=new File(val);

		// A directory that does not exist is accepted here. Only an existing plain file with that
		// name is rejected.
		if (f.exists() && !f.isDirectory())
		{
			showError("There is already a file with the same name \""+f.toString()+"\" in that location !");
			return false;
		}

		SolteTra_2.setItem("path",val);
		return true;
	}


	public String getFinishString()
	{
		return "- "+SolteTra_2.productName+" will be installed in directory: \""+SolteTra_2.getItem("path")+"\".\n";
	}
}
