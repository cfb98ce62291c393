package SolteTra;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
    The WindowAdapter will dispose the Window if the Window is closed by the 'x' on the title Bar
*/
public class Adapter extends WindowAdapter
{
	// Handler for window close event.
	public void windowClosing(WindowEvent e)
	{
		// Close the window.
		(e.getWindow()).dispose();
	}
}
