/*
 * Lets the user pick a Java interpreter executable and then installs it for Configware, copying
 * the binary on a PC or writing a shell launcher for it elsewhere. The constructor builds a list
 * of default interpreter locations and calls preparePanel, which requests file and property
 * privileges, pre-fills the path from the OS type and lays out the widgets. updateScreen may
 * replace the text with a path kept from an earlier install, and Browse overwrites it from a file
 * dialog. next validates the text and stores it as "javaPath", which action and getFinishString
 * later read back; in non client-server mode each step does nothing.
 */
package SolteTra;

import Utility.VerticalFlowLayout;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Button;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/**
 * This class is the panel to choose the Java interpreter and place it (or a launcher script for it)
 * in the Configware directory.
 */


public class OSVersion extends MyPanel implements ActionListener {

 	/**
 	 * Holds the interpreter path the user will confirm; detection, the saved path and the file
 	 * dialog all write their result here.
 	 */
 	private TextField path = new TextField(40);
    /**
     * Directory the file dialog opens in when the text field holds no separator; it is set by OS
     * detection and by each Browse.
     */
    private String lastDir = "";
    private String lastFile = "";
 	private String sep = File.separator;

     /**
      * Detected file names and system properties can only be read once the browser-specific
      * privilege is granted, so that step comes first.
      */
     private void preparePanel() {

        //Enable security to read properties and write files
        try {
			switch (SolteTra_2.browser) {
				case SolteTra_2.NS :
					PrivilegeManager.enablePrivilege("UniversalFileAccess");
					PrivilegeManager.enablePrivilege("UniversalPropertyRead");
					break;

				case SolteTra_2.IE :
					PolicyEngine.assertPermission(PermissionID.SYSTEM);
					break;

				case SolteTra_2.SUN :
					SolteTra_2.mthd.invoke(null, SolteTra_2.permission);
				break;
			}
		} catch (Throwable e) {
			System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
			e.printStackTrace();
			// Returning here leaves the panel with no widgets at all, because the layout below is
			// never built.
			return;
		}

         String ver  = System.getProperty("os.version");
         String name = System.getProperty("os.name");
         String arch = System.getProperty("os.arch");
	 // Detection only covers x86 Windows NT, 95 and 98; on any other OS the field starts empty and
	 // lastDir stays "".
	 if (arch.equals("x86")) {
          if (name.equals("Windows NT")) {
             String file1 = "c:\\winnt\\jview.exe";
             String file2 = "c:\\winnt\\system32\\wjview.exe";
             File jvFile = new File(file1);
             File wjFile = new File(file2);
             // On NT jview in the Windows folder wins over wjview in system32; the first file that
             // exists sets both the text and the dialog's start folder.
             if (jvFile.exists()) {
                path.setText(file1);
                lastDir = "c:\\winnt\\";
                lastFile = "jview.exe";
            } else if (wjFile.exists()) {
                path.setText(file2);
                lastDir = "c:\\winnt\\system32\\";
                lastFile = "wjview.exe";
            }
          } else if (name.equals("Windows 95")) {
             String file = "c:\\windows\\jview.exe";
             File jvFile = new File(file);
             if (jvFile.exists()) {
                path.setText(file);
                lastDir = "c:\\windows\\";
                lastFile = "jview.exe";
            }
         } else if (name.equals("Windows 98")) {
             String file = "c:\\windows\\jview.exe";
             File jvFile = new File(file);
             if (jvFile.exists()) {
                path.setText(file);
                lastDir = "c:\\windows\\";
                lastFile = "jview.exe";
            }
         }
     }

      	// preparing the panel
      	Container jpanel     = new Panel(new VerticalFlowLayout());
        Label instr0         = new Label("Your operating system is detected as:");
	Label ostype         = new Label(name+", Version: "+ver);
	Label arch0          = new Label("Architechture: "+arch);
        Label instr1     	 = new Label("Please specify the absolute path of your preferred Java interpreter file:");
       	instr1.setFont(new Font(font, Font.BOLD,fontSize));
        Label noteL         = new Label();
       	noteL.setFont(new Font(font, Font.BOLD,fontSize));
	// The hint text depends on SolteTra_2.PC, not on the OS name read above.
	if (SolteTra_2.PC) {
		noteL.setText("Note: You can select either Microsoft's wjview, jview or Sun's java 1.3.x ");
	}else {
		noteL.setText("Note: You can select Sun's java 1.3.x ");
	}
	Button choose = new Button("Browse");
	choose.addActionListener(this);

	jpanel.add(instr0);
        jpanel.add(ostype);
	jpanel.add(arch0);
        jpanel.add(instr1);
   	Container compFile = new Panel(new FlowLayout(FlowLayout.LEFT));
	compFile.add(path);
	compFile.add(choose);
	jpanel.add(new Label());
	jpanel.add(compFile);
	jpanel.add(noteL);
	add("Center", jpanel);
    }

