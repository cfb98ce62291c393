/*
 * Installs the product either as a browser applet or, through main, as a standalone program that
 * fills a frame with the same component. The chain runs init, then start, which loads any earlier
 * configuration and calls processScreens. processScreens shows the license and builds the wizard
 * panels, and the Finish button runs run on a worker thread. That thread copies or downloads the
 * package files, unzips the archives, writes config files and scripts, edits two HTML pages, and
 * ends in finishInstall and drawFinish. The shared state is all static: the installInfo choice
 * table, the browser code and privilege method, the progress labels and bar, and the finished
 * flag, which decides between the success report and the cleanup path.
 */
package SolteTra;

import Components.JProgressBar;
import Components.MsgBox;

import Utility.CopyThread;
import Utility.Resource;
import Utility.ResourceException;
import Utility.Translate;
import Utility.Unzip;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/**
 * Most state is static so that main, the static helpers and every instance method read the same
 * values; only the wizard frame, its buttons and the panel index belong to the instance.
 */
public class SolteTra_2 extends java.applet.Applet implements Runnable,ActionListener,WindowListener
{
    public static final String productName = "Configware";

    /**
     * Read from install.ini by main and by init; it stays empty when that read throws, and becomes
     * "1.4" when the key is absent.
     */
    static String productVersion = "";
    /**
     * Filled by getBuildNumber, which falls back to "Unknown"; createConfigFiles drops everything
     * up to the first space before storing it.
     */
    static String buildNumber = "";

    /**
     * Launcher command written into SMPath and the start script; main switches it to wjview on a
     * matching VM vendor, and createConfigFiles switches plain java to javaw on Windows.
     */
    static String javaCmd = "java";

    /**
     * Browser codes tested by every privilege switch; the default 0 matches no case, so standalone
     * runs skip privilege requests entirely.
     */
    public final static byte  NS = 1;
    public final static byte  IE = 2;
    public final static byte  SUN = 3;

    /**
     * Set by init from os.name; it selects .bat scripts, the shortcut tool and rd, and turns off
     * the chmod calls.
     */
    public static boolean PC = false;

    public static byte    browser = 0;



    private static Setup           setup= null;
    static        Thread           thread = null;
    private static Frame           frame = null;
    /**
     * Becomes true only when extractFile completes, and run resets it on any later exception;
     * finishInstall and drawFinish choose between the success path and the cancel-and-delete path
     * from it.
     */
    private static boolean         finished = false;
    /**
     * main clears this before calling init, so getBrowserName returns at once and browser stays 0.
     */
    static        boolean         isApplet = true;
    /**
     * finishInstall checks this and then replaces it, so later calls, from the window listener or
     * from run, return without repeating the cleanup.
     */
    private static Boolean         closing = new Boolean(false);
    //-------------------------
    private static Label            title = null;
    /**
     * These two labels, title and the bar below are created only by getProgressDialog, so any
     * setText before init would fail.
     */
    private static Label           upLabel = null;
    private static Label         downLabel = null;

    private static JProgressBar          pb = null;

    private static SolteTra_2        wb = null;
    /**
     * Ends the painting loop in drawFinish; set by destroy, or by drawFinish itself when asked for
     * a single pass.
     */
    private static boolean     destroyed = false;

    /**
     * For the SUN browser code, getBrowserName puts an AllPermission object here and stores
     * AccessController.checkPermission in mthd; each privileged method invokes it and stops if it
     * throws.
     */
    public static Object[] permission = new Object[1];
    public static java.lang.reflect.Method mthd = null;

    public static Image img = null;

    private static String browserPath = null;

    /**
     * Drain the shortcut tool's output; on Windows the standalone exit in drawFinish waits until
     * both have ended.
     */
    private static Thread cth1 = null, cth2 = null;

    /**
     * Holds the user's choices under keys such as installType, client-server, path, port, alias,
     * javaPath and Security_Mode, shared through setItem and getItem.
     */
    private static Hashtable         installInfo = new Hashtable();
    private Panel                   panel;
    /**
     * Wizard panels in display order; a panel's position here is also its card name in the
     * CardLayout.
     */
    public static Vector             panels = new Vector();
    private boolean                 isOK = false;

    /**
     * Properties from an earlier install's config.nms, plus a lastDir entry, or null when
     * getOldConfig found no earlier directory.
     */
    public static Properties oldInstallInfo = null;

    /**
     * Built by run from install.ini; after copying, each entry's name is the full local path,
     * which extractFile and finishInstall rely on.
     */
    private InstallFile[]    installFiles = null;
    /**
     * -1 means no panel has been shown yet; present moves it before showing anything.
     */
    private int                      index = -1;
    private Panel                    card = null;
    private Panel                 buttons = null;
    private Button                   back = null;
    private Button                   next = null;
    private Button                   exit = null;
    private Frame                       f;

    static String  currentDirectory = System.getProperty("user.dir")+File.separator;
    public static boolean newInstall = true;
    static boolean changeSetup = false;

    /**
     * Class name written into the start script as the program to launch.
     */
    static String initialApplet = "WebBased.WebBased";

    /**
     * When set, bringInstallFiles prefixes each source file name with a fixed package directory.
     */
    public static boolean debug = false;

    /**
     * Built in init; addError shows this window the first time it logs a line.
     */
    private static Frame errorFrame = null;
    private static TextArea errorLog = new TextArea();

    /**
     * Page names, relative to path plus the Configware folder, that updateHtmls rewrites after
     * installing.
     */
    public static String ieHtml = "cw_ie.html";
    public static String netHtml = "cw_ns.html";

    /**
     * Standalone entry point.
     *
     * @param args the command line arguments
     */
   public static void main(String args[])
    {

        // This has to come before init: getBrowserName checks it and skips browser detection,
        // which leaves every privilege switch inert.
        isApplet = false;

        //Read setup info
        try
	{
            // Same install.ini read as in init, repeated here because the frame title needs the
            // version before init runs.
            Properties defaults = new Properties();
	    byte[] b = Resource.getResource("install.ini");
	    ByteArrayInputStream bs = new ByteArrayInputStream(b);
            defaults.load(bs);
            bs.close();
	    bs = null;
	    b = null;

            productVersion=defaults.getProperty("productVersion", "1.4");
            productVersion = productVersion.trim();

        }catch(Exception e){e.printStackTrace();}

        //make the frame
        frame = new Frame("Configware "+productVersion+" Installation");
        img = Toolkit.getDefaultToolkit().getImage ("dframeIcon.gif");

        if (img != null)
        {
            frame.prepareImage (img, frame);
            frame.setIconImage (img);
        }
        // On a VM whose java.vendor contains the checked vendor name, the scripts and SMPath use
        // wjview instead of java.
        if (System.getProperty("java.vendor").indexOf("Microsoft") != -1)
        {
            javaCmd = "wjview";
        }
        frame.setLayout(new BorderLayout());
        // init must run before the frame shows, because it builds the setup view, the progress
        // panel and the error window that the later steps use.
        wb = new SolteTra_2();
        wb.init();
        frame.add("Center",wb);
        frame.setSize(500,300);
        frame.setLocation(200, 200);
        frame.setVisible(true);
        frame.show();
        frame.toFront ();

        // Standalone choices are fixed here, before start, so that run and createConfigFiles find
        // both keys set.
        setItem("installType","standAlone");
        setItem("client-server","no");

	// start runs on the main thread and blocks there while the license is shown.
	wb.start();
    }

