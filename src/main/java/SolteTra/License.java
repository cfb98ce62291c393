/*
 * Builds a window that shows the license text, welcome and note labels, an Accept checkbox, and OK
 * and Exit buttons. OK starts disabled and is enabled only while Accept is checked. Pressing
 * either button or closing the window sets destroyed, disposes the frame and calls notifyAll on
 * this object. isOK ends up true only when OK was the button pressed. run() shows the frame and
 * keeps raising it until destroyed is set.
 */
package SolteTra;

import Utility.Resource;
import Utility.Translate;
import Utility.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

// Displays the software license for the user to read.
public class License  extends Frame
  implements ItemListener, ActionListener, WindowListener, Runnable {
	/**
	 * Font family and size shared by the license text and the bold welcome and note labels.
	 */
	private static final String font     = "Helvetica";
	private static final int    fontSize = 12;

  private Checkbox   accept  = null;
  private Button     next    = null;
  /**
   * Set when the window is dismissed by a button or by closing it; run() polls it to end its loop.
   */
  private boolean    destroyed = false;
  /**
   * Package-visible result, true only when OK (not Exit or the window close) dismissed the window.
   */
  boolean isOK = false;

  Button ok = null;
  Button exit = null;
  

  // Add the license text to a TextArea
  private void fillLicense(TextArea text) {
		text.setFont(new Font(font, Font.PLAIN, fontSize));
    text.setEditable(false);

	  BufferedReader in = null;
		try {
		  String line;
      // readLine strips line terminators, so the platform separator is appended after each line to
      // keep the original line breaks.
      String sepString = System.getProperty("line.separator");

	    // Any exception while loading or reading is printed to stderr, and the area keeps whatever
	    // lines were appended before it.
	    byte licenseBytes[] = Resource.getResource("swlicense.txt");
	    in = new BufferedReader(new InputStreamReader(
	                                new ByteArrayInputStream(licenseBytes)));
			while ((line = in.readLine()) != null) {
				text.append(line + sepString);
			}
			in.close();
		}
		catch (Exception e) {
			System.err.println("ERROR: [" + e + "]");
		}
	}


   public void itemStateChanged(ItemEvent e) {
     // OK tracks the checkbox exactly, so unchecking Accept disables OK again.
     ok.setEnabled(accept.getState());
   }

   public void actionPerformed(ActionEvent ae) {
     // Both OK and Exit reach this handler, and only OK sets the result; either one closes the
     // window.
     if ( ae.getSource() == ok )
       isOK = true;
     destroyed = true;
     this.dispose();
     // notifyAll needs this object's monitor, hence the synchronized block; it wakes any thread
     // waiting on this frame.
     synchronized(this) { notifyAll(); }
	 }

   /**
    * Closing the window counts as Exit: isOK stays false.
    */
   public void windowClosing(WindowEvent we) {
     destroyed = true;
     this.dispose();
     synchronized(this) { notifyAll(); }
   }
   public void windowOpened (WindowEvent we) {}
   public void windowActivated (WindowEvent we) {}
   public void windowDeiconified (WindowEvent we) {}
   public void windowDeactivated (WindowEvent we) {}
   public void windowIconified (WindowEvent we) {}
   public void windowClosed (WindowEvent we) {}

  public void run() {
    this.show();
	  this.toFront();
	  // Short pause after the first raise before polling begins.
	  try { Thread.sleep(100); }
    catch (Exception ee) { }
	  // Raises the window every five seconds until it is dismissed, so run() can return up to five
	  // seconds after destroyed is set.
	  while(!destroyed) {
	    this.toFront();
	    try { Thread.sleep(5000); }
	    catch(Exception ee) { }
	  }
	  // The handlers have already disposed the frame; this call runs once the loop sees destroyed.
	  this.dispose();
  }

	// Constructor to populate the screen
	public License(String title) {
		super(title);
    setLayout(new BorderLayout());
    setBackground(Color.lightGray);

		Panel p = new Panel();
		p.setLayout(new BorderLayout());

		Panel ptop = new Panel(new VerticalFlowLayout());
    // The label joins the translated prefix, product name, a space, the version, the translated
    // build text, the build number and a period.
    Label l = new Label(Translate.getTranslation("Welcome to ")+
                        SolteTra_2.productName + " " +
                        SolteTra_2.productVersion + Translate.getTranslation(" Build ") +
                        SolteTra_2.buildNumber + ".");
		l.setFont(new Font(font, Font.BOLD, fontSize));
    Label l1 = new Label(Translate.getTranslation("This software is protected by copyright laws and may only be used"));
    Label l2 = new Label(Translate.getTranslation("in accordance with the following license terms and conditions."));
    Label l3 = new Label(Translate.getTranslation("Select the Accept checkbox to accept the terms and conditions."));
    Label l4 = new Label(Translate.getTranslation("Otherwise click Exit to quit the setup."));

    Label note    = new Label(Translate.getTranslation("NOTE") + " :");
    Label note1   = new Label(Translate.getTranslation(" - Newly installed files will overwrite previously installed files with corresponding names."));
    Label note2   = new Label(Translate.getTranslation("    Other previously installed files, with unique file names will not be deleted."));
    Label note3   = new Label(Translate.getTranslation(" - Before you continue the installation process, it is recommended you read the README.TXT"));
    Label note3_1 = new Label(Translate.getTranslation("   file that is located in the same directory as the install executable file located."));

    note.setFont(new Font(font, Font.BOLD, fontSize));
    note1.setFont(new Font(font, Font.BOLD, fontSize));
    note2.setFont(new Font(font, Font.BOLD, fontSize));
    note3.setFont(new Font(font, Font.BOLD, fontSize));
    note3_1.setFont(new Font(font, Font.BOLD, fontSize));

		// Empty labels act as vertical spacers in the stacked layout.
		ptop.add(new Label(""));
		ptop.add(l);
    ptop.add(l1);
    ptop.add(l2);
    ptop.add(l3);
    ptop.add(l4);
    ptop.add(new Label(""));
    ptop.add(note);
    ptop.add(note1);
    ptop.add(note2);
    ptop.add(note3);
    ptop.add(note3_1);

    Panel acceptPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
    accept = new Checkbox(Translate.getTranslation("Accept"), false);
    accept.addItemListener(this);
    acceptPanel.add(accept);
    ptop.add(acceptPanel);
    TextArea text = new TextArea(15, 83);
    text.setEditable(false);
    fillLicense(text);
		p.add("Center", text);
		p.add("North", ptop);

    Panel pb = new Panel();
    pb.setLayout(new BorderLayout());
    ok = new Button(Translate.getTranslation("OK"));
    // OK stays unusable until Accept is checked, see itemStateChanged.
    ok.setEnabled(false);
    ok.addActionListener(this);
    exit = new Button(Translate.getTranslation("Exit"));
    exit.addActionListener(this);
    pb.add("North", new Label("  "));
    pb.add("South", new Label("  "));
    // A 1-by-5 grid with blank labels in slots one, three and five spaces the two buttons apart,
    // each taking a fifth of the width.
    Panel pb1 = new Panel(new GridLayout(1,5));
    pb1.add(new Label(" "));
    pb1.add(ok);
    pb1.add(new Label(" "));
    pb1.add(exit);
    pb1.add(new Label(" "));
    pb.add("Center", pb1);
    p.add("South", pb);

    addWindowListener(this);
    add("Center", p);
    add("West", new Label(" "));
    add("East", new Label(" "));

    SolteTra_2.position(this);
    // The icon is set only when SolteTra_2 has an image loaded.
    if ( SolteTra_2.img != null )
      setIconImage(SolteTra_2.img);
	}
}
