/*
 * Shows a message window with an OK button at the bottom; pressing OK disposes the window and
 * wakes any thread waiting on its monitor. One constructor shows a message above a detail line at
 * a fixed size and position. The other shows one line per backslash-separated part and centers
 * itself on the screen. When run on its own thread, run keeps the window in front until OK is
 * pressed.
 */
package Components;

import SolteTra.SolteTra_2;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class MsgBox extends Frame implements ActionListener, Runnable
{
    Panel south = null;
    Button ok = null;
    private boolean destroyed;

    protected void addOK(Button okButton)
    {
        south = new Panel(new FlowLayout(FlowLayout.CENTER));
        south.add(okButton);
        add("South", south);
    }

    /**
     * Places OK and Cancel with a spacer label between them; no listener is attached to Cancel
     * here.
     */
    protected void addOKCancell(Button okButton, Button cancelButton)
    {
        south = new Panel(new FlowLayout(FlowLayout.CENTER));
        south.add(okButton);
        south.add(new Label(" "));
        south.add(cancelButton);
        add("South", south);
    }

    public void actionPerformed(ActionEvent e)
    {
      // The flag ends the loop in run, and notifyAll lets callers that wait on this box continue.
      destroyed = true;
      dispose();
      synchronized(this)
      {
        notifyAll();
      }
    }
    
    public void run()
    {
      this.show();
      toFront();
      try
      {
        Thread.sleep(100); // Give it some time
      }
      catch (Exception ee){}
      // Brings the window to the front again every five seconds until OK is pressed, then disposes
      // it and returns.
      while (destroyed == false)
      {
        toFront();
        try
        {
          Thread.sleep(5000);
        }
        catch (Exception ee){}
      }
      dispose();
    }
    
    public MsgBox(String caption, String message, String detail)
    {
        super(caption);
        destroyed = false;
        setBackground(Color.lightGray);
        Label label = new Label(message, Label.CENTER);
        Label label1 = new Label(detail, Label.CENTER);
        ok = new Button("OK");
        ok.setForeground(Color.blue);
        addOK(ok);
        Container panel = new Panel();
        panel.setLayout(new BorderLayout());
        panel.add("North", label);
        panel.add("Center", label1);
        add("Center", panel);
        ok.addActionListener(this);
        setSize(500, 110);
        setLocation(300, 200);
        setFont(new Font("Helvetica", Font.PLAIN, 14));
        // The application icon is used only when SolteTra_2 has one loaded.
        if (SolteTra_2.img != null)
          setIconImage(SolteTra_2.img);
    }
    public MsgBox(String s, String statusString)
    {
        super(s);
        setLayout(new BorderLayout(10, 10));
        setBackground(Color.lightGray);
        ok = new Button("OK");
        ok.addActionListener(this);
       addOK(ok);
        Container panel = new Panel();
        panel.setLayout(new GridLayout(0, 1));
       add("Center", panel);
        // A backslash separates lines, so "Done", a backslash and "3 files" give two labels; empty
        // parts between consecutive backslashes are skipped.
        StringTokenizer st = new StringTokenizer(statusString, "\\");
        while (st.hasMoreElements())
        {
          String nexts = st.nextToken();
          panel.add(new Label(nexts, Label.LEFT));
        }
       pack();
        // Centers the packed window on the screen.
        Dimension scrsize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension myDim = getPreferredSize();
        setLocation((scrsize.width / 2) - (myDim.width / 2), (scrsize.height / 2) - (myDim.height / 2));
       if (SolteTra_2.img != null) setIconImage(SolteTra_2.img);
    }
}
