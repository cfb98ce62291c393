package SolteTra;

import Components.MsgBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.io.File;
import java.util.Vector;

// A panel for displaying information to the user in each
// step of the setup
public abstract class MyPanel extends Panel  {

  protected boolean  isStandAlone = false;
  protected String   title = "";
  protected boolean  alreadyUpdated = false;
  /**
   * Candidate values for searchDefaults, in order of preference; each element must be a String.
   */
  protected Vector   defaults = null;

  protected String font = "Helvetica";
  protected int    fontSize = 12;

  // Is this a stand alone installer?
  public boolean isStandAlone() {
    return isStandAlone;
  }

  // What to do if the next button is pressed
  public abstract void action();

  // Find the parent frame 
  public Frame parent() {
    // Walks up the containers to the first Frame; returns null if there is none.
    Component p = this.getParent();  
    while ( p != null && !(p instanceof Frame) )
      p = p.getParent();
    return (Frame)p;
  }

  public String getTitle() {
    return title;
  }

  // Set up the screen based on the latest environment variables
  abstract void updateScreen();

  // Evaluate the panel and indicate if it is time to advance
  // to the next panel.
  abstract boolean next();

  // Convenience method
  protected void showError(String msg) {
    new MsgBox("ERROR !!!", msg, "").show();
  }

  // Convenience method
  protected void showWarning(String title, String msg) {
    new MsgBox("Warning", title, msg).show();
  }

  // Is this panel part of a stand alone installer?
  public boolean getStandAlone() {
    return isStandAlone;
  }

  // Returns text to be printed when the installer is complete
  abstract String getFinishString();

  // Whether this panel should be shown.
  public boolean toShow() {
    return true;
  }

  // Search for valid values to use as defaults.
  public String searchDefaults(String val, boolean willBeWriting) {
    String okVal = "";

    if (defaults == null) {
      return okVal;
    }

    if (val == null) {
      val = "";
    }
    else if (val.startsWith("\"") && val.endsWith("\"")) {
      val = val.substring(1, val.length() - 1);
    }

    File f = new File(val);
    if (!f.exists()) {
      for (int i = 0; i < defaults.size(); i++) {
        String defVal = (String) (defaults.elementAt(i));
        File d = new File(defVal);
        if (d.exists()) {
          if (willBeWriting && !d.canWrite()) {
            continue;
          }
          okVal = defVal;
          break;
        }
      }
    }
    else if (!willBeWriting || f.canWrite()) {
      okVal = val;
    }

    return okVal;
  }

  // Constructor
  public MyPanel() {
    setLayout(new BorderLayout());
    setBackground(Color.lightGray);
	  setFont(new Font(font, Font.PLAIN, fontSize));
  }
}