    /**
     * Initialize the applet
     */
    public void init()
    {

        // See what type of browser class can do its privileged things.

        getBrowserName();

        // enablePrivilege and assertPermission only act for the frame that calls them, so each
        // method that touches files repeats this switch; on failure, init returns with nothing
        // built.
        switch (browser)
        {
            case NS:
                try {
                    PrivilegeManager.enablePrivilege("UniversalFileAccess");
                    PrivilegeManager.enablePrivilege("UniversalThreadAccess");
                    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
                }

                catch (Throwable e) {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return;
                }
                break;
            case IE:
                try {
                    PolicyEngine.assertPermission(PermissionID.SYSTEM);
                }

                catch (Throwable e) {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return;
                }
                break;
            case SUN:
                try {
                    // checkPermission throws when AllPermission is not granted; through reflection
                    // that arrives as InvocationTargetException, which the Throwable catch
                    // handles.
                    mthd.invoke(null, permission);
                }
                catch (Throwable e) {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return;
                }
                break;
            default:
                break;
        }

        // init also runs for the standalone path, so PC is set in both modes.
        if (System.getProperty("os.name").startsWith("Windows"))
        {
            PC = true;
        }

        //Read setup info
        try
	{
            Properties defaults = new Properties();
	    byte[] b = Resource.getResource("install.ini");
	    ByteArrayInputStream bs = new ByteArrayInputStream(b);
            defaults.load(bs);
            bs.close();
	    bs = null;
	    b = null;

            productVersion=defaults.getProperty("productVersion", "1.4");
            productVersion = productVersion.trim();

        }catch(Exception e){e.printStackTrace();}

        // make the setup panel
        setup = new Setup("Configware "+productVersion,"Installation");
        //add progress panel at the bottom

        setLayout(new BorderLayout ());
        // getProgressDialog must come before the three setText calls, since it is what creates
        // those labels.
        panel = getProgressDialog ();
        title.setText("");
        upLabel.setText("");
        downLabel.setText("");

        add("Center", setup);
        add("South", panel);
        // Empty card panel; createPanels fills it once the license is accepted.
        card=new Panel(new CardLayout ());

        errorFrame = new Frame ("Error Log");
        errorFrame.addWindowListener( new Adapter ());
        errorFrame.setSize (500, 500);
        errorLog.setEditable(false);
        errorFrame.add ("Center", errorLog);
    }

    /**
     * Loads the previous configuration and starts the installation screens.
     */
    public void start ()
    {
        // The old configuration is loaded first so that the panels built next can see
        // oldInstallInfo and newInstall.
        getOldConfig ();
        processScreens ();
    }

    /**
     * Shows the license, then builds the installation panels.
     */
    public void buildFrame() throws Exception
    {
        // Must run before createConfigFiles, which copies buildNumber into config.nms.
        getBuildNumber();

        // Show License Panel.
        final License license=new License("Configware "+productVersion+" Installation");

        // Taking license's lock before starting its thread means the caller sits in wait, which
        // releases that lock, until the license code notifies on the same object.
        synchronized(license)
        {
            Thread th = new Thread(license);
            th.start();
            try
            {
                license.wait();
            }
            catch(Exception e){}
        }

        // A declined license goes to finishInstall with finished still false, which gives the
        // cancel message and the cleanup.
        isOK = license.isOK;

        if(isOK == false)
        {
            finishInstall();
            return;
        }

        // Build all installation panels
        createPanels();
    }

    /**
     * Get data from installation directory
     * Sets up the resource file
     *
     * @exception ResourceException
     */
    private void proccesPath() throws ResourceException
    {

        // The install path is set by the wizard panels; when it is null, finishInstall ends the
        // install and this method returns without throwing.
        String path=(String)installInfo.get("path");

        if(path == null)
        {
	    finishInstall();
	    return;
        }

        // The applet remembers the installation directory for later runs.

        if (isApplet)
            setVersionDir(path);

        // Establish the 'Resource' class on the installation directory.

        try
        {
            // Resource.getPath is the base of every later file write, so a failure here is
            // rethrown and run draws Canceled.
            Resource.init(path);
        }
        catch(ResourceException e)
        {
            e.printStackTrace();
            throw(e);
        }
    }

    /**
      * This method retrieves the build number from the file 'buildVersion.ini'.
      */
    private void getBuildNumber()
    {
        InputStream buildNumInputStream = null;
        byte [] fileData = null;
        String buildFile = "buildVersion.ini";

        buildNumber = "Unknown";

        // Standalone reads the file from the working directory and the applet from its code base;
        // any failure leaves buildNumber at "Unknown".
        try
        {
            if (! isApplet)
                buildNumInputStream = new FileInputStream (buildFile);
            else
            {
                URL codeBase = getCodeBase();
                buildNumInputStream = new URL(codeBase, buildFile).openStream();
            }

            if(buildNumInputStream == null)
                return;

            fileData = buildNumInputStream.readAllBytes();
            buildNumInputStream.close();

            // Decoded with the platform's default charset, then trimmed so that a trailing newline
            // does not end up in config.nms.
            buildNumber = new String(fileData);
            buildNumber = buildNumber.trim();
        }
        catch(Exception e)
        {
        }
    }
    /**
     * If buildFrame throws or the license is refused, Canceled is drawn in the progress panel;
     * otherwise the first wizard panel is shown.
     */
    public void processScreens ()
    {
        try
        {
            buildFrame();
        }   catch(Exception e)
        {
            isOK = false;
        }

        if(isOK == false)
        {
	    finished = false;
	    drawFinish("Canceled",false);
            return;
        }
        present (true);
    }

