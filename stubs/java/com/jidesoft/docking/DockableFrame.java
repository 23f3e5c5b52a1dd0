/*
 * Stand-in for JIDE Docking Framework's DockableFrame (a commercial module no reachable registry
 * serves): a titled panel whose content pane holds the frame's component.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DockableFrame extends JPanel {

	private JPanel _contentPane = new JPanel(new BorderLayout());
	private DockContext _context = new DockContext();
	private int _availableButtons;

	public DockableFrame(String title, Icon icon) {
		super(new BorderLayout());
		setName(title);
		JLabel titleLabel = new JLabel(title, icon, JLabel.LEFT);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(titleLabel, BorderLayout.NORTH);
		add(_contentPane, BorderLayout.CENTER);
	}

	public JPanel getContentPane() {
		return _contentPane;
	}

	public DockContext getContext() {
		return _context;
	}

	public void setAvailableButtons(int buttons) {
		_availableButtons = buttons;
	}
}
