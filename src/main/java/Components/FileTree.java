/*
 * Shows a navigable directory listing: a breadcrumb Choice of cumulative paths sits above an AWT
 * List of directory entries (padded and tagged with <DIR>), plain files and, below the top level,
 * a leading '..' entry. Entries come either from real directories read through DirTree (browse
 * mode) or from a caller-filled vector of full paths filtered by the current path prefix
 * (path-list mode). Double-clicking an entry, or picking a breadcrumb or a drive, updates
 * currentDir, trims or extends the breadcrumbs and rebuilds the list through getDirFiles. Other
 * code reads the chosen path back through getSelectedDir or getSelectedLine and attaches its own
 * handler to the Select button.
 */
package Components;

import Utility.DirTree;
import Utility.Translate;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class FileTree extends Panel implements ActionListener, ItemListener
{
   /**
    * Marker appended to every directory entry; the text before it, trimmed, is the directory name.
    */
   static final String DIR = "<DIR>";
   static final String PART_PREV = "..";
   /**
    * The parent entry holds both '..' and the <DIR> marker, so every test for PART_PREV runs
    * before the test for DIR.
    */
   static final String PREV = "..                                                                        <DIR>";
   /**
    * Column width in characters to which directory names are space-padded in path-list mode;
    * longer names get no padding.
    */
   static final int FILE_NAME = 32;
   /**
    * Pixel width to which directory names are padded in browse mode, measured with the panel font.
    */
   static final int FILE_NAME_LENGTH = 220;
   public List comp = null;  // Directory listing
   public Choice dirList = new Choice();   // Current directory
   /**
    * Normally ends with the separator; an empty string is the top level in path-list mode.
    */
   private String currentDir = ""; // Current directory path
   /**
    * Source paths for path-list mode; this class only clears it, and callers fill it through
    * getFullDirList.
    */
   private Vector fullDirList = new Vector();
   private String sep = File.separator;
   /**
    * True to list real directories from disk, false to list entries derived from fullDirList.
    */
   private boolean browseNewDir;
   private Button select = null;
   private boolean presentDrives;
   private Choice drive = null;
   /**
    * Drive last shown by setCurrentDir, so picking the same drive again does not reload.
    */
   private String lastDrive = "";

   /**
    * Runs on a double-click in the list: '..' moves to the parent, a directory entry descends into
    * it, and a plain file is ignored.
    */
   public void actionPerformed(ActionEvent e)
   {
     int i = 0;
     String dirName = comp.getSelectedItem();
     if (dirName == null) return;
     if (dirName.indexOf(PART_PREV) == -1 && dirName.indexOf(DIR) == -1) {return;}
     if (dirName.indexOf(PART_PREV) != -1)
     {
       // Drops the trailing separator, then cuts after the previous one, so "a/b/" becomes "a/b"
       // and then "a/"; a one-level path such as "a/" keeps no separator and is then cleared by
       // the root test in path-list mode.
       currentDir = currentDir.substring(0, currentDir.length() - 1);
       i = currentDir.lastIndexOf(sep);
       if (i != -1)
         currentDir = currentDir.substring(0, i) + sep;
       if (root() == true && browseNewDir == false)
         currentDir = "";
       // The last breadcrumb is the level just left, so it is removed and the new last one is
       // shown.
       i = dirList.getItemCount();
       if (i != 0)
       {
         dirList.remove(i - 1);
         dirList.select(dirList.getItemCount() - 1);
       }
     }
     else
     {
       // Descends by appending the name found before the marker; the new path becomes the last
       // breadcrumb.
       currentDir = currentDir + dirName.substring(0, dirName.indexOf(DIR)).trim() + sep;
       dirList.addItem(currentDir);
       dirList.select(dirList.getItemCount() - 1);
     }
     // Keeps the list's size across the rebuild.
     Dimension d = comp.getSize();
     comp.removeAll();
     Vector dirl = getDirFiles(fullDirList);
     int dir = 0;
     if (dirl != null)
     {
       for (i = 0; i < dirl.size(); i++)
       {
         String s = (String) dirl.elementAt(i);
         // Directories are inserted at increasing positions, so they come before all files and
         // keep their order; files are appended.
         if (s.indexOf(DIR) != -1)
           comp.addItem(s, dir++);
         else
           comp.add(s);
       }
     }
     // '..' goes on top whenever the new directory is not the top level.
     if (root() == false)
       comp.add(PREV, 0);
     comp.setSize(d);
   }
 
   public void itemStateChanged(ItemEvent e)
   {
     if ( e.getSource() == drive)
     {
       String val = drive.getSelectedItem();
       if (val.equals(lastDrive) == false)
       {
        // Choosing a different drive jumps to that drive's top directory.
        setCurrentDir(val + sep);
       }
     }
     if ( e.getSource() == dirList)
     {
       int index = dirList.getSelectedIndex();
       if (index == dirList.getItemCount() - 1) return;
       // Picking an earlier breadcrumb removes every later one: with four items and index 1, t is
       // 2, and the item at index 2 is removed twice.
       int t = dirList.getItemCount() - index - 1;
       // Truncate selected dir
       for (int i = 0; i < t; i++)
         dirList.remove(index + 1);
       dirList.select(dirList.getItemCount() - 1);
       currentDir = dirList.getSelectedItem();
       // In path-list mode the lone separator breadcrumb stands for the empty top-level path.
       if (currentDir.equals(sep) == true)
         if (browseNewDir == false) currentDir = "";
       comp.removeAll();
       Vector dirl = getDirFiles(fullDirList);
       int dir = 0;
       if (dirl != null)
       {
         for (int i = 0; i < dirl.size(); i++)
         {
           String s = (String) dirl.elementAt(i);
           if (s.indexOf(DIR) != -1)
             comp.addItem(s, dir++);
           else
             comp.add(s);
         }
       }
       if (root() == false)
         comp.add(PREV, 0);
     }
   }

   /**
    * Probes C: through Z: and keeps only the letters whose root exists, as labels without the
    * separator.
    */
   private Vector getDrives()
   {
     Vector dvList = new Vector();
     char ch;
     // Search for drive letters C .. Z
     for (int i = 'C'; i <= 'Z'; i++)
     {
       ch = (char)i;
       File df = new File(ch + ":" + sep);
       if (df.exists())
         dvList.addElement(ch + ":");
     }
     return dvList;
   }

   /**
    * In path-list mode an empty path or one without a separator is the top level; in either mode
    * the lone separator or a drive root such as C: followed by the separator is too.
    */
   private boolean root()
   {
     if (browseNewDir == false)
     {
       if (currentDir.equals("") || currentDir.indexOf(sep) == -1)
         return true;
     }
     if (currentDir.equals(sep) || currentDir.endsWith(":" + sep))
       return true;
     else
       return false;
   }

   public Button getSelectButton()
   {
     return select;
   }

   /**
    * Returns currentDir when nothing or '..' is selected; otherwise it returns the selected
    * directory's full path with a trailing separator. The selection is expected to be a directory
    * entry, because the name is cut at the marker.
    */
   public String getSelectedDir()
   {
     String s = null;
     String s1 = comp.getSelectedItem();
     if (s1 != null)
     {
       if (s1.indexOf(PART_PREV) != -1)
         return currentDir;
       s = currentDir + s1.substring(0, s1.indexOf(DIR)).trim() + sep;
     }
     else
       return currentDir;
     return s;
   }

   public void setCurrentDir(String scurrdir)
   {
     // Clears the path list, the listing and the breadcrumbs, and empties currentDir, before the
     // new path is applied.
     removeAll();
     if (scurrdir.endsWith(sep) == false)
       scurrdir = scurrdir + sep;
     currentDir = scurrdir;
     // The listing is empty at this point, so '..' ends up first and later entries follow it.
     if (root() == false)
       comp.add(PREV, 0);
     // Construct path
     StringTokenizer st = new StringTokenizer(scurrdir, sep);
     String l = "";
     dirList.removeAll();
     // Breadcrumbs hold each cumulative prefix, so "/usr/lib/" gives "/", "/usr/" and "/usr/lib/".
     if (scurrdir.startsWith(sep))
       dirList.addItem(l = sep);
     while (st.hasMoreElements())
     {
       String s = st.nextElement().toString();
       l += (s + sep);
       dirList.addItem(l);
     }
     dirList.select(dirList.getItemCount() - 1);
     // get files
     Vector res = getDirFiles(new Vector());
     // In path-list mode getDirFiles gets a fresh empty vector and returns null, so only browse
     // mode fills the listing here.
     if (res != null)
     {
       for (int i = 0; i < res.size(); i++)
         comp.addItem((String) res.elementAt(i));
     }
     if (presentDrives == true)
     {
       // With drives shown, a path that starts with a drive such as C: selects that drive and
       // records it in lastDrive.
       String dr = currentDir.substring(0,2);
       if (dr.endsWith(":"))
       {
         drive.select(dr);
         lastDrive = dr;
       }
     }
   }

   /**
    * Returns the formatted entries for currentDir, or null when the argument is null or nothing
    * results. Browse mode uses the argument only for the null test: it lists DirTree's directories
    * for currentDir without its trailing separator, pads each name with spaces until its pixel
    * width reaches FILE_NAME_LENGTH, adds the marker, and replaces the elements of DirTree's
    * vector in place.
    */
   private Vector getDirFiles(Vector v)
   {
     if (v == null) return null;
     Vector outV = new Vector();
     if (browseNewDir == true)
     {
       Vector dirs = DirTree.getDirs(currentDir.substring(0, currentDir.length() - 1));
       if (dirs == null) return null;
       String baseString = null;
       // format directory names (add <DIR>)
       FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
       for (int a = 0; a < dirs.size(); a++)
       {
         baseString = (String) dirs.elementAt(a);
         while (true)
         {
           if (fm.stringWidth(baseString) < FILE_NAME_LENGTH)
             baseString += (" ");
           else
             break;
         }
         String fileDir = baseString + DIR;
         dirs.setElementAt(fileDir, a);
       }
       return dirs;
     }
     // Path-list mode turns each path under currentDir into its next component as a padded
     // directory entry (listed once) or into the rest as a file. With currentDir "a/", "a/b/c.txt"
     // gives "b" padded to 32 characters plus <DIR>, and "a/d.txt" gives "d.txt".
     for (int a = 0; a < v.size(); a++)
     {
       String s = (String) v.elementAt(a);
       int l = 0;
       if (currentDir.equals("") == false)
       {
         if (s.startsWith(currentDir) == false) continue;
         else l = currentDir.length();
       }
       int i = s.indexOf(sep, l);
       if (i != -1)
       {
         String s1 = s.substring(l, i);
         String ss = "";
         for (int n1 = 0; n1 < (FILE_NAME - s1.length()); n1++) ss += (" ");
         s1 = s1 + ss + DIR;
         if (outV.indexOf(s1) == -1) outV.addElement(s1);
       }
       else
       {
         String s1 = s.substring(l);
         // A path equal to currentDir leaves an empty remainder, which is skipped.
         if (s1.equals("") == false) outV.addElement(s1);
       }
     }
     if (outV.size() == 0) return null;
     return outV;
   }

   /**
    * Formats one path as getDirFiles would for the current directory and looks for that entry in
    * the list. It returns the entry's index, -2 when the path yields no entry, and otherwise -1,
    * after adding the entry if asked. In browse mode the path is not used, so the first directory
    * of currentDir is checked.
    */
   private int check(String s, boolean addIfnot)
   {
     Vector inV = new Vector(1);
     inV.addElement(s);
     Vector resV = getDirFiles(inV);
     if (resV == null || resV.size() == 0) return -2;
     String fs = (String) resV.elementAt(0);
     String [] ss = comp.getItems();
     if (ss != null)
     {
       for (int a = 0; a < ss.length; a++)
         if (ss[a].equals(fs)) return a;
     }
     if (addIfnot == true)
     {
       if (comp.getItemCount() <= 0)
       {
         comp.add(fs);
         return -1;
       }
       // A new directory goes to the top, or to the end when '..' holds the top; a file is
       // appended.
       if (fs.indexOf(DIR) != -1)
       {
         if (comp.getItem(0).indexOf(PART_PREV) != -1)
           comp.addItem(fs, -1);
         else
           comp.addItem(fs, 0);
       }
       else
         comp.add(fs);
       return -1;
     }
     return -1;
   }

   /**
    * Overrides Container.removeAll, so the child components stay in the panel; only the path data,
    * the listing and the breadcrumbs are reset, with the lone separator as the breadcrumb.
    */
   public void removeAll()
   {
     fullDirList.removeAllElements();
     comp.removeAll();
     dirList.removeAll();
     dirList.addItem(sep);
     currentDir = "";
     return;
   }

   public List getList()
   {
     return comp;
   }

   public Choice getChoice()
   {
     return dirList;
   }

   /**
    * Gives the full path of the selected line: a directory without a trailing separator, a file
    * name appended as is, currentDir for '..', and null when nothing is selected or the lookup
    * throws.
    */
   public String getSelectedLine()
   {
     String s = null;

     try
     {
     s = comp.getSelectedItem();
     }
     catch(Exception ee) {}
     if (s == null) return null;
     if (s.indexOf(PART_PREV) != -1)
       return currentDir;
     if (s.indexOf(DIR) != -1)
     {
       return currentDir + s.substring(0, s.indexOf(DIR)).trim();
     }
     else
     {
       return currentDir + s;
     }
   }

   public String getCurrentDir()
   {
     return currentDir;
   }

   public Vector getFullDirList()
   {
     return fullDirList;
   }

   /**
    * Public entry to check, with the same return codes.
    */
   public int checkIt(String checkString, boolean addIf)
   {
     return check(checkString, addIf);
   }

   public FileTree(boolean dirNew)
   {
     this(dirNew, false);
   }

   /**
    * dirNew selects browse mode; drives adds a drive picker, filled from getDrives, above the
    * breadcrumbs.
    */
   public FileTree(boolean dirNew, boolean drives)
   {
     presentDrives = drives;
     browseNewDir = dirNew;
     // Set directory listing
     comp = new List();
     comp.setFont(new Font("Helvetica", Font.PLAIN, 12));
     comp.addActionListener(this);
     dirList.addItemListener(this);
     dirList.addItem(sep);
     // FileTree panel lay out
     setLayout(new BorderLayout(10, 10));
     // Browse mode measures names with this panel font, which matches the list's font.
     setFont(new Font("Helvetica", Font.PLAIN, 12));
     Panel np = new Panel(new BorderLayout());
     if (presentDrives)
     {
       drive = new Choice();
       Vector dv = getDrives();
       for (int c = 0; c < dv.size(); c++)
         drive.addItem((String)dv.elementAt(c));
       drive.addItemListener(this);
       Label sel = new Label(Translate.getTranslation("Select drive"));
       Container p1 = new Panel(new FlowLayout(FlowLayout.CENTER));
       p1.add(sel);
       p1.add(drive);
       np.add("North", p1);
     }
     np.add("Center", dirList);
     add("North", np);
     // Add directory listing
     add("Center", comp);
     // Select button (caller attaches its own listener)
     if (browseNewDir == true)
     {
       // The Select button exists only in browse mode; otherwise getSelectButton returns null.
       Container p1 = new Panel(new FlowLayout(FlowLayout.CENTER));
       select = new Button("Select");
       p1.add(select);
       add("South", p1);
     }
     comp.setSize(320, 250);
   }
}
