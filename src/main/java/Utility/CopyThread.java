/*
 * Copies everything from one input stream to an output stream on its own thread, in chunks of up
 * to 2048 bytes; an IOException ends the copy silently, and neither stream is closed.
 */
package Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CopyThread extends Thread {
   private InputStream in = null;
   private OutputStream out = null;

   public final void run() {
       try {
         int count = 0;
         byte[] buf = new byte[2048];

           while ((count = in.read(buf)) != -1) 
            out.write(buf, 0, count);
       }
       catch (IOException e) {
       }
   }

   public CopyThread(InputStream in, OutputStream out) {
       super("CopyThread");
       this.in = in;
       this.out = out;
   }
}
