package Utility;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

//
// This is the Unzip class, which is used to extract files from
// a given zip file
//

public class Unzip {

    public Unzip(boolean isApplet) {
  this.isApplet = isApplet;
    }

  //
  // Initialize the two streams we need to read the zip file
  //
  public void setInputStream(DataInputStream dataStrm) {
 //
      // Create ZIP streams from file streams 
      //
      zIn = new ZipInputStream(dataStrm);
      tmpzIn = new ZipInputStream(dataStrm);
  }

  //
  // Opens the zip file to read its directory structure
  //
  public void setFile(String zippedFile) throws IOException {
      // Only the scanning stream is opened here. zIn is opened by getZipDirTree, which must
      // therefore run before readZipEntryName.
      try {
         filename = zippedFile;
         // Create ZIP stream from file stream 
         //
   tmpzIn = new ZipInputStream(new FileInputStream(filename));
      } catch (IOException e) {
         System.err.println("setFile - Error: [" + e + "]");
      throw e;
      } 
  }
  //
  // Returns the tree structure included in a zip file in a Vector.
  //
  public Vector getZipDirTree() throws IOException {
      Vector tree = new Vector();
      ZipEntry zipEntry = null;
      String fname = null;
 
      try {
         totalBytes = 0L;
         // The total is summed over every entry, directories included.
         while ((zipEntry = tmpzIn.getNextEntry()) != null) {
            totalBytes += zipEntry.getCompressedSize();
      if (zipEntry.isDirectory()) {
         fname = zipEntry.getName();
               // Directory entry names end with '/', which is dropped, e.g. "a/b/" becomes "a/b".
               fname = fname.substring(0, fname.length() - 1);

               tree.addElement((fixName(checkName(fname))));
      } 
  }
    // Create ZIP streams from file streams again after reading
         //
         zIn = new ZipInputStream(new FileInputStream(filename));
      } catch (ZipException e) {
               System.err.println("Error1: [ " + e + " ]");
         throw e;
      } catch (IOException e) {
         System.err.println("Error1: [ " + e + " ]");
         throw new ZipException(e.toString());
      }

    // There is no need to keep this stream opened
  // because we do not need it: close it
      tmpzIn.close();
      // Setting this to null keeps close() from closing it a second time.
      tmpzIn = null;
      return tree;
  }

  //
  // Reads a Zip file entry
  // Returns the name of the file we are processing
  //
  public String readZipEntryName() throws IOException{
      ZipEntry zipEntry = null;
      
      zipEntry = zIn.getNextEntry();
      if (zipEntry != null) {
         // The size is kept so readZipEntryData can report it for this entry.
         entryTotalBytes = zipEntry.getCompressedSize();
         return fixName(checkName(zipEntry.getName()));
      }  
      return null;
  }

  //
  // Entry names must be relative and stay below the extraction folder
  //
  private String checkName(String name) throws ZipException {
      // Rejects absolute names such as "/x" or "C:x" and any ".." segment such as "a/../b".
      // Accepted names are returned unchanged.
      String n = name.replace('\\', '/');
      if (n.startsWith("/") || (n.length() > 1 && n.charAt(1) == ':'))
         throw new ZipException("Invalid entry name: " + name);
      StringTokenizer st = new StringTokenizer(n, "/");
      while (st.hasMoreTokens()) {
         if (st.nextToken().equals(".."))
            throw new ZipException("Invalid entry name: " + name);
      }
      return name;
  }

  private String fixName(String name) {
      //
      // Replace all '/' or '\' with whatever is needed by the system
      //
      name = name.replace('\\', File.separatorChar);
      name = name.replace('/', File.separatorChar);
      return name;
  }

  //
  // Writes the data of the current Zip file entry to the given stream
  // Returns the compressed size of the entry
  //
  public long readZipEntryData(OutputStream fw) throws IOException{
      // Reads only up to the end of the current entry. fw is flushed but not closed, so the caller
      // still owns it.
      int bytesRead = 0;
      byte[] buffer = new byte[65536];
      BufferedOutputStream out = new BufferedOutputStream(fw);
      
      while((bytesRead = zIn.read(buffer)) != -1) 
             out.write(buffer, 0, bytesRead);
    
      out.flush();
      // This is the compressed size recorded for the entry, not the number of bytes written.
      return entryTotalBytes;
  }

  //
  // Close the input stream
  // 
  public void finalize() {
      close();
  }

  public void close() {
      try {
         if (zIn != null) {
            zIn.close();
            zIn = null;
         }
         if (tmpzIn != null) {
            tmpzIn.close();
            tmpzIn = null;
         }
      } catch (IOException e) {}
  }

  //
  // Returns the total compressed size of all entries in the Zip archive
  //
  public long getTotalBytes() {
    // This is 0 until getZipDirTree has scanned the archive.
    return totalBytes;
  }

  private ZipOutputStream zOut = null;
  private ZipInputStream zIn = null;
  private ZipInputStream tmpzIn = null;
  private String filename = null;
    private String sep  = File.separator;
  private long entryTotalBytes = 0;
  private long totalBytes = 0;
    private boolean isApplet = false;
}
