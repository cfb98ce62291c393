package SolteTra;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
This panel will show the information about what the user selected on the
previous panels and will give him a possibility to go back
and change this or to press finish in order to perform those specified actions.
*/
public class Finish extends MyPanel implements ActionListener{

	//The TextArea in which we will show the text.
	private TextArea info=null;
	private String sep=File.separator;
	private Checkbox cb1=null;
	private Button exit=null;
	private Dialog readmeFrame = null;
	private Button ok= null;

	/**
		Constructor for building the panel.
		@param isStandAlone -- whether the panel applies to a stand-alone installation.
	*/
	public Finish(boolean isStandAlone)
	{
		this.isStandAlone=isStandAlone;
		title="Installation Summary";
	}

	void updateScreen()
	{
		parent().setTitle(title);
	}

	/**
	 * Rebuilds the summary on every call, replacing the old TextArea, so changes made on earlier
	 * panels show up.
	 */
	public void showInfo()
	{
		//If this method was already called remove the last information
		//and add it again becuase the information can be changed now.
		if(info!=null)
			remove(info);

		// Add an empty textArea and rellocate the current panel.
		info = new TextArea();
		info.setColumns(80);

		int i=0;

		boolean standAlone = false;

		// Stand-alone filtering applies only when installType is exactly "standAlone". When it is
		// null, every panel is listed.
		String type = (String)SolteTra_2.getItem("installType");
		if(type != null)
			standAlone = type.equals("standAlone");

		// Iterate over the panels...
		for(i=0; i<SolteTra_2.panels.size(); i++)
		{
			// This hould get all the panels
			MyPanel panel = (MyPanel)SolteTra_2.panels.elementAt(i);

			// In stand-alone mode show only the panels that apply to it
			if(panel.getStandAlone() || !standAlone)
			{
				String isr = panel.getFinishString();
				// Null or blank finish strings are skipped. This panel returns null, so it adds
				// nothing itself.
				if(isr != null)
				{
					if(!isr.trim().equals(""))
						info.append(isr);

				}
			}
		}
		info.append("\n\nIf this information is correct, click \"Finish\".\n");
		info.append("If you require to make changes, click \"Back\" until you reach the necessary screen.");
		info.setEditable (false);
		info.setVisible(true);
		add("Center",info);
		validate();
	}


	// Provides specific hooks for action on entry focus.
	public void action()
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		// Exit ends the whole VM, not just this panel.
		if(e.getSource()==exit)
			System.exit(0);
		if(e.getSource()==ok)
			readmeFrame.setVisible(false);
	}

	public boolean next()
	{
		return true;
	}

	public String getFinishString()
	{
		return(null);
	}
}
