package SolteTra;

import Utility.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/**
 * Wizard panel for the Configware server communication port. It is shown and validated only for a
 * client/server install.
 */
public class CGIPortSelect extends MyPanel implements ItemListener
{

	//The label and textbox for the communication port selection.
	private Label usePort=null;
	private TextField port=null;
	private String sep = File.separator;

	// The function for building the Panel.
	private void preparePanel()
	{
		Panel mPanel= new Panel();
		mPanel.setLayout(new VerticalFlowLayout());

		Component line1= new Label("You must specify a vacant port for Configware to use to connect to the");
		Component line2= new Label("Configware server.");

		line1.setFont(new Font(font,Font.BOLD,fontSize));
		line2.setFont(new Font(font,Font.BOLD,fontSize));

		Label line3= new Label(" ");

		Label line4= new Label("If the specified port is not vacant an error will occur.");
		Label line5= new Label("If you have a firewall, and you expect clients from outside your firewall to access");
		Label line6= new Label("a meb server that is behind your firewall, specify a vacant port through which the");
		Label line7= new Label("firewall enables connections.");
		Component line8= new Label("Note: If you do not have a firewall and the default port is vacant you can use the default one.");
		line8.setFont(new Font(font,Font.BOLD,fontSize));

		mPanel.add(line1);
		mPanel.add(line2);
		mPanel.add(line3);
		mPanel.add(line4);
		mPanel.add(line5);
		mPanel.add(line6);
		mPanel.add(line7);
		mPanel.add(line8);

		usePort= new Label("Specify a communication port:");
		// The default port 1306 stays in the field until updateScreen finds a port from a previous
		// installation.
		port= new TextField("1306",5);
		port.setEditable(true);

		Panel usePortPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
		usePortPanel.add(usePort);
		usePortPanel.add(port);
		mPanel.add(new Label());
		mPanel.add(usePortPanel);

		// The main Panel is being placed on the center(main) Panel.
		add("Center",mPanel);
	}

	// Returns true if you need to show the panel or false if you skip it.
	public boolean toShow()
	{
		if(SolteTra_2.isClientServer())
			return true;
		else return false;
	}

	// Provides specific hooks for updating the screen on entry. If there is a previous installation,
	// it takes the port from it.
	void updateScreen()
	{
		parent().setTitle(title);
		String val=(String)SolteTra_2.getOldInfo("port");
		// alreadyUpdated lets the previous port load only on the first entry, so coming back with
		// Back keeps what the user typed.
		if(!alreadyUpdated && val!=null)
		{
			String comport=SolteTra_2.oldInstallInfo.getProperty("port");
			if(comport!=null)
			{
				port.setEditable(true);
				port.setText(comport);
			}
			alreadyUpdated=true;
		}
	}

	// Provides specific hooks for action on entry focus.
	public void action()
	{
	}

	// Toggles whether the port text field is editable.
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getSource()==usePort)
			port.setEditable(!port.isEditable());
	}

	// Provides specific hooks for what to do in the next button.
	public boolean next()
	{

		// Installs that are not client/server skip validation and store no "port" item.
		if(!SolteTra_2.isClientServer())
			return true;

		// In this case we should check for the port number validity
		String str= port.getText();

		if (str==null || str.trim().equals(""))
		{
			showError("Please enter a valid port (1024 - 65535).");
			return false;
		}

		else
		{
			try
			{
				int p=Integer.parseInt(str.trim());

				// Out-of-range numbers reuse the parse-failure path, so every bad input gets the
				// same message. For example, "80" or "70000" is rejected.
				if (p<1024 || p>65535)
					throw new NumberFormatException();

				// The trimmed text is stored, so " 1306 " is saved as "1306".
				SolteTra_2.setItem("port", str.trim());
			}

			catch(NumberFormatException e)
			{
				showError("Please enter a valid port (1024 - 65535).");
				return false;
			}

			return true;
		}
	}

	// This will return a String depending on what we did in this Pannel.
	public String getFinishString()
	{
		if(!SolteTra_2.isClientServer())
			return "";

		String str="- The communication port: ";
		String port=(String)SolteTra_2.getItem("port");
		// DEFAULT is shown when next() never stored a port.
		if(port==null)
			str+="DEFAULT\n";
		else
			str+=port+"\n";

			return str;
	}


	// Constructs an object of the CGIPortSelect class.
	public CGIPortSelect(boolean stand)
	{
		isStandAlone=stand;
		title="Setting the Configware Server Communication Port";
		preparePanel();
	}
}


/*
This class provides the panel for specifying the communication port for the Configware.
The panel is shown only if it is a client/server install.
*/
