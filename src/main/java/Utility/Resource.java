/*
 * Static helpers that reach the local file system and the classpath from code that may need
 * browser privileges. Each method that touches files or the classpath first asks for access
 * according to SolteTra_2.browser, then does its work. init sets the shared path to a Configware
 * folder under a given location, and getPath returns null until init succeeds. createDirectory
 * makes folders, getResource reads classpath data into memory, and the stream getters open files,
 * with failures turned into ResourceException.
 */
package Utility;

import SolteTra.SolteTra_2;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import netscape.security.PrivilegeManager;

public class Resource {

   /**
    * If the privilege request fails, init returns without throwing and path keeps its earlier
    * value; other failures, security refusals included, are rethrown as ResourceException.
    * Example: location /home/u gives path /home/u/Configware/.
    */
   public static void init(String location) throws ResourceException {
  try {
     switch(SolteTra_2.browser) {
        case 0:
           break;
        case SolteTra_2.NS:
           PrivilegeManager.enablePrivilege("UniversalPropertyRead");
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
         return;
  }

     try {
         lineSeparator = System.getProperty("line.separator");

   // Appending the separator only when it is missing keeps it from being doubled before the folder
   // name.
   if (!location.endsWith(sep))
      location += sep;

   path = location + "Configware" + sep;

   // path is already set at this point, whether or not createDirectory manages to create the
   // folder.
   createDirectory(path);
   // On systems other than a PC, the folder gets mode 777 through SolteTra_2.
   if (!SolteTra_2.PC)
      SolteTra_2.setAccessPermissions("777", path);
     } catch (SecurityException e) {
  throw new ResourceException(e.toString());

     } catch (Exception e) {
  throw new ResourceException(e.toString());
        }
   }

   public static String getPath() {
      return path;
   }

   public static void closeInputStream(InputStream in) {
      try {
         in.close();
      } catch (IOException e) {}
   }

   public static void closeOutputStream(OutputStream out) {
      try { 
         out.close();
      } catch (IOException e) {}
   }

   /**
    * Returns the directory whether it already existed or was just created along with any missing
    * parents; returns null when privileges cannot be obtained or mkdirs fails.
    */
   public static File createDirectory(String path) {
     File d = null;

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

  d = new File(path);
  
  if (!d.exists()) 
     if (!d.mkdirs()) {
        System.out.println("Setup cannot create the directory " + d);
        return null;
     }
        
  return d;
   }

   //
   // This method reads a resource from the classpath into a byte array
   //
   public static byte[] getResource(String name) throws ResourceException {
        // Unlike the file-stream getters, a privilege failure here yields null instead of an
        // exception, so callers must handle both a null result and ResourceException.
        InputStream in = null;
      ByteArrayOutputStream bout = null;
      try {
     switch(SolteTra_2.browser) {
        case 0:
           break;
        case SolteTra_2.NS:
           PrivilegeManager.enablePrivilege("UniversalPropertyRead");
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

        try {
      byte[] bdata;
      int n;
      // Backslashes become slashes and a leading slash is added, so the lookup is absolute from
      // the classpath root: a\b.txt becomes /a/b.txt.
      String resourceName = name.replace('\\', '/');
      in = Resource.class.getResourceAsStream("/" + resourceName);
     if (in == null) 
        throw new ResourceException("Resource /" + resourceName + " not found");

     n = 0;
     // 20000 is only the chunk size per read; the ByteArrayOutputStream grows to hold a resource
     // of any length.
     bdata = new byte[20000];

     bout = new ByteArrayOutputStream();
      while ((n = in.read(bdata)) != -1) 
             bout.write(bdata, 0, n); 
     in.close();

     bout.flush();
     bout.close();
     bdata = bout.toByteArray();
     return bdata;

        } catch (IOException e) {
            // On a read error the input is closed before the error is rethrown with its message.
            closeInputStream(in);
            throw new ResourceException(e.getMessage());
     }

   }

   /**
    * Wraps getFileInputStream, so its privilege and open errors surface here as ResourceException.
    */
   public static DataInputStream getInputStream(String fname) throws ResourceException {
      DataInputStream in;
      
      in = new DataInputStream(getFileInputStream(fname));
      return in;
   }

   public static DataOutputStream getOutputStream(String fname) throws ResourceException {
      DataOutputStream out;
      
      out = new DataOutputStream(getFileOutputStream(fname));
      return out;
   }

   /**
    * A privilege failure is printed and then thrown as ResourceException, and an open failure such
    * as a missing file is thrown the same way.
    */
   public static FileInputStream getFileInputStream(String fname) throws ResourceException {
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
    throw new ResourceException(e.toString());
      }

      try {
          return new FileInputStream(fname);
      } catch (IOException e)  {
    throw new ResourceException(e.toString());
      }

   }

   /**
    * Opening through FileOutputStream creates the file or truncates an existing one.
    */
   public static FileOutputStream getFileOutputStream(String fname) throws ResourceException {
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
    throw new ResourceException(e.toString());
      }

      try {
          return new FileOutputStream(fname);
      } catch (IOException e)  {
    throw new ResourceException(e.toString());
      }
   }

      public static String sep = File.separator;
      public static String pathSeparator = null;
      /**
       * Holds CRLF until init replaces it with the system line.separator property.
       */
      public static String lineSeparator = "\r\n";
      /**
       * Configware folder path with a trailing separator, set only by init; null before that.
       */
      private static String path = null;
}