    /**
     * Runs on the daemon thread started by the Finish button, after the wizard has filled
     * installInfo.
     */
    public void run()
    {
        // installType and client-server must both be set; a missing key throws
        // NullPointerException before any file is touched.
        boolean isStandAlone =
          (((String)getItem("installType")).equals("standAlone"))?true:false;

        boolean isClientServer =
         (((String)getItem("client-server")).equals("yes"))?true:false;

        // A new thread needs its own grant, because the privileges taken on other threads do not
        // carry over.
        switch (browser)
        {
            case NS:
                try {
                    PrivilegeManager.enablePrivilege("UniversalFileAccess");
                    PrivilegeManager.enablePrivilege("UniversalThreadAccess");
                    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
                }

                catch (Throwable e) {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return;
                }
                break;
            case IE:
                try {
                    PolicyEngine.assertPermission(PermissionID.SYSTEM);
                }

                catch (Throwable e) {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return;
                }
                break;
            case SUN:
                try {
                    mthd.invoke(null, permission);
                }

                catch (Throwable e) {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return;
                }
                break;
            default:
                break;
        }

	// Without a usable install directory nothing can be written, so Canceled is drawn and the
	// thread ends.
	try
	{
	   proccesPath();
	}catch(ResourceException re){
	     finished = false;
	     drawFinish("Canceled",false);
	     return;
        }

        // In a standalone install only panels whose getStandAlone is true get to act; otherwise
        // every panel acts.
        for(int i=0;i<panels.size();i++)
        {
	    MyPanel mp = (MyPanel)panels.elementAt(i);
	    if(mp.getStandAlone() || isStandAlone == false)
	    {
		mp.action();
	    }
        }

        try
        {
            Properties installProperties = new Properties();

	    byte[] b = Resource.getResource("install.ini");
	    ByteArrayInputStream bs = new ByteArrayInputStream(b);
            installProperties.load(bs);
            bs.close();
	    bs = null;
	    b = null;

            // install.ini numbers its entries from 1 while the array starts at 0, so numOfFiles=2
            // reads name1/size1/zipped1 into slot 0 and name2/size2/zipped2 into slot 1; a missing
            // key throws and lands in the catch below.
            int numOfFiles=Integer.parseInt(installProperties.getProperty("numOfFiles").trim());
            installFiles  = new InstallFile[numOfFiles];

            for (int i=1;i<=installFiles.length;i++)
            {
                final String fileName = installProperties.getProperty("name"+i).trim();
                final long fileSize = Long.parseLong(installProperties.getProperty("size"+i).trim());
                final Boolean zipped=Boolean.valueOf(installProperties.getProperty("zipped"+i).trim());
                installFiles[i-1]=new InstallFile(fileName, fileSize, zipped.booleanValue());

            }

            // Every file is copied before any is unpacked, and extractFile is given the local path
            // that bringInstallFiles stored in each entry.
            bringInstallFiles();

            for (int i=0;i < installFiles.length;i++)
                 if (installFiles[i].isZipped())
                     extractFile(installFiles[i].getName());

            // In applet mode createConfigFiles stops before writing scripts, so the applet's
            // uninstall script is made separately here.
            createConfigFiles();

            if (isApplet)
               createUninstallForWb();
        }      catch(Exception e)
        {
            // Any failure in copying, unpacking or config writing clears finished, so
            // finishInstall reports cancellation and deletes the install directory.
            e.printStackTrace();
            finished = false;
        }

        // Both pages are edited whether or not the steps above succeeded; updateHtmls logs its own
        // errors.
        updateHtmls(ieHtml);
        updateHtmls(netHtml);

        finishInstall();
    }

    /**
     * Gets browser name
     */
    private static void getBrowserName()
    {
        // Standalone runs skip detection, leaving browser at 0.
        if (! isApplet)
            return;

        // IE classes first
        try
        {
            // The order is PolicyEngine, then AccessController, then PrivilegeManager, and the
            // first class that loads decides the browser; a missing class throws, which moves on
            // to the next check.
            if (Class.forName("com.ms.security.PolicyEngine") != null)
            {
                browser = IE;
                System.err.println("Browser = IE");
                return;
            }
        }
        catch (Throwable e) {}

        // SUN classes next

        try {
            Class accessController = Class.forName("java.security.AccessController");

            if (accessController != null)
            {
                browser = SUN;

                Class allPermission = Class.forName("java.security.AllPermission");
                if (allPermission != null)
                {
                    // The permission and the method are set up through reflection, so this class
                    // never names java.security types directly.
                    permission[0] = allPermission.newInstance();
                    Class[] parameterTypes = new Class[] {Class.forName("java.security.Permission")};
                    mthd = accessController.getMethod("checkPermission", parameterTypes);
                }
                else
                {
                    throw new RuntimeException("Security classes not found");
                }

                return;
            }
        }

        catch(Throwable e){}

	// NS classes next
        try
        {
            if(Class.forName("netscape.security.PrivilegeManager") != null)
            {
                browser = NS;
                System.err.println("Browser = NS");
                return;
            }
        }
        catch(Throwable e) {}

        System.out.println("\t *** Unknown browser.");
    }

