/*
 * main splits its arguments into a mode and a list of steps, runs the steps on a daemon thread and
 * then gives its own thread to the installer, so both share one JVM. Steps read the AWT component
 * tree through collect, text and texts, and act only by posting events to the system queue. The
 * current window is the state all steps share: wait sets it and the others act on it, so a wait
 * must come first.
 */
package SolteTra;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

// Test driver, run in a child JVM: starts the installer (first argument "standalone", or the
// package folder for the applet in the browser stand-in) and answers its windows as a user would, one step per argument:
//   wait:TEXT  the newest showing window with TEXT in its title or contents becomes current
//   click:LABEL  check:LABEL  choose:ITEM  open:ITEM  text:N=VALUE  close  dump
// Every window it waits for is printed, so a test reads what the user was shown.
public class Driver implements Runnable
{
	private final String[] steps;
	private Window current;

	Driver(String[] steps)
	{
		this.steps = steps;
	}

	public static void main(String[] args) throws Exception
	{
		// The first argument picks the mode and the rest are steps, so at least one argument is
		// needed; "standalone wait:Accept click:Exit" gives two steps.
		String[] steps = new String[args.length - 1];
		System.arraycopy(args, 1, steps, 0, steps.length);
		Thread t = new Thread(new Driver(steps));
		// As a daemon, the driver thread alone does not keep the JVM running.
		t.setDaemon(true);
		t.start();
		// Browser sits in the unnamed package, which a named package cannot import, so it is
		// loaded and called by reflection with the package folder as its one argument.
		if (args[0].equals("standalone"))
			SolteTra_2.main(new String[0]);
		else
			Class.forName("Browser").getMethod("main", String[].class).invoke(null, (Object) new String[] {args[0]});
	}

	public void run()
	{
		try
		{
			for (int i = 0; i < steps.length; i++)
				step(steps[i]);
		}
		catch (Throwable e)
		{
			// Any failure, a timed-out wait included, prints every showing window so the test
			// output shows where the installer stood.
			System.out.println("DRIVER FAILED: " + e);
			Window[] all = Window.getWindows();
			for (int i = 0; i < all.length; i++)
				if (all[i].isShowing())
					dump(all[i]);
			System.out.flush();
			// halt ends the JVM at once with code 3, which no test expects.
			Runtime.getRuntime().halt(3);
		}
	}

