/*
 * Offers a choice between no security and an encrypted session for remote access to Configware,
 * shown only in client-server mode. next stores the choice as "Security_Mode", updateScreen
 * restores it from earlier install data, and getFinishString reports it.
 */
package SolteTra;

import Utility.VerticalFlowLayout;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;

/**
 * This class is used to define security option
 */
public class SecurityOptions extends MyPanel {
	private  String sep = File.separator;
	private CheckboxGroup cbg;
 	private Checkbox none;
 	private Checkbox encrypt;

     private void preparePanel()
    {
         Container panel       = new Panel(new VerticalFlowLayout());
	 Component l1          = new Label("Select the Security option you would like Configware to use when");
	 Component l2	       = new Label("accessed from a remote client.");
	 l1.setFont(new Font(font, Font.BOLD,fontSize));
	 l2.setFont(new Font(font, Font.BOLD,fontSize));
	 panel.add(l1);
	 panel.add(l2);
	 panel.add(new Label());

	 cbg = new CheckboxGroup();
   	 none = new Checkbox("No Security",cbg,false);
   	 encrypt = new Checkbox("Encrypted Session",cbg,true);

	 // The group's selection overrides the "true" given to the encrypted box, so "No Security" is
	 // the starting choice.
	 cbg.setSelectedCheckbox(none);

   	 panel.add(none);
 	 panel.add(encrypt);
	 add("Center", panel);
    }

    public boolean toShow() {
        if (!SolteTra_2.isClientServer()) return false;
   		return true;
   	}

    public void updateScreen() {
      parent().setTitle(title);
	  String mode = (String)SolteTra_2.getOldInfo("Security_Mode");
      if (mode != null) {
      	     // Any saved value other than exactly "No Security" selects the encrypted session.
      	     if ( mode.equals("No Security") ) none.setState(true);
             else encrypt.setState(true);
      }
   }


     /**
     * Override of the <I>next()</I> method.
     * Stores the selected security mode.
     */
    public boolean next() {
        // Nothing is stored outside client-server mode, yet the page always lets the user go on.
        if (SolteTra_2.isClientServer()) {
           	if (cbg.getSelectedCheckbox() == none)
            	SolteTra_2.setItem("Security_Mode","No Security");
           	else SolteTra_2.setItem("Security_Mode", "Encrypted Session");
        }
    	return true;
    }

     /**
     * Override of the <I>action()</I> method; nothing to do here.
     */
    public void action() {
    }

    public String getFinishString() {
        // An empty string adds nothing to the summary when the page was not used.
        if (!SolteTra_2.isClientServer()) return "";
        String mode = (String)SolteTra_2.getItem("Security_Mode") ;
        return "- The security method "+SolteTra_2.productName+" uses when accessed from a remote client is "+
               mode + "\n";
   	}
     /**
     * Constructor
     */
    public SecurityOptions(boolean standalone) {
        isStandAlone = standalone;
   		title= "Setting the Configware Security mode";
        preparePanel();
    }
}
