package SolteTra;

import Utility.VerticalFlowLayout;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;

/**
 * Panel that chooses between direct and client-server communication. toShow shows it only for an
 * applet install.
 */
public class InstallType extends MyPanel {


	//The radio-button groups for the communication mode selection.
	private CheckboxGroup cbg=null;
	private String sep=File.separator;

	private CheckboxGroup comGroup;
	private Checkbox direct;
	private Checkbox indirect;
	/**
	The communication type label
	*/
	private Label communicationLabel;
	/**
	Constructor for building the panel.
	@param isStandAlone -- whether the panel applies to a stand-alone installation.
	*/
	public InstallType(boolean isStandAlone)
	{
		this.isStandAlone=isStandAlone;
		title="Select The Communication Mode";
		preparePanel();
	}

	// The function for building the panel.
	private void preparePanel()
	{

		Panel mPanel= new Panel();
		mPanel.setLayout(new VerticalFlowLayout());

		Label label= new Label("The communication mode determines how Configware will run on your system.");
		Label advanced= new Label("      (Advanced users only).");
		mPanel.add(label);
		mPanel.add(new Label());
		cbg = new CheckboxGroup();
		Panel comPanel = new Panel(new FlowLayout(FlowLayout.LEFT));


		// The grid has four rows: the heading, the two radio buttons and the advanced-users note.
		Container radioButtonPanel=new Panel(new GridLayout(4,1));

		communicationLabel = new Label("Select the communication mode");
		communicationLabel.setFont(new Font(font,Font.BOLD,fontSize));

		comGroup =new CheckboxGroup();
		// Direct communication is preselected until previous installation info says otherwise.
		direct= new Checkbox("Standalone, browser-based mode - Direct communication to device.", comGroup, true);
		indirect= new Checkbox("Client-server, browser-based mode - Communication to device through server"  , comGroup,false);

		radioButtonPanel.add(communicationLabel);
		radioButtonPanel.add(direct);
		radioButtonPanel.add(indirect);
		radioButtonPanel.add(advanced);

		mPanel.add(radioButtonPanel);

		add("Center",mPanel);
	}

	// Provides specific hooks for updating the screen on entry. If there is a previous installation, it checks for components.
	void updateScreen()
	{
		// "yes" selects client-server, any other stored value selects direct, and null leaves the
		// current choice.
		String val=(String)SolteTra_2.getOldInfo("Client_Server_Communication");
		if(val!=null)
		{
			if (val.equals("yes"))
				indirect.setState(true);
			else
				direct.setState(true);
		}

	}

	// Provides specific hooks for action on entry focus.
	public void action()
	{
	}

	// Provides specific hooks for what to do in the next button.
	public boolean next()
	{
		// Outside an applet install, neither installType nor client-server is set here.
		if (!SolteTra_2.isApplet)
			return true;

		// installType is always "webApplet" here, so getFinishString takes the Web branch.
		SolteTra_2.setItem("installType","webApplet");

		// Set the client-server communication value
		if (comGroup.getSelectedCheckbox()==indirect)
			SolteTra_2.setItem("client-server","yes");
		else
			SolteTra_2.setItem("client-server","no");

		return true;
	}

	// Returns true if you need to show the panel or false if you skip it.
	public boolean toShow()
	{
		// Skip the panel when not installing as an applet
		if(SolteTra_2.isApplet)
			return true;
		else return false;
	}

	public String getFinishString()
	{
		String val = (String)SolteTra_2.getItem("installType");

		// A missing installType is also reported as Web-accessible.
		if (val==null || !val.equals("standAlone")){
			String str="- Configware will be accessible via the Web.\n";

			String clienServer = (String)SolteTra_2.getItem("client-server");
			// Any value other than "yes" is reported as standalone, browser-based.
			if(clienServer!=null && clienServer.equals("yes"))
			{
				str+="The communication to the devices will be indirect, through the server.\n";
			}
			else
			{
				str+="The installation is standalone, browser-based.\n";
			}

			return str;
		}
		else
			return "- "+SolteTra_2.productName+" will be a stand-alone application only.\n";
	}
}