	private void step(String s) throws Exception
	{
		int c = s.indexOf(':');
		// Everything after the first colon is the argument: "text:1=/a:b" gives verb "text" and
		// argument "1=/a:b"; "close" has an empty argument.
		String verb = c == -1 ? s : s.substring(0, c), arg = c == -1 ? "" : s.substring(c + 1);
		if (verb.equals("wait"))
		{
			current = null;
			// Polls every 100 ms and fails after 600 rounds, about a minute.
			for (int n = 0; current == null; n++)
			{
				if (n == 600)
					throw new Exception("no window shows " + arg);
				Thread.sleep(100);
				Window[] all = Window.getWindows();
				// Scanning from the end makes the last-listed showing match win.
				for (int i = all.length - 1; i >= 0 && current == null; i--)
					if (all[i].isShowing() && texts(all[i]).indexOf(arg) != -1)
						current = all[i];
			}
			dump(current);
		}
		else if (verb.equals("dump"))
			dump(current);
		else if (verb.equals("close"))
			post(new WindowEvent(current, WindowEvent.WINDOW_CLOSING));
		else if (verb.equals("text"))
		{
			// Splits at the first '=', so the value may hold '=' or be empty; the number counts
			// showing text fields in tree order.
			int eq = arg.indexOf('=');
			((TextField) find(TextField.class, null, Integer.parseInt(arg.substring(0, eq)))).setText(arg.substring(eq + 1));
		}
		else
		{
			// Every other verb lands here, so click, check, choose and open act alike: the found
			// component's kind picks the event.
			Component comp = find(Component.class, arg, 0);
			if (comp instanceof Button)
				post(new ActionEvent(comp, ActionEvent.ACTION_PERFORMED, ((Button) comp).getActionCommand()));
			else if (comp instanceof Checkbox)
			{
				((Checkbox) comp).setState(true);
				// setState and select fire no listeners by themselves, so an ItemEvent is posted
				// to make the installer react as to a user.
				post(new ItemEvent((Checkbox) comp, ItemEvent.ITEM_STATE_CHANGED, arg, ItemEvent.SELECTED));
			}
			else if (comp instanceof Choice)
			{
				((Choice) comp).select(arg);
				post(new ItemEvent((Choice) comp, ItemEvent.ITEM_STATE_CHANGED, arg, ItemEvent.SELECTED));
			}
			else
			{
				List list = (List) comp;
				// Selects each item whose trimmed text starts with the argument; in a
				// single-select list the last one stays selected.
				for (int i = 0; i < list.getItemCount(); i++)
					if (list.getItem(i).trim().startsWith(arg))
						list.select(i);
				post(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, list.getSelectedItem()));
			}
		}
		// Gives the queue time to handle the posted event before the next step reads the windows.
		Thread.sleep(300);
	}

	private static void post(AWTEvent e)
	{
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
	}

	// The n-th showing component of the current window of the given type, or the first
	// button, checkbox, choice or list whose label or one of whose items starts with the text.
	private Component find(Class type, String text, int n) throws Exception
	{
		ArrayList all = new ArrayList();
		collect(current, all);
		for (int i = 0; i < all.size(); i++)
		{
			Component comp = (Component) all.get(i);
			if (!type.isInstance(comp) || !comp.isShowing())
				continue;
			// Labels and text components are skipped so only pressable things match. Wrapping in
			// newlines matches the start of the label or of any item line: for a list of "..",
			// "b", "c", "open:b" finds "\nb" in "\n..\nb\nc\n\n".
			if (text == null ? n-- == 0 : !(comp instanceof Label || comp instanceof TextComponent)
					&& ("\n" + text(comp) + "\n").indexOf("\n" + text) != -1)
				return comp;
		}
		throw new Exception("no " + (text == null ? "field " + n : "\"" + text + "\"") + " in " + title(current));
	}

	private static void collect(Component comp, ArrayList all)
	{
		// Pre-order, a container before its children, so field numbers and first matches follow
		// the tree's nesting.
		all.add(comp);
		if (comp instanceof Container)
		{
			Component[] children = ((Container) comp).getComponents();
			for (int i = 0; i < children.length; i++)
				collect(children[i], all);
		}
	}

	private static String text(Component c)
	{
		if (c instanceof Label)
			return ((Label) c).getText();
		if (c instanceof Button)
			return ((Button) c).getLabel();
		if (c instanceof Checkbox)
			return ((Checkbox) c).getLabel();
		if (c instanceof TextComponent)
			return ((TextComponent) c).getText();
		// One item per line; List items are trimmed, Choice items are not, and other components
		// give an empty string.
		String s = "";
		if (c instanceof Choice)
			for (int i = 0; i < ((Choice) c).getItemCount(); i++)
				s += ((Choice) c).getItem(i) + "\n";
		if (c instanceof List)
			for (int i = 0; i < ((List) c).getItemCount(); i++)
				s += ((List) c).getItem(i).trim() + "\n";
		return s;
	}

	private static String texts(Window w)
	{
		ArrayList all = new ArrayList();
		collect(w, all);
		// The string wait searches and dump prints: title, then each showing non-blank text, one
		// per line.
		String s = title(w) + "\n";
		for (int i = 0; i < all.size(); i++)
			if (((Component) all.get(i)).isShowing() && text((Component) all.get(i)).trim().length() > 0)
				s += text((Component) all.get(i)) + "\n";
		return s;
	}

	private static String title(Window w)
	{
		return w instanceof Frame ? ((Frame) w).getTitle() : ((java.awt.Dialog) w).getTitle();
	}

	private static void dump(Window w)
	{
		System.out.println("WINDOW " + texts(w).trim().replace("\n", "\n  "));
		System.out.flush();
	}
}
