package Utility;

import SolteTra.SolteTra_2;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.util.Vector;

import netscape.security.PrivilegeManager;

//
// The DirTree Class builds listings of a given directory:
// either the whole tree of files and directories below it,
// or only the directories it directly contains.
//

public class DirTree {

   //
   // To create and fill the structure of files and directories (files) 
   //
   public static Vector getTree(String dirpath) {

     Vector tree = new Vector();
     File f = null;

     // A non-empty argument replaces the stored directory. Otherwise the stored one is used, and
     // with neither the method returns null.
     if ((dirpath != null) && !dirpath.equals("")) 
      initialDirectory = dirpath;
     else
        if ((initialDirectory != null) && !initialDirectory.equals(""))
           dirpath = initialDirectory;
        else
           return null;
  
     // make sure your dir is correctly formatted 
     // (replace ALL '/' or '\' with what File.separatorChar wants)
     initialDirectory = initialDirectory.replace('/', File.separatorChar);
     // Both replacements are needed so mixed input such as "a/b\c" ends up with only the platform
     // separator.
     initialDirectory = initialDirectory.replace('\\', File.separatorChar);

     // get a top level list of the directories
     dirpath = initialDirectory;
         
     try {
      // The browser code picks how file access is requested. 0 and unknown codes request nothing.
      // Any failure returns null rather than a partial list.
      switch(SolteTra_2.browser) {
	case 0: break;
      	case SolteTra_2.NS: PrivilegeManager.enablePrivilege("UniversalFileAccess");
                       PrivilegeManager.enablePrivilege("UniversalPropertyRead");
           break;
      	case SolteTra_2.IE: PolicyEngine.assertPermission(PermissionID.SYSTEM);
           break;
      	case SolteTra_2.SUN: SolteTra_2.mthd.invoke(null, SolteTra_2.permission); 
          break;
	default: break;
      }
     } catch (Throwable e) {
		System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
		e.printStackTrace();
		return null;
     }

     // Passing dirOnly as true keeps plain files out of the result. Every entry is relative to
     // this directory.
     f = new File(dirpath);
     //
     // Build the structure 
     //
     buildTree("", f.list(), f.toString(),true, tree);
    
     return tree;
   } 

   //
   // This method launches itself recursively to collect all the entries
   // into the given Vector.
   //
   private static void buildTree(String pathname, String[] itms, String dirpath, boolean dirOnly, Vector tree) {

  // pathname is the prefix relative to the top directory and is empty at the top level. Entries
  // are added in listing order, with each directory's contents right after it.
  String fname = null;
  File f = null;
  String sep = File.separator;
  String dpath = null;

  // list() yields null for something that is not a listable directory, which ends this branch.
  if (itms == null)
    return;
  
  for (int i = 0; i < itms.length; i++)    {
    f = new File(dirpath + sep + itms[i]);
    int index = f.toString().lastIndexOf(sep);
    String name = f.toString().substring(index + 1);

    // Anything that is not a plain file counts as a directory and gets a trailing separator, e.g.
    // "sub/inner/".
    if (!f.isFile()) {
       if (pathname.equals(""))
          fname = name;
       else
          fname = pathname + sep + name;
       tree.addElement(fname + sep);
    } else if (!dirOnly) {
             if (pathname.equals(""))
                tree.addElement(name);
             else 
                tree.addElement(pathname + sep + name);
             }
     
    //
    // Recursive call to read subdirectories
    //
    if (!f.isFile()) {
       // The child's relative name becomes the prefix for everything found below it.
       dpath = dirpath + sep + name;
       buildTree(fname, f.list(), dpath, dirOnly, tree);
    }
  }
  return;
   }

   //
   // Returns a Vector with the names of the directories in a given path
   //
   public static Vector getDirs(String dir) { 
  Vector dirs = null;
  String[] files;

      try {
     switch(SolteTra_2.browser) {
        case 0:
           break;
        case SolteTra_2.NS:
           PrivilegeManager.enablePrivilege("UniversalFileAccess");
           break;
        case SolteTra_2.IE:
           PolicyEngine.assertPermission(PermissionID.SYSTEM);
           break;
        case SolteTra_2.SUN:
           SolteTra_2.mthd.invoke(null, SolteTra_2.permission);
           break;
        default:
         break;
     }
      } catch (Throwable e) {
	System.err.println("\t *** Failed! Permission denied by user or other exception while enabling privilege.");
	e.printStackTrace();
	return null;

     }
      // A trailing separator lets dir + files[i] below form a full path.
      if (!dir.endsWith(sep))
              dir += sep;
  
      File f = null;
      // A drive root such as "C:\" (length 3, colon second to last) is opened through an appended
      // "." entry.
      if ((dir.length()  == 3) && (dir.charAt(dir.length() - 2) == ':')) 
     f = new File(dir + sep + ".");
      else
     f = new File(dir);

     dirs = new Vector();
     files = f.list();
     // null means the directory could not be listed, which is distinct from an empty Vector.
     if (files == null)
        return null;
     for(int i = 0; i < files.length; i++) {
        if((new File(dir + files[i])).isDirectory()) 
              dirs.addElement(files[i]);
     }     
     return dirs;  
   } 

   public static String getAbsoluteDir() {
     return initialDirectory;
   }

   public DirTree(String unformattedDir) {
     initialDirectory = unformattedDir;
   }

   /**
    * This is static, so every instance and call shares it, and the constructor overwrites it.
    */
   private static String initialDirectory = null;
   private static String sep = File.separator;
}
