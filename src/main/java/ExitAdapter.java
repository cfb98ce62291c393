/*
 * Exits the JVM with status 0 as soon as a watched window starts closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ExitAdapter extends WindowAdapter
{
  public ExitAdapter()
  {
  }
  public void windowClosing (WindowEvent e)
  {
    System.exit(0);
  }
}
