/*
 * Stand-in for JIDE Components' LabelStatusBarItem: one sunken text cell of a StatusBar.
 */
package com.jidesoft.status;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class LabelStatusBarItem extends JLabel {

	public LabelStatusBarItem() {
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	public void setAlignment(int alignment) {
		setHorizontalAlignment(alignment);
	}
}