    /**
     * Runs the restore only once per panel, guarded by alreadyUpdated, so going back to this page
     * keeps what the user typed. A stored path is first passed to searchDefaults, and any
     * non-blank answer replaces it; the field is filled only if that file still exists.
     */
    void updateScreen() {
        parent().setTitle(title);
            String javaPath = (String)SolteTra_2.getOldInfo("javaPath");
            if (!alreadyUpdated && javaPath != null) {
                String found = searchDefaults(javaPath, false);
                if (found != null && !found.trim().equals("")) {
                    javaPath = found;
                }
		    File file = new File(javaPath);
                if (file.exists()) {
                    path.setText(javaPath);
                }
                alreadyUpdated = true;
            }

    }



    /**
     * Action event for the Button "Browse"
     */
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        if (cmd.equals("Browse")) {
            FileDialog fd = new FileDialog(parent(),"Choose directory");
            // Opens the dialog in the folder of the current text, e.g. "c:\winnt\jview.exe" gives
            // "c:\winnt"; text without a separator falls back to lastDir.
            String dirText = path.getText();
            if ((dirText != null) &&
                !dirText.equals("") && dirText.indexOf(sep) != -1) {
                fd.setDirectory(dirText.substring(0,dirText.lastIndexOf(sep)));
            } else {
                fd.setDirectory(lastDir);
            }
            // Blocks until the user picks or cancels; on cancel getFile returns null and the text
            // field is left unchanged.
            fd.show();
            lastDir = fd.getDirectory();
            lastFile = fd.getFile();
            if (lastFile != null) {
                // The directory from the dialog is joined to the file name with nothing in
                // between, so it must end in a separator.
                path.setText(lastDir+lastFile);
            }
        }
    }

    public boolean next() {
   	    // Outside client-server mode the page is accepted unchecked and no "javaPath" is stored.
   	    if (!SolteTra_2.isClientServer()) return true;
        String nextPath = path.getText();
   	    if (nextPath == null || nextPath.trim().equals("")) {
		    showError("You have to specify a file.");
		    return false;
	    } else {
       	    // Both slash styles are turned into the platform separator, e.g. "C:/java/bin/jre.exe"
       	    // becomes "C:\java\bin\jre.exe" on Windows, so action can find the file name by the
       	    // last separator.
       	    nextPath = nextPath.replace('/',File.separatorChar);
	  	    nextPath = nextPath.replace('\\', File.separatorChar);
            File f = new File(nextPath);
            if (!f.exists()) {
                showError("The file "+f.toString()+" does not exist !");
                return false;
            }
            if (!f.isFile()) {
                showError(f.toString()+" is not a file !");
                return false;
            }
            // Remember the chosen interpreter
            SolteTra_2.setItem("javaPath",nextPath);
            return true;
        }
    }

   /**
    * Installs the interpreter stored by next into the output directory; every failure is recorded
    * through addError rather than thrown.
    */
   public void action() {
       if (!SolteTra_2.isClientServer()) return ;

        try {
             switch (SolteTra_2.browser) {
                case SolteTra_2.NS :
                   PrivilegeManager.enablePrivilege( "UniversalFileAccess" );
                   PrivilegeManager.enablePrivilege( "UniversalThreadAccess" );
                   PrivilegeManager.enablePrivilege( "UniversalPropertyRead" );
                   break;

                case SolteTra_2.IE :
                        PolicyEngine.assertPermission(PermissionID.SYSTEM);
                        break;

                case SolteTra_2.SUN :
                        SolteTra_2.mthd.invoke(null, SolteTra_2.permission);
                        break;
            }
         } catch (Throwable e) {
            System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
            e.printStackTrace();
            SolteTra_2.addError("OSVersion::Error ["+e+"]");
            return ;
          }

      	try {
            String path = (String)SolteTra_2.getItem("javaPath");
            String out  = (String)SolteTra_2.getItem("exePath");
            String configwarePath = (String)SolteTra_2.getItem("path");
            // The quoted form is only used in the launcher script, so a path with spaces stays one
            // shell word.
            String fname = path;
  	    if (path.indexOf(" ") != -1) {
                fname= "\""+path+"\"";
            }
            // Takes the part after the last separator, e.g. "C:\java\bin\jre.exe" gives "jre.exe";
            // with no separator lastIndexOf returns -1 and the whole path is kept.
            String interpreterName= path.substring(path.lastIndexOf(File.separatorChar)+1);
            File fout;
            // When exePath differs from the Configware path the file goes straight into exePath;
            // otherwise into its "Configware" subfolder, joined without a separator, so the path
            // must end in one.
            if (!out.equals(configwarePath)){
            		fout = new File(out+sep+interpreterName);
            }else {
            		fout = new File(out+"Configware"+sep+interpreterName);
         	}
          // A RandomAccessFile opened with "rw" does not truncate, so removing the old file first
          // keeps a longer earlier copy from leaving stale bytes at its end.
          if (fout.exists()) fout.delete();
          if (SolteTra_2.PC) {
          		// Copy the interpreter itself
          		RandomAccessFile fin = new RandomAccessFile(path, "r");
                // The whole interpreter is read into one array, its length cast to int from the
                // long file size.
                byte[] buffer = new byte[(int)fin.length()];
                fin.readFully(buffer);
                fin.close();
                RandomAccessFile rout = new RandomAccessFile(fout, "rw");
                rout.write(buffer);
                rout.close();
          }else{
            // Write a launcher script for the interpreter
            BufferedWriter bout = new BufferedWriter(new OutputStreamWriter
                                                     (new FileOutputStream(fout)));
                bout.write("#!/bin/sh");
                bout.newLine();
                // Clears any inherited class path so the interpreter starts only with what the
                // launched program supplies.
                bout.write("CLASSPATH=/dev/null");
                bout.newLine();
                bout.write("export CLASSPATH");
                bout.newLine();
                // Runs the interpreter from inside the Configware directory, quoted so spaces in
                // the install path survive.
                bout.write("cd \""+configwarePath+"Configware\"");
                bout.newLine();
                bout.write("DISPLAY=localhost:0");
                bout.newLine();
                bout.write("export DISPLAY");
                bout.newLine();
                // "$*" forwards every argument given to the script on to the interpreter.
                bout.write(fname+" $*");
                bout.flush();
                bout.close();
		// Marks the script as executable by everyone so the shell can run it.
		SolteTra_2.setAccessPermissions("777",fout.toString());
		bout=null;
        }
       	}catch (IOException e) {
          SolteTra_2.addError("OSVersion::Error "+e);
       	} catch (Exception e) {
      		SolteTra_2.addError("OSVersion::Error ["+e+"]");
      	}
    }

    public String getFinishString() {
        if (!SolteTra_2.isClientServer()) return null;
        // Quotes the stored path exactly as next saved it, after separator normalisation.
        return "- The absolute path of your Java interpreter is: \""+SolteTra_2.getItem("javaPath")+"\".\n";
	}

   	public boolean toShow() {
        if (!SolteTra_2.isClientServer()) return false;
   		return true;
   	}


 	/**
 	 * The defaults list is built before preparePanel and only on a PC. Each of the drives C, D and
 	 * E gets 18 candidates, and the 6 NT-style "winnt" and "winntsrv" entries are left out when
 	 * os.name is "Windows 98", leaving 12 per drive.
 	 */
 	public OSVersion(boolean NT) {

         String name = System.getProperty("os.name");

         isStandAlone = false;
   		   title= "Setting the Java Interpreter";
        if (SolteTra_2.PC) {
         defaults = new Vector();
        	if(!name.equals("Windows 98"))  defaults.addElement("C:"+sep+"winnt"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("C:"+sep+"winnt"+sep+"jview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("C:"+sep+"winntsrv"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("C:"+sep+"winntsrv"+sep+"jview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("C:"+sep+"winnt"+sep+"system32"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("C:"+sep+"winnt"+sep+"system32"+sep+"jview.exe");
        	defaults.addElement("C:"+sep+"windows"+sep+"wjview.exe");
        	defaults.addElement("C:"+sep+"windows"+sep+"jview.exe");
	        defaults.addElement("C:"+sep+"jre1.1.7"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("C:"+sep+"jre1.1.7"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("C:"+sep+"jre1.1.6"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("C:"+sep+"jre1.1.6"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("C:"+sep+"jre1.1.5"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("C:"+sep+"jre1.1.5"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("C:"+sep+"Program Files"+sep+"JavaSoft"+sep+"JRE"+sep+"1.2"+sep+"bin"+sep+"javaw.exe");
	        defaults.addElement("C:"+sep+"Program Files"+sep+"JavaSoft"+sep+"JRE"+sep+"1.2"+sep+"bin"+sep+"java.exe");
 	        defaults.addElement("C:"+sep+"java"+sep+"bin"+sep+"jrew.exe");
 	        defaults.addElement("C:"+sep+"java"+sep+"bin"+sep+"jre.exe");


        	if(!name.equals("Windows 98"))  defaults.addElement("D:"+sep+"winnt"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("D:"+sep+"winnt"+sep+"jview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("D:"+sep+"winnt"+sep+"system32"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("D:"+sep+"winnt"+sep+"system32"+sep+"jview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("D:"+sep+"winntsrv"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("D:"+sep+"winntsrv"+sep+"jview.exe");
        	defaults.addElement("D:"+sep+"windows"+sep+"wjview.exe");
        	defaults.addElement("D:"+sep+"windows"+sep+"jview.exe");
	        defaults.addElement("D:"+sep+"jre1.1.7"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("D:"+sep+"jre1.1.7"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("D:"+sep+"jre1.1.6"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("D:"+sep+"jre1.1.6"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("D:"+sep+"jre1.1.5"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("D:"+sep+"jre1.1.5"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("D:"+sep+"Program Files"+sep+"JavaSoft"+sep+"JRE"+sep+"1.2"+sep+"bin"+sep+"javaw.exe");
	        defaults.addElement("D:"+sep+"Program Files"+sep+"JavaSoft"+sep+"JRE"+sep+"1.2"+sep+"bin"+sep+"java.exe");
	        defaults.addElement("D:"+sep+"java"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("D:"+sep+"java"+sep+"bin"+sep+"jre.exe");


        	if(!name.equals("Windows 98"))  defaults.addElement("E:"+sep+"winnt"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("E:"+sep+"winnt"+sep+"jview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("E:"+sep+"winnt"+sep+"system32"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("E:"+sep+"winnt"+sep+"system32"+sep+"jview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("E:"+sep+"winntsrv"+sep+"wjview.exe");
        	if(!name.equals("Windows 98"))  defaults.addElement("E:"+sep+"winntsrv"+sep+"jview.exe");
        	defaults.addElement("E:"+sep+"windows"+sep+"wjview.exe");
        	defaults.addElement("E:"+sep+"windows"+sep+"jview.exe");
	        defaults.addElement("E:"+sep+"jre1.1.7"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("E:"+sep+"jre1.1.7"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("E:"+sep+"jre1.1.6"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("E:"+sep+"jre1.1.6"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("E:"+sep+"jre1.1.5"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("E:"+sep+"jre1.1.5"+sep+"bin"+sep+"jre.exe");
	        defaults.addElement("E:"+sep+"Program Files"+sep+"JavaSoft"+sep+"JRE"+sep+"1.2"+sep+"bin"+sep+"javaw.exe");
	        defaults.addElement("E:"+sep+"Program Files"+sep+"JavaSoft"+sep+"JRE"+sep+"1.2"+sep+"bin"+sep+"java.exe");
	        defaults.addElement("E:"+sep+"java"+sep+"bin"+sep+"jrew.exe");
	        defaults.addElement("E:"+sep+"java"+sep+"bin"+sep+"jre.exe");
        }
        preparePanel();
   	}



}