    /**
     * Copies all installation files to the 'path' install directory
     *
     * @exception IOException
     */
    public void bringInstallFiles() throws IOException
    {
        // The 64 KB buffer and the file streams are reused for each file in turn.
        FileOutputStream fout;
        InputStream fin;
        byte[]  buffer;
        int len,i;

	switch (browser)
	{
	    case NS:
		try {
		    PrivilegeManager.enablePrivilege("UniversalFileAccess");
		    PrivilegeManager.enablePrivilege("UniversalThreadAccess");
		    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case IE:
		try {
		    PolicyEngine.assertPermission(PermissionID.SYSTEM);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case SUN:
		try {
		    mthd.invoke(null, permission);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    default:
		break;
	}

        if (isApplet)
        {
            title.setText(Translate.getTranslation("Downloading package files... "));
            showStatus(Translate.getTranslation("Downloading package files... "));
            upLabel.setText(Translate.getTranslation("Please wait while the files are being downloaded..."));
        }
        else
        {
            title.setText(Translate.getTranslation("Copying  package files... "));
            upLabel.setText(Translate.getTranslation("Please wait while the files are being copied ..."));
        }

        // Each file is written to Resource.getPath() plus its name; the source is the code-base
        // URL for the applet, or the working directory when standalone.
        for(i=0;i<installFiles.length;i++)
        {
            String  filename = installFiles[i].getName();
            String  outFileName = Resource.getPath()+filename;

	    fout=new FileOutputStream(outFileName);

	    if(fout == null)
	    {
                throw new IOException(Translate.getTranslation("Unable to open file")+": "+outFileName);
	    }

	    buffer = null;

	    if (debug  == true)
	       filename = "CW#V1.50NP2\\CW\\CWInstall\\package\\" + filename;

            if (isApplet)
            {
               URL codeBase = getCodeBase();
               fin = new URL(codeBase, filename).openStream();
            }
            else
            {
               fin = new FileInputStream(filename);
            }

	    if(fin == null)
	    {
	      throw new IOException("Can not open file: "+filename);
	    }

	    len = 0;
	    buffer = new byte[65536];

            if (isApplet)
                downLabel.setText(Translate.getTranslation("          Downloading ")+filename+"  ...");
            else
                downLabel.setText(Translate.getTranslation("          Copying ")+filename+"  ...");


            //---------------------------------------------------------------------------------

            long     totalSteps=installFiles[i].getSize();     // Steps

            // The bar runs from 0 to the size given in install.ini and moves by the bytes actually
            // read; with 65536-byte reads a 200000-byte file needs at least four reads, for
            // example 65536 three times and then 3392.
            pb.setParams (0, totalSteps, 0, true);

            try { Thread.sleep(50);}catch(Exception e){}

            //---------------------------------------------------------------------------------

	    while((len=fin.read(buffer)) != -1)
	    {
                //---------------------------------------------------------------------------------

                fout.write(buffer,0,len);
                // Keep the progress bar alive
                try { Thread.sleep (2); }catch(Exception e){}

                pb.incBar (len);
                //---------------------------------------------------------------------------------
	    }

            //---------------------------------------------------------------------------------

            pb.setFull();

            try { Thread.sleep(100); }catch(Exception e){}

            //---------------------------------------------------------------------------------

	    fout.flush();
	    fout.close();
	    buffer = null;
	    fout = null;

	    fin.close();
	    fin = null;

            // Replaces the name with the full local path, which extractFile and the archive
            // cleanup in finishInstall use later.
            installFiles[i].setName(outFileName);
	}
    }



    /**
     * Extracts files to directory tree
     *
     * @exception Exception
     */
    void extractFile(String exctractFile) throws Exception
    {
        String         fileSeparator = File.separator;

	switch (browser)
	{
	    case NS:
		try {
		    PrivilegeManager.enablePrivilege("UniversalFileAccess");
		    PrivilegeManager.enablePrivilege("UniversalThreadAccess");
		    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case IE:
		try {
		    PolicyEngine.assertPermission(PermissionID.SYSTEM);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case SUN:
		try {
		    mthd.invoke(null, permission);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    default:
		break;
	}

        try
        {
            // Forces a redraw so the progress panel shows before the long unzip starts.
            update(getGraphics());
            paint(getGraphics());
            try {Thread.sleep(3);}catch(Exception e){}

	    title.setText(Translate.getTranslation("Extracting program files...."));

            if (isApplet)
                showStatus(Translate.getTranslation("Extracting program files...."));

            upLabel.setText(Translate.getTranslation("Please wait while the files are being extracted..."));
            downLabel.setText("");


            //------------------------------------------------------
            long                   n1 = 0;
	    Unzip               unzippedFiles = null;
            String                       s = "";

            unzippedFiles = new Unzip (isApplet);

            unzippedFiles.setFile (exctractFile);
	    // All directories are created before any entry is opened, so each output stream finds its
	    // parent folder already there.
	    CreateDirTree (unzippedFiles.getZipDirTree());

            long totalBytes = unzippedFiles.getTotalBytes();

            pb.setParams (0, totalBytes, 0, true);

            downLabel.setText (Translate.getTranslation("          Creating directory tree."));

            FileOutputStream   fos = null;
            String sdir            = Resource.getPath();

            //===================================================
	    while (true) {
	        // A null name means the archive has no more entries.
	        s = unzippedFiles.readZipEntryName();
		if (s == null)
		     break;

                // if the file is a directory-only, then don't
                // extract anything.

                if (s.endsWith (fileSeparator))
                     continue;

                try { Thread.sleep(20);}catch(Exception e){}

                downLabel.setText(Translate.getTranslation("          Extracting file") + ": " + s);

                // The whole extraction stops on an entry that resolves outside the install
                // directory: with sdir "/opt/app/", the entry "../etc/x" resolves to "/opt/etc/x"
                // and throws.
                if (! isInsideDir (sdir, s))
                    throw new IOException("Archive entry is outside the installation directory: "+s);

                fos = Resource.getFileOutputStream (sdir+s);
		// readZipEntryData writes the entry into fos and returns its byte count, which drives the
		// bar.
		n1   = unzippedFiles.readZipEntryData(fos);

                pb.incBar (n1);

                Resource.closeOutputStream (fos);
		fos = null;
	    }

            pb.setFull();

            unzippedFiles.close();

            try { Thread.sleep(500); }catch(Exception e){}

            //------------------------------------------

	}  catch (IOException ioe) {

	    System.err.println("Error extracting files: ["+ioe+"]");
	    // The IOException is rewrapped as a plain Exception carrying only its text, and run's
	    // general catch receives it.
	    throw new Exception(ioe.toString());

	}  catch (Exception e)     {

	    System.err.println("Error extracting files: ["+e+"]");
	    throw e;

        }

        // Reached only when the extraction finished without throwing; with several archives each
        // success sets it again, and run clears it if a later step fails.
        finished=true;
    }

    /**
     * Creates a directory sub-tree
     */
    private static void CreateDirTree(Vector a)
    {
	switch (browser)
	{
	    case NS:
		try {
		    PrivilegeManager.enablePrivilege("UniversalFileAccess");
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case IE:
		try {
		    PolicyEngine.assertPermission(PermissionID.SYSTEM);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case SUN:
		try {
		    mthd.invoke(null, permission);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    default:
		break;
	}

        // Entries that fall outside or cannot be resolved are logged and skipped rather than
        // thrown; mkdirs creates any missing parents as well.
        String path=Resource.getPath();
	for (int i=0;i<a.size(); ++i)
        {
            String entry = (String)a.elementAt(i);
            try
            {
                if (! isInsideDir (path, entry))
                {
                    System.err.println("Error: Directory "+entry+" is outside the installation directory.");
                    continue;
                }
            }
            catch (IOException e)
            {
                System.err.println("Error: Can not resolve the directory "+entry+".");
                continue;
            }
            File d = new File(path+entry);
            if(d.exists() == false)
            {
                boolean created = d.mkdirs();
                if(created == false)
		{
                    System.err.println("Error: Can not create the directory "+d.toString()+".");
		}
            }
        }
    }

    /**
     * Tells whether base+name resolves to a location inside the base directory.
     */
    private static boolean isInsideDir(String base, String name) throws IOException
    {
        // Canonical paths resolve ".." and links before the comparison, and an empty base is
        // treated as the current directory.
        String baseDir = new File(base.length() == 0 ? "." : base).getCanonicalPath();
        String target  = new File(base + name).getCanonicalPath();
        // The trailing separator stops a sibling from matching: with base "/opt/app", the path
        // "/opt/app2/x" fails because it does not start with "/opt/app/".
        String prefix  = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
        return target.equals(baseDir) || target.startsWith(prefix);
    }

    // ======================== BEGIN PROGRESS DIALOG DRAWING =================


    static Panel getProgressDialog()
    {
        // Creates the shared title, upLabel, downLabel and pb, and returns the panel that init
        // places along the south edge.
        Panel       dpanel  = new Panel();

        dpanel.setBackground(new Color(10, 10, 90));
        dpanel.setLayout(new BorderLayout (0, 0));
        dpanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        dpanel.setFont(new Font("Helvetica", Font.PLAIN, 14));

        title = new Label ("", Label.CENTER);
        title.setForeground(Color.white);

        dpanel.add    ("North", title);

        Container cont = new Panel();

        cont.setLayout(new BorderLayout ());

        upLabel = new Label ("", Label.CENTER);
        upLabel.setForeground(Color.white);

        cont.add  ("North", upLabel);

        downLabel = new Label ("", Label.LEFT);
        downLabel.setForeground(Color.white);

        cont.add  ("South", downLabel);

        dpanel.add     ("Center", cont);

        cont = new Panel(new BorderLayout());
        pb = new JProgressBar();
        cont.add("Center", pb);
        cont.add("South", new Label (" "));
        cont.add("East", new Label ("     "));
        cont.add("West", new Label ("     "));

        dpanel.add     ("South", cont);
        dpanel.setFont(new Font("Helvetica", Font.PLAIN, 12));

        return dpanel;
    }

    public void windowClosing(WindowEvent we)
    {
        // Not on the event thread: finishInstall waits for its message box.
        new Thread() { public void run() { finishInstall(); } }.start();
    }
    public void windowOpened(WindowEvent we)
    {
    }
    public void windowActivated(WindowEvent we)
    {
    }
    public void windowDeiconified(WindowEvent we)
    {
    }
    public void windowDeactivated(WindowEvent we)
    {
    }
    public void windowIconified(WindowEvent we)
    {
    }
    public void windowClosed(WindowEvent we)
    {
    }
    //-------------------------------------------------------
    private void finishInstall()
    {
        // Only the first caller gets past this block; any later one returns at once.
        synchronized(closing)
        {
            if(closing.booleanValue() == true)
            {
                return;
            }
            else
            {
                closing = new Boolean(true);
            }
        }

        // Clearing the progress widgets leaves the panel empty for drawFinish to paint text on
        // directly.
        panel.removeAll();

	switch (browser)
	{
	    case NS:
		try {
		    PrivilegeManager.enablePrivilege("UniversalFileAccess");
		    PrivilegeManager.enablePrivilege("UniversalThreadAccess");
		    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case IE:
		try {
		    PolicyEngine.assertPermission(PermissionID.SYSTEM);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case SUN:
		try {
		    mthd.invoke(null, permission);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    default:
		break;
	}

        if (isApplet)
            showStatus (Translate.getTranslation("Done"));

        MsgBox msg;
        String message ="";
        String dest="";

        // The unfinished path removes the whole install directory tree through remove.
        if(finished == false)
        {
           dest=Translate.getTranslation("Canceled");
           message="Installation of "+productName+" "+productVersion+" was not completed.";

           msg=new MsgBox(Translate.getTranslation(productName+" "+
						 productVersion+" Install"),
						 Translate.getTranslation(message),
						 Translate.getTranslation("All temporary files were removed."));
           remove (Resource.getPath());
        }
        else
        {
          String finishAndStart;

          if(isApplet)
             finishAndStart = " and starting.";
          else
             finishAndStart = ".";

          message     = Translate.getTranslation(productName+" " +
						productVersion+" was successfully copied to your local drive"+finishAndStart);

          String nextTime;
          if(isApplet)
          {
             nextTime = Translate.getTranslation("To start "+productName+" next time open ")+Resource.getPath()+"index.html.";
          }
          else
          {
             if (PC)
		nextTime=Translate.getTranslation("To start " + productName + " next time use " + productName + " shortcut or run ")+Resource.getPath()+productName+".bat";
             else
		nextTime=Translate.getTranslation("To start " + productName + " next time run ")+Resource.getPath()+productName;
          }

          msg=new MsgBox(Translate.getTranslation(productName+" "+productVersion+" Install"),message,nextTime);
          dest = Translate.getTranslation("Finished");
        }

        msg.setSize(700,110);

        // Waiting on msg's lock works like the license wait: the thread blocks until the message
        // box notifies, so cleanup and exit come only after it is closed.
        synchronized (msg)
        {
            Thread th = new Thread(msg);
            th.start();
            try
            {
                msg.wait();
            }
            catch(Exception e){}
        }

        // Remove the downloaded archive files.

        if (installFiles != null)
            for (int i=0;i<installFiles.length;i++)
            {
                try
                {
                    if (installFiles[i].isZipped())
                        new File(installFiles[i].getName()).delete();
                }
                catch(Exception e){}
            }

        if (isApplet)
            showStatus (dest);

        drawFinish(dest,true);
    }
    //--------------------------------------------------------------
    private void drawFinish(String text,boolean repaint)
    {
        // When repaint is true there is one pass, because destroyed is set at once; when false,
        // the applet repaints the text every 1.5 seconds until destroy is called, while standalone
        // breaks after one pass.
        while (!destroyed)
        {
            if (repaint)
                destroyed = true;
	    else
                panel.removeAll();

            panel.setBackground(new Color(10, 10, 90));
            Graphics g = panel.getGraphics();
            g.setColor(Color.white);
            g.setFont(new Font("Helvetica", Font.BOLD, 50));
            g.drawString(text, 130, 60);
            try {Thread.sleep(1500);}catch(Exception e){}

            if (! isApplet)
                break;  // runs only once for aplication
        }

        if (finished)
        {
            if (isApplet)
            {
                AppletContext applet = getAppletContext();
                try
                {
                    // After a successful applet install the browser opens the installed
                    // index.html.
                    URL page = new File (Resource.getPath()+"index.html").toURI().toURL();
                    try {Thread.sleep(1000);}catch(Exception e){}
                    showStatus (Translate.getTranslation("Opening "+productName+" for the first time ..."));
                    applet.showDocument(page);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
               try {Thread.sleep(1500);}catch(Exception e){}

               frame.setVisible(false);
               frame.dispose();

               if (PC)
               {
                  // Waits for both copy threads to drain the shortcut tool's output before the VM
                  // exits.
                  while (cth1.isAlive() || cth2.isAlive())
                     try {Thread.sleep(100);}catch(Exception e){}
               }

               System.exit (0);
            }

        }
        else
        {
            // A cancelled standalone install closes the frame and exits with status 1, where
            // success exits with 0.
            if(!isApplet)
            {
               try {Thread.sleep(1500);}catch(Exception e){}
               frame.setVisible(false);
               frame.dispose();
               System.exit (1);
            }
        }
    }

    //==============================================================

    void remove(String fname)
    {

	// fname must end with a separator, because child names are appended directly: "C:\\x\\" plus
	// "a" gives "C:\\x\\a".
	if (fname == null)
	    return;		  // nothing to remove

	switch (browser)
	{
	    case NS:
		try {
		    PrivilegeManager.enablePrivilege("UniversalFileAccess");
		    PrivilegeManager.enablePrivilege("UniversalThreadAccess");
		    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case IE:
		try {
		    PolicyEngine.assertPermission(PermissionID.SYSTEM);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case SUN:
		try {
		    mthd.invoke(null, permission);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    default:
		break;
	}

	try
	{
	    File toRemove=new File(fname);
	    // list returns null when fname is not a directory; the loop then throws, the catch prints
	    // the trace, and nothing is deleted.
	    String[] all=toRemove.list();

	    for(int i=0;i<all.length;i++)
	    {
		File f=new File((fname)+all[i]);

		if(f.isDirectory())
		{
		    remove((f.getCanonicalPath())+File.separator);
		    // A directory is deleted only after the recursive call has emptied it, since
		    // File.delete fails on a directory that still has files in it.
		    f.delete();
		}
		else
		{
                   f.delete();
		}
	    }

	    toRemove.delete();

	}catch (Exception e)
	 {
	    e.printStackTrace();
	 }
    }

    /**
     * Marks the applet as destroyed.
     */
    public void destroy()
    {
        // Setting this ends drawFinish's painting loop.
        destroyed = true;
    }

    /**
     * Stores the installation directory in configware.ini under the user's home directory.
     */
    private void setVersionDir(String path)
    {
	switch (browser)
	{
	    case NS:
		try {
		    PrivilegeManager.enablePrivilege("UniversalFileAccess");
		    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case IE:
		try {
		    PolicyEngine.assertPermission(PermissionID.SYSTEM);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case SUN:
		try {
		    mthd.invoke(null, permission);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    default:
		break;
	}

        // Overwrites the file with the path as its only line; any write error is ignored.
        String userHome= System.getProperty("user.home");

	File f = new File(userHome + File.separator+"configware.ini");

	try
	{
	   BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(new
					    FileOutputStream(f)));

	    writer.write(path);
	    writer.newLine();
	    writer.flush();
	    writer.close();

	}catch (Exception e){}
    }

    //--------------------------------------------------------------------------------------------
    private void createUninstallForWb() throws IOException
    {
       // In applet mode this is the only uninstall script: on Windows it enters the install
       // directory, moves to its parent and removes the tree, and elsewhere it runs rm -rf; no
       // chmod is done here.
       String uninstall = Resource.getPath()+"uninstall";

       if(PC)
         uninstall+=".bat";

       File   btch = new File (uninstall);
       BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(btch)));

       if (PC)
       {
          writer.write("@echo off");
          writer.newLine();
          writer.write("cd \""+Resource.getPath()+"\"");
          writer.newLine();
          writer.write("cd ..");
          writer.newLine();
          writer.write("rd /s /q \""+Resource.getPath()+"\"");
          writer.newLine();
       }
       else
       {
          writer.write ("rm -rf \""+Resource.getPath()+"\"");
          writer.newLine();
       }

       writer.flush();
       writer.close();

    }

    /**
     * This method creates config files under the "path" dir.
     * (config.nms, the start and uninstall scripts and others..)
     *
     * @exception IOException
     */
    private void createConfigFiles()
    throws IOException
    {
	// Runs after extraction, because it needs Resource.getPath to be set and writes into the
	// unpacked tree.
	String sdir        = Resource.getPath();
	File nmsDir        = new File (sdir + "Nms");

	if(nmsDir.exists() == false)
        {
            nmsDir.mkdirs ();
        }

        File configDir     = new File (sdir + "Nms" + File.separator + "Configuration");

	if(configDir.exists() == false)
        {
            configDir.mkdirs();
        }

	// chmod 777 runs through exec and is not waited for, so it may finish after this method
	// returns.
	if(PC == false)
	{
	   setAccessPermissions("777",configDir.toString());
	}

        File logDir        = new File(sdir + "Nms" + File.separator + "Log");

	if(logDir.exists() == false)
        {
            logDir.mkdirs();
        }

	if(PC == false)
	{
	    setAccessPermissions("777",logDir.toString());
	}

        File statMonDir    = new File(sdir+"StatisticMonitor");

	if(statMonDir.exists() == false)
        {
            statMonDir.mkdirs();
        }

	if(PC == false)
	{
           setAccessPermissions("777",statMonDir.toString());
        }

        File statMonDataDir = new File(sdir+"StatisticMonitor"+File.separator+"DATA");

	if(statMonDataDir.exists() == false)
        {
            statMonDataDir.mkdirs();
        }

	if(PC == false)
	{
	   setAccessPermissions("777",statMonDataDir.toString());
	}

        File initFile=new File(sdir+"Nms"+File.separator+"retries.ini");

	// retries.ini and timeout.ini are only written when missing, so a reinstall over an existing
	// tree keeps their values.
	if(initFile.exists() == false)
        {
            BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(initFile)));

            writer.write("3");
	    writer.flush();
	    writer.close();
	}

        initFile = new File(sdir+"Nms"+File.separator+"timeout.ini");

	if(initFile.exists() == false)
        {
            BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(initFile)));

            writer.write("5");
	    writer.flush();
	    writer.close();
	}

        // properties is still empty here, so did2ip.ini and dev_list.nms get only the header
        // comment and a date line; the same object is then filled for config.nms.
        Properties properties = new Properties();
        initFile = new File(sdir+"StatisticMonitor"+File.separator+"did2ip.ini");

	if(initFile.exists() == false)
        {
            FileOutputStream fout = new FileOutputStream(initFile);
            properties.save(fout,"Device to IP mapping");
	    fout.flush();
	    fout.close();
	}

        initFile = new File(sdir+"Nms"+File.separator+"dev_list.nms");

	if(initFile.exists() == false)
        {
            FileOutputStream fout = new FileOutputStream(initFile);
            properties.save(fout,"Device List");
	    fout.flush();
	    fout.close();
	}

	//create config.nms properties file.
	String configFileName = sdir + "Nms" + File.separator + "config.nms";
	File configFile       = new File(configFileName);

	// config.nms, unlike the files above, is always rewritten.
	if(configFile.exists() == true)
        {
            configFile.delete();
        }

	FileOutputStream fos = new FileOutputStream(configFile);

	browserPath = (String)getItem("browserPath");

        // A browser path is stored only when it is non-null, non-empty and does not contain the
        // text "null".
        if(browserPath != null && browserPath.lastIndexOf("null") == -1 && browserPath.compareTo("") != 0)
        {
	    properties.put("browserPath",browserPath);
        }

	properties.put("addComps","01");
	properties.put("path", sdir+"Nms"+File.separator);
        if (buildNumber.compareTo ("") != 0)
        {
            // Keeps only the text after the first space: "Build 123" becomes "123".
            int i = buildNumber.indexOf (' ');
            if (i != -1)
                buildNumber = buildNumber.substring (i+1);
        }
        properties.put("buildNumber", buildNumber);

        // Get run-time java (or wjview) specification

        if (PC && (javaCmd.compareTo("java") == 0))
        {
            javaCmd = "javaw";  // for NMS windows
        }

        properties.put("SMPath",javaCmd+" -cp "+"\""+sdir+"configware.jar"+"\" "+"StatisticMonitor.ExitWindow");

        properties.put("installType",getItem("installType"));

	// The row limit is carried over from the earlier config when it had one, and defaults to 500
	// otherwise.
	if(oldInstallInfo != null)
	{
	    String maxRows = (String)oldInstallInfo.get("MAX_SNMP_TABLE_ROWS");
	    if(maxRows != null)
	    {
		properties.put("MAX_SNMP_TABLE_ROWS",maxRows);
	    }
	    else
	    {
                properties.put("MAX_SNMP_TABLE_ROWS","500");
	    }
	}
	else
	{
	    properties.put("MAX_SNMP_TABLE_ROWS","500");
	}

        // Each of these four items must be in installInfo, because Properties, being a Hashtable,
        // throws NullPointerException on a null value.
        if (isClientServer())
	{
	    String port = (String)getItem("port");
	    String security = (String)getItem("Security_Mode");
	    String alias = (String)getItem("alias");
	    String javaPath = (String)getItem("javaPath");

	    properties.put("port",port);
	    properties.put("Client_Server_Communication","yes");
	    properties.put("Security_Mode",security);
	    properties.put("alias",alias);
	    properties.put("javaPath",javaPath);
	}
        else
	{
	    properties.put("Client_Server_Communication","false");
	}
        properties.save(fos,"Configuration File");

	fos.flush();
	fos.close();

	//create scripts
        if (isApplet)
           return;

	// With sdir "C:\\Apps\\" on Windows this writes C:\Apps\ plus the product name and .bat,
	// containing "cd C:\Apps\" and "start javaw -cp "C:\Apps\configware.jar" WebBased.WebBased";
	// elsewhere the line ends with " &" instead.
	String scriptFile=sdir+productName;

	if(PC)
	{
	    scriptFile += ".bat";
	}

	File btch = new File (scriptFile);

	BufferedWriter writer =
	new BufferedWriter(new OutputStreamWriter(new FileOutputStream(btch)));

        if (PC)
	{
            writer.write("@echo off");
            writer.newLine();
        }

	writer.write("cd "+sdir);
        writer.newLine();

	String runNMS = "";

	if(PC)
	{
            // PC case: need to start the application with "start" command.

	    runNMS += "start"+" ";
        }

	runNMS += javaCmd+" -cp "+"\"";
	runNMS += sdir+"configware.jar"+"\"";

	runNMS+= " "+initialApplet;

	if(PC == false)
	{
	   runNMS += " &";
	}

	writer.write(runNMS);
        writer.newLine();

	writer.flush();
	writer.close();

        String uninst=sdir+"uninstall";

	if(PC)
	{
	    uninst += ".bat";
	}

	File u = new File (uninst);

	writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(u)));

	if (PC)
	{
            writer.write("@echo off");
            writer.newLine();
            writer.write("cd \""+Resource.getPath()+"\"");
            writer.newLine();
	    // On Windows, uninstall first runs Shortcuts.exe with the remove argument, then deletes
	    // the tree.
	    String shortcuts = "\""+Resource.getPath()+"Shortcuts"+".exe"+"\" ";
	    String home = "\""+sdir.replace('\\','/')+"\"";
	    shortcuts+=home;
            shortcuts+=" shortcuts.ini ";

	    shortcuts+="remove";
            writer.write(shortcuts);
            writer.newLine();

            writer.write("cd ..");
            writer.newLine();
            writer.write("rd /s /q \""+Resource.getPath()+"\"");
            writer.newLine();
	}else
        {
            writer.write ("rm -rf \""+sdir+"\"");
            writer.newLine();
	}
        writer.flush();
        writer.close();

        //======================================================================================

        // Create the shortcuts on Windows; make the shell scripts executable elsewhere

	if(PC)
	{
	   // Shortcuts.exe is taken from the current working directory; its stdout and stderr are
	   // drained into System.out by two threads so the process does not stall on a full pipe.
	   String[] command = new String[3];
           String currDir = System.getProperty ("user.dir");

	   command[0] = currDir.replace ('\\', '/') + "/Shortcuts.exe";
	   command[1] = "\"" + sdir.replace ('\\', '/') + "\"";
	   command[2] = "shortcuts.ini";

	   Process p  = Runtime.getRuntime ().exec (command);
           cth1 = new CopyThread(p.getInputStream(), System.out);
           cth2 = new CopyThread(p.getErrorStream(), System.out);
                 cth1.start();
                 cth2.start();
	}
	else
	{
	   // Makes both scripts executable; neither exec is waited for.
	   String[] command = new String[3];

	   command[0] = "chmod";
	   command[1] = "+x";
	   command[2] = Resource.getPath()+productName;
	   Runtime.getRuntime ().exec (command);

	   command[2] = Resource.getPath()+"uninstall";
	   Runtime.getRuntime ().exec (command);
	}
    }

    //--------------------------------------------------------------------------------------
    private void createPanels()
    {
        // Each panel is added to the card under its position as text, "0" to "7", the same number
        // as its index in panels, so present can show a card by index.
        MyPanel mp=null;
        int j=-1;

        mp = new InstallType (true);
        card.add(mp,""+(++j));
        panels.addElement(mp);

        mp = new ChooseInstallDirectory (true);
        card.add(mp,""+(++j));
        panels.addElement(mp);

        mp = new SetWebAlias (false);
        card.add(mp,""+(++j));
        panels.addElement(mp);

        mp = new CGIPortSelect (false);
        card.add(mp,""+(++j));
        panels.addElement(mp);

        mp = new OSVersion (true);
        card.add(mp,""+(++j));
        panels.addElement(mp);

        mp = new SecurityOptions (false);
        card.add(mp,""+(++j));
        panels.addElement(mp);

        mp = new SelectBrowser (!isApplet);
        card.add(mp,""+(++j));
        panels.addElement(mp);

        mp = new Finish (true);
        card.add(mp,""+(++j));
        panels.addElement(mp);

        ((CardLayout)card.getLayout()).first(card);

        // position sets a screen-relative size and location, and the setSize below then replaces
        // the size with 600x400 but keeps the location.
        f = new Frame();
        f.addWindowListener(this);
        f.setBackground(Color.lightGray);
        buttons = addButtons();
        position(f);
        f.add("North", new Label());
        f.add("Center",card);
        f.add("South", buttons);
        f.setEnabled(true);
        f.setSize(600,400);
        f.setTitle(((MyPanel)panels.elementAt(0)).getTitle());
    }

    private void present (boolean forward)
    {
        MyPanel mp = null;

	// Logs when index has already run past the last panel.
	if (index >= panels.size())
            addError ("Error - out of panels index");

        if (forward)
        {
            if (index != -1)
                back.setEnabled(true);

            index ++;
            mp=(MyPanel)panels.elementAt(index);

	    // Forward moves skip hidden panels, but still call next on each one, so its next logic
	    // runs without being shown.
	    while(mp.toShow() == false)
	    {
		mp.next();
		index++;
		mp=(MyPanel)panels.elementAt(index);
	    }

            if (! f.isVisible ())
                f.setVisible(true);

            ((CardLayout)card.getLayout()).show(card,""+index);
            mp.updateScreen();
        }
        else
        {
            // Leaving the last panel puts back the "Next >" label, which actionPerformed matches
            // as a command.
            if(index == panels.size()-1)
            {
                next.setLabel("Next >");
            }
            index--;
            mp=(MyPanel)panels.elementAt(index);
            while(mp.toShow() == false)
            {
                index--;
                mp=(MyPanel)panels.elementAt(index);
            }
            f.setTitle(mp.getTitle());
            ((CardLayout)card.getLayout()).show(
               card,
               ""+index);
        }

        if(index < panels.size() && index >= 0)
        {
            // Back stays disabled on the first panel, and on the second one in standalone mode.
            if(index == 0 || (index == 1 && !isApplet))
            {
                back.setEnabled(false);

            }

            // On the last panel the button becomes Finish, and its next click starts the install
            // thread.
            if(index == panels.size()-1)
            {
                next.setLabel("Finish");
                ((Finish)panels.elementAt(index)).showInfo();
		    setVisible(true);

            }
            next.requestFocus();
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        MyPanel mp = null;
        String cmd = e.getActionCommand();

        // Commands are the button labels, since no action command is set; relabelling a button
        // without updating these strings breaks navigation.
        if (cmd.equals ("Next >"))
        {
            mp=(MyPanel)panels.elementAt(index);

            // The current panel's next acts as validation; false keeps the wizard where it is.
            if(mp.next() == false)
                return;
            present (true);
        }
        else if (cmd.equals ("< Back"))
        {
            present (false);
        }
        else if (cmd.equals ("Finish"))
        {
            // The install runs off the event thread so that the progress panel can repaint while
            // files are copied.
            Thread t=new Thread(this);
            t.setDaemon(true);
            t.start();

	    // Close the frame.
	    f.setVisible(false);

            requestFocus();
        }
        else if (cmd.equals ("Exit"))
        {
           // Exit ends the VM at once, without finishInstall or any cleanup.
           System.exit (0);
        }

        f.repaint();
        f.validate();
    }

    public void itemStateChanged (ItemEvent ie)
    {
        // Flips the Next button's enabled state on each item event.
        next.setEnabled(!next.isEnabled());
    }

    private Panel addButtons()
    {
        back = new Button("< Back");
        next = new Button("Next >");
        exit = new Button("Exit");

        back.setEnabled(true);
        next.setEnabled(true);
	exit.setEnabled(true);

	Panel toReturn = new Panel();
	toReturn.add(back);
        toReturn.add(next);
        toReturn.add(exit);

        next.addActionListener (this);
        back.addActionListener (this);
        exit.addActionListener (this);

        return toReturn;
    }

    /**
     * installInfo is a Hashtable, so a null key or value throws NullPointerException.
     */
    public static void setItem(String key,Object item)
    {
        installInfo.put(key,item);
    }

    public static Object getItem(String key)
    {
        return installInfo.get(key);
    }

    public static void addItem(String key,Object item)
    {
        // Refuses to overwrite an existing key and logs it instead, unlike setItem.
        if(installInfo.containsKey(key) == false)
        {
            installInfo.put(key,item);
        }
        else
        {
            addError("Installation.Install.add:: Error: "+
              "Hashtable already contains the key "+key);
        }
    }

    public static void removeItem(String key)
    {
        installInfo.remove(key);
    }

    //################### Some General Utility Functions ###########################

    public static void addError (String error)
    {
        // Relies on init having created errorFrame; the window appears on the first logged error.
        if (! errorFrame.isVisible())
            errorFrame.setVisible (true);

        errorLog.append (error+"\n");
    }


    /**
     * The chmod process is started but not waited for; only a failure to start it is logged.
     */
    public static synchronized void setAccessPermissions(String accessMode,String filePath)
    {
        String[] command = new String[3];

        try
	{
	    command[0] = "chmod";
	    command[1] = accessMode;
	    command[2] = filePath;
            Runtime.getRuntime().exec(command);
        }
        catch(java.io.IOException e)
        {
            addError("Error in setting permissions for \""+command[2]+"\" ["+e+"]");
        }
    }

    /**
    * Centers a window on the screen and sets its dimension with relation to the screen dimension:
    * width = screenWidth * (0.8125), height = screenHeight * (0.8125)
    *
    * For instance: if the screen size is (1024, 768) the window size will be (832, 624).
    */
    public static void position (java.awt.Component c)
    {
      Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
      int   screenWidth = scrSize.width,
            screenHeight = scrSize.height;

      c.setSize (screenWidth*13/16, screenHeight*13/16);
      // Each margin is 3/32 of the screen, so the window sits centred: for 1024 wide, 96 + 832 +
      // 96 = 1024.
      c.setLocation (screenWidth*3/32, screenHeight*3/32);
    }

    //----------------------------------------------------------------------
    public static Properties getOldConfig()
    {
        String file = "Nms"+File.separator+"config.nms";
        switch (browser)
        {
            case NS:
                try
                {
                    PrivilegeManager.enablePrivilege("UniversalFileAccess");
                    PrivilegeManager.enablePrivilege("UniversalThreadAccess");
                    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
                }
                catch (Throwable e) {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return null;
                }
                break;
            case IE:
                try
                {
                    PolicyEngine.assertPermission(PermissionID.SYSTEM);
                }
                catch (Throwable e)
                {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return null;
                }
                break;
            case SUN:
                try
                {
                    mthd.invoke(null, permission);
                }
                catch (Throwable e)
                {
                    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
                    e.printStackTrace();
                    return null;
                }
                break;
            default:
                break;
        }

	// The earlier directory is joined to file names without a separator, so it must end with one.
	String prevVersionDir=DirDialog.getPrevVersionDir();

        if(prevVersionDir == null)
	   return null;

	File dir = new File(prevVersionDir);
	try
	{
            if(dir.exists() == false)
	       return null;

            String fileName = prevVersionDir+"Configware"+File.separator+file;
            // oldInstallInfo holds lastDir before config.nms is checked, so a missing config file
            // still leaves it non-null while newInstall stays true.
            oldInstallInfo = new Properties();
            oldInstallInfo.put("lastDir",prevVersionDir);

            File oldFile=new File(fileName);
            if(oldFile.exists() == false) return null;

            FileInputStream fin=new FileInputStream(oldFile);
	    oldInstallInfo.load(fin);
            fin.close();
            // Only a successful load marks this as an upgrade rather than a new install.
            newInstall=false;

	    return oldInstallInfo;
	}catch(IOException ioe){return null;}
	catch(Exception e){return null;}
    }

    private void updateHtmls(String fname)
    {
	switch (browser)
	{
	    case NS:
		try {
		    PrivilegeManager.enablePrivilege("UniversalFileAccess");
		    PrivilegeManager.enablePrivilege("UniversalThreadAccess");
		    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case IE:
		try {
		    PolicyEngine.assertPermission(PermissionID.SYSTEM);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    case SUN:
		try {
		    mthd.invoke(null, permission);
		}

		catch (Throwable e) {
		    System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		    e.printStackTrace();
		    return;
		}
		break;
	    default:
		break;
	}

	String filesep = File.separator;
	String client_server,port = null,security = null,java = null, alias;

        client_server = (String)installInfo.get("client-server");

	// The java path is cut to its file name: "C:\\jdk\\bin\\java.exe" becomes
	// "C:/jdk/bin/java.exe" and then "java.exe".
	if(isClientServer())
	{
	    port = (String)installInfo.get("port");
	    java = (String)installInfo.get("javaPath");
            java = java.replace('\\','/');
            java = java.substring(java.lastIndexOf("/")+1);
	    security = (String)installInfo.get("Security_Mode");
	}

	try
	{
	    String lineSep = System.getProperty("line.separator");
	    // The page is looked up under the chosen path plus Configware; when it is missing, the
	    // error is logged and nothing is written.
	    if (! new File(getItem("path")+"Configware"+filesep+fname).exists())
		throw new FileNotFoundException(fname);
	    RandomAccessFile file = new RandomAccessFile(getItem("path")+"Configware"+filesep+fname,"rw");
	    file.seek(0);
	    String currentLine=null;
	    long lineStart = file.getFilePointer();
	    // readLine turns each byte into one char, so currentLine.length() equals the bytes read
	    // before the line terminator, which keeps the offset arithmetic below exact.
	    while((currentLine=file.readLine()) != null)
	    {
		//Is there an </applet> tag in this line?

		if(currentLine.indexOf("</applet>") != -1)
		{
		    // Rewrite from the start of the closing tag line, keeping what follows it
		    byte[] rest = new byte[(int)(file.length()-lineStart-currentLine.length())];
		    // rest holds the old line terminator and everything after it; the tag line is
		    // overwritten by the param lines and a new "</applet>", rest is written back, and the
		    // file is cut to the new end.
		    file.seek(lineStart+currentLine.length());
		    file.readFully(rest);
		    file.seek(lineStart);
		    file.writeBytes("\t<param NAME = CLIENT_SERVER VALUE =\""+client_server+"\">"+lineSep);
		    if(isClientServer())
		    {
			file.writeBytes("\t<param NAME = ALIAS VALUE =\""+((String)getItem("alias")).replace('\\','/')+"\">"+lineSep);
			file.writeBytes("\t<param NAME = JAVA VALUE =\""+java+"\">"+lineSep);
			file.writeBytes("\t<param NAME = SECURITY VALUE =\""+security+"\">"+lineSep);
			file.writeBytes("\t<param NAME = PORT VALUE =\""+port+"\">"+lineSep);
		    }
		    file.writeBytes("</applet>");
		    long restStart = file.getFilePointer();
		    file.write(rest);
		    file.setLength(file.getFilePointer());
		    // Reading resumes right after the inserted closing tag, so the next readLine returns
		    // the empty remainder of that line and the same tag is not matched again.
		    file.seek(restStart);
		}
		lineStart = file.getFilePointer();
	    }
        file.close();
        file=null;
	}
	catch(FileNotFoundException fnfe)
	{
	    addError("SolteTra.updateHtml::Error: Can't find the file. ["+" "+fnfe+" ]");
	}
	catch(IOException ioe)
	{
	    addError("SolteTra.updateHtml::Error"+ioe);
	}
	catch(Exception e)
	{
	    addError("SolteTra.updateHtml::Error ["+e+"]");
	}
    }

    /**
     * Throws NullPointerException when installType has not been set.
     */
    public static boolean isStandAlone()
    {
        return((((String)installInfo.get("installType")).equals("standAlone"))?true:false);
    }

    /**
     * Throws NullPointerException when client-server has not been set; any value other than "yes"
     * counts as false.
     */
    public static boolean isClientServer()
    {
        return((((String)installInfo.get("client-server")).equals("yes"))?true:false);
    }

    public static Object getOldInfo(String key)
    {
        // Returns null when no earlier configuration was found, or when the key is absent from it.
        if(oldInstallInfo != null)
	    return oldInstallInfo.get(key);
	else
	    return null;
    }
}
