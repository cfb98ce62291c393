package SolteTra;

import Components.FileTree;

import Utility.Translate;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import netscape.security.PrivilegeManager;

/**
This class is used to display a directory chooser dialog box.
*/

public class DirDialog extends Dialog implements ActionListener {

	// ******************************************************************** //
	// Class Data.
	// ******************************************************************** //

	static boolean isPC = false;

	// ******************************************************************** //
	// Private Data.
	// ******************************************************************** //

	/**
	Dialog display the hierarchy.
	*/
	private  FileTree fileTree=null;

	/**
	"Select the button" to be pressed when a directory is chosen.
	*/
	private  Button select =null;

	/**
	The directory name to be returned.
	*/
	private  String dir=null;

	// ******************************************************************** //
	// Callbacks.
	// ******************************************************************** //

	// Handler for actionPerformed events.
	// There is only one component with assigned events.
	public void actionPerformed (ActionEvent ev)
	{
		// Privileges are requested for the running browser VM before each event is handled. If the
		// request fails, the event is ignored and the dialog stays open.
		try
		{
			switch(SolteTra_2.browser)
			{
				case SolteTra_2.NS:
					// Netscape privileges
					PrivilegeManager.enablePrivilege("UniversalFileAccess");
					PrivilegeManager.enablePrivilege("UniversalThreadAccess");
					PrivilegeManager.enablePrivilege("UniversalPropertyRead");
				break;
				case SolteTra_2.IE:
					// Microsoft VM: required to use the file dialog
					PolicyEngine.assertPermission(PermissionID.SYSTEM);
				break;
				case SolteTra_2.SUN:
					// Privilege request through reflection
					SolteTra_2.mthd.invoke(null, SolteTra_2.permission);
				break;
	  		}
		}
		catch (Throwable t)
		{
		   System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		   t.printStackTrace();
		   return;
		}

		// Hide the dialog, capture the selection, re-enable the parent, dispose, then wake any
		// thread waiting on this dialog's monitor.
		if (ev.getSource()== select) {
			setVisible(false);
			dir=fileTree.getSelectedDir();
			getParent().setEnabled(true);
			dispose();
			synchronized(this) {
				notifyAll();
			}
		}
		else repaint();
	}


	// ******************************************************************** //
	// Class Methods.
	// ******************************************************************** //

	// Public method to return the selected directory.
	public String getDirectory() {
		// This is null until Select is pressed.
		return dir;
	}

	public void setDirectory(String dir)
	{
		fileTree.setCurrentDir(dir);
	}

	// Returns the directory of a previous installation, or null if there is none.
	public static String getPrevVersionDir()
	{

		String dir=null;

		try
		{
	    		switch(SolteTra_2.browser)
	    		{
	    			case SolteTra_2.NS:
	    				//Enable privilages to access the user.home dir
	    				PrivilegeManager.enablePrivilege("UniversalFileAccess");
					PrivilegeManager.enablePrivilege("UniversalPropertyRead");
	    			break;
					case SolteTra_2.IE:
						// Microsoft VM: required to use the file dialog
						PolicyEngine.assertPermission(PermissionID.SYSTEM);
					break;
	    			case SolteTra_2.SUN:
					// Privilege request through reflection
					SolteTra_2.mthd.invoke(null, SolteTra_2.permission);
				break;
	  		}
		}
		catch (Throwable t)
		{
		   System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		   t.printStackTrace();
		   return null;
		}

		String userHome= System.getProperty("user.home");

		//Check if there is a previous version installed.
		//The ini file in the user.home directory holds its directory.
		String iniPath=userHome+File.separator+"configware"+".ini";
		File f= new File (iniPath);

		if (f.exists())
		{
			//Get if from the file
			try
			{
				BufferedReader br= new BufferedReader(new InputStreamReader(new FileInputStream(f)));
				// Only the first line of the file is used, trimmed.
				dir=br.readLine();
				br.close();

				//Read only the first line.
				if (dir!=null)
					dir=dir.trim();
			}

			catch (Exception e)
			{
				dir=null;
			}

			// A recorded directory that no longer exists is treated as no previous installation.
			if (dir!=null)
			{
				f=new File(dir);
				if (!f.exists())
				{
					dir=null;
				}
			}

		}

		return dir;
	}

	// The default event handler for window-closing is overridden in
	// order to perform the proper action.
	public void windowClosing (WindowEvent ev) {

		dir=null;
		dispose();
		synchronized(this) {notifyAll();}

	}
	public void windowOpened(java.awt.event.WindowEvent windowEvent) {}
	public void windowActivated(java.awt.event.WindowEvent windowEvent){}
	public void windowDeiconified(java.awt.event.WindowEvent windowEvent){}
	public void windowDeactivated(java.awt.event.WindowEvent windowEvent){}
	public void windowIconified(java.awt.event.WindowEvent windowEvent){}
	public void windowClosed(java.awt.event.WindowEvent windowEvent){}


	/**
	The default Constructor for the DirDialog classes. Used to display the content of a selected directory.
	@param parent - the frame that constructs the dialog.
	@param title - title of the dialog.
	@param isModal - if the dialog is modal or not.
	*/
	public DirDialog(Frame parent, String title, boolean isModal) {

		// Parent MUST be created.
		super(parent,Translate.getTranslation(title),isModal);
		// register close window handler
		addWindowListener(new Adapter());

		//Set the background color of the dialog to gray.
		setBackground(Color.lightGray);
		// The size must be set before centering, because the centering code reads getSize().
		setSize(300,300);
		// Privileges have to be enabled for accessing the file system.
		// In this way the user will be asked for permission !
		try
		{
			switch(SolteTra_2.browser)
			{
				case SolteTra_2.NS:
					// Netscape privileges
					PrivilegeManager.enablePrivilege("UniversalFileAccess");
					PrivilegeManager.enablePrivilege("UniversalPropertyRead");
				break;
				case SolteTra_2.IE:
					// Microsoft VM: required to use the file dialog
					PolicyEngine.assertPermission(PermissionID.SYSTEM);
				break;
				case SolteTra_2.SUN:
					// Privilege request through reflection
					SolteTra_2.mthd.invoke(null, SolteTra_2.permission);
				break;
	  		}
		}
		catch (Throwable t)
		{
		   System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		   t.printStackTrace();
		   // On failure, the constructor returns before the file tree and Select button are built,
		   // so getDirectory stays null.
		   return;
		}

		String prevVersionDir=getPrevVersionDir();

		//If there is no previous version install set the default userhome
		if (prevVersionDir==null)
			prevVersionDir=System.getProperty("user.home");

		// isPC is static and is only ever set to true, never back to false.
		if (System.getProperty("os.name").startsWith("Windows"))
			isPC = true;

		fileTree = new FileTree(true,isPC);

		// Set the current directory to the previous version dir or the userhome.
		fileTree.setCurrentDir(prevVersionDir);
		add("Center",fileTree);
		select = fileTree.getSelectButton();
		select.addActionListener(this);

		// Center the dialog over the parent frame.
		Point loc=parent.getLocation();
		Dimension sizeParent=parent.getSize();
		Dimension size=this.getSize();
		// Centers over the parent. For example, a parent of 800x600 at (100,50) with this 300x300
		// dialog gives (350,200).
		setLocation((sizeParent.width-size.width)/2+loc.x,
		(sizeParent.height-size.height)/2+loc.y);
		setCursor(Cursor.getDefaultCursor ());

	}
}
