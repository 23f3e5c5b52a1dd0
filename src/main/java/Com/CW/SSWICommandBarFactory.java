/*
 * Builds the main window's menu bar and standard toolbar for an SSWIContent parent, and wires
 * every menu item and button to a callback on that parent. createMenuCommandBar puts together the
 * File, View, Tools and Help menus from private builders, and createStandardCommandBar adds its
 * buttons through createButton. Each builder also stores the new component in a field of the
 * parent, so the parent keeps references to the same items it later handles. The parent must
 * therefore exist before these methods run, and a second call replaces the stored references.
 * Generic items pass their ActionEvent to menuItemClicked or toolbarBtnClicked, while a few call a
 * dedicated parent method.
 */
package Com.CW;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.utils.SystemInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class SSWICommandBarFactory extends CommandBarFactory {
	private static boolean _autohideAll = false;
	private static String _fullScreenLayout;

	/**
	 * Menus are added in File, View, Tools, Help order, which is the left-to-right order on the
	 * bar. Each builder runs against the same parent and stores its items there.
	 */
	public static CommandBar createMenuCommandBar(SSWIContent parent) {
		CommandBar result = new CommandMenuBar("Menu Bar");
		result.setInitSide(1);
		result.setInitIndex(0);

		result.setPaintBackground(false);

		// The background is painted only on Mac OS X; on other systems the false set just above
		// stays in effect.
		if (SystemInfo.isMacOSX()) {
			result.setPaintBackground(true);
		}

		result.setStretch(true);
		result.setFloatable(true);
		// The bar cannot be hidden, but it can still float and stretch.
		result.setHidable(false);

		result.add(createFileMenu(parent));
		result.add(createViewMenu(parent));
		result.add(createToolsMenu(parent));
		result.add(createHelpMenu(parent));

		return result;
	}

	/**
	 * Password and Network Settings call dedicated parent methods. Only the password item is kept
	 * on the parent.
	 */
	private static JMenu createToolsMenu(final SSWIContent parent) {

		final JMenu toolsMenu = new JideMenu("Tools");

		toolsMenu.setMnemonic('T');

		JMenuItem item = null;

		item = new JMenuItem("Change Password...", KeyEvent.VK_P);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.changePassword();
			}

		});
		parent._mnuToolsPassword = item;
		toolsMenu.add(item);

		toolsMenu.addSeparator();

		item = new JMenuItem("Network Settings", KeyEvent.VK_N);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.showProxyServerDialog();
			}

		});

		toolsMenu.add(item);

		toolsMenu.addSeparator();

		// The check box starts unchecked. By the time the action fires, Swing has already toggled
		// its state, so getState gives the new value: true after the first click, false after the
		// second.
		item = new JCheckBoxMenuItem("Show Debug Window", false);

		// A final copy is needed because the anonymous listener can only capture final locals, and
		// item is reassigned above.
		final JMenuItem checkItem = item;

		checkItem.setMnemonic('T');

		checkItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.toggleDebugWindow(((JCheckBoxMenuItem) checkItem).getState());
			}
		});

		toolsMenu.add(item);

		return toolsMenu;
	}

	/**
	 * Refresh is handled by the generic menuItemClicked, which receives the event and so can tell
	 * this item apart by its source.
	 */
	private static JMenu createViewMenu(final SSWIContent parent) {
		JMenuItem item = null;
		final JMenu viewMenu = new JideMenu("View");
		viewMenu.setMnemonic('V');

		item = new JMenuItem("Refresh", KeyEvent.VK_R);
		parent._mnuViewRefres = item;
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.menuItemClicked(e);
			}
			

		});
		

		viewMenu.add(item);

		return viewMenu;
	}

	/**
	 * Builds the toolbar in groups split by separators: create/add/label/delete, then version
	 * actions plus the hidden Share and Branch buttons, then rename/properties, then working
	 * folder, refresh and help. Stretch is turned on only on Mac OS X. The finished bar is stored
	 * as parent._mainToolbar.
	 */
	protected static CommandBar createStandardCommandBar(SSWIContent parent) {
		CommandBar result = new CommandBar("Standard");

		result.setInitSide(1);
		result.setInitMode(2);
		result.setInitIndex(1);

		if (SystemInfo.isMacOSX()) {
			result.setStretch(true);
		}

		result.add(createButton("CREATEPROJECT", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.CREATE_FOLDER), 'C', "Create Project (ALT-C)", parent));
		result.add(createButton("ADDFILE", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.ADD_FILE), 'A', "Add Files (ALT-A)", parent));
		result.add(createButton("LABEL", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.LABEL_VERSION), 'L', "Label (ALT-L)", parent));
		result.add(createButton("DELETE", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.DELETE), 'D', "Delete (ALT-D)", parent));

		result.addSeparator();
		result.add(createButton("GETLATESTVERSION", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.GET_LATEST_VERSION), 'G', "Get Latest Version (ALT-G)", parent));
		result.add(createButton("CHECKOUT", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.CHECK_OUT), 'O', "Check Out (ALT-O)", parent));
		result.add(createButton("CHECKIN", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.CHECK_IN), 'I', "Check In (ALT-I)", parent));
		result.add(createButton("UNDOCHECKOUT", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.UNDO_CHECK_OUT), 'U', "Undo Check Out (ALT-U)", parent));

		// These two buttons are added here, but createButton makes them invisible.
		result.add(createButton("SHARE", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.SHARE), 'S', "Share", parent));
		result.add(createButton("BRANCH", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.UNSHARE), 'B', "Branch", parent));


		result.addSeparator();

		result.add(createButton("RENAME", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.RENAME), 'N', "Rename (ALT-N)", parent));
		result.add(createButton("PROPERTIES", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.PROPERTIES), 'P', "Properties (ALP-P)", parent));

		result.addSeparator();

		result.add(createButton("SETWORKINGFOLDER", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.SET_WORKING_FOLDER), 'S', "Set Working Folder (ALT-S)", parent));

		result.add(createButton("REFRESH", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.REFRESH), 'R', "Refresh (ALT-R)", parent));
		result.add(createButton("HELP", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.HELP), 'H', "Help (ALT-H)", parent));
 
		parent._mainToolbar = result;

		return result;
	}

	/**
	 * Creates the button with the inherited createButton(icon), then sets its mnemonic and tooltip
	 * and uses Command as both the component name and the action command. Every button's click
	 * goes to parent.toolbarBtnClicked. A Command that matches no branch still gets a working
	 * button, but no parent field refers to it.
	 */
	static JideButton createButton(String Command, Icon icon, char mnemonic, String ToolTip, final SSWIContent parent) {
		JideButton btn = createButton(icon);

		btn.setMnemonic(mnemonic);
		btn.setToolTipText(ToolTip);
		
		btn.setName(Command);
		
		// These tests use ==, which compares references, so they match only when the caller passes
		// the same string literal. Java interns literals, so the literals in
		// createStandardCommandBar qualify; a string built at run time with equal text would match
		// none of the branches.
		if (Command == "ADDFILE") {
			parent._addFileBtn = btn;
		} else if (Command == "CREATEPROJECT") {
			parent._createProjBtn = btn;
		} else if (Command == "SETWORKINGFOLDER") {
			parent._setWorkingFolderBtn = btn;
		} else if (Command == "LABEL") {
			parent._labelBtn = btn;
		} else if (Command == "GETLATESTVERSION") {
			parent._getLatestVersionBtn = btn;
		} else if (Command == "CHECKOUT") {
			parent._checkOutBtn = btn;
		} else if (Command == "CHECKIN") {
			parent._checkInBtn = btn;
		} else if (Command == "UNDOCHECKOUT") {
			parent._undoCheckOutBtn = btn;
		} else if (Command == "DELETE") {
			parent._deleteBtn = btn;
		} else if (Command == "RENAME") {

			parent._renameBtn = btn;
		} else if (Command == "PROPERTIES") {

			parent._propertiesBtn = btn;
		} else if (Command == "REFRESH") {

			parent._refreshBtn = btn;
		} else if (Command == "HELP") {

			parent._helpBtn = btn;
		}   else if (Command == "SHARE") {

			// Share and Branch are stored on the parent but start hidden, unlike every other
			// button.
			parent._shareButton = btn;
			btn.setVisible(false);
		}  else if (Command == "BRANCH") {

			parent._branchButton = btn;
			btn.setVisible(false);
		} 
		
		// Because the action command equals Command, toolbarBtnClicked can identify the button
		// from e.getActionCommand(), for example "CHECKIN".
		btn.setActionCommand(Command);
		
	
		
		btn.addActionListener(

		new ActionListener() {
 
			   public void actionPerformed(ActionEvent e) { 
				   parent.toolbarBtnClicked(e);
			   }
		   }  );

		return btn;

	}

	/**
	 * Connect, Logout and Exit call dedicated parent methods. Add Files, Create Project, Delete,
	 * Rename and Set Working Folder all go through menuItemClicked. Every item is stored in its
	 * own parent field.
	 */
	private static JMenu createFileMenu(final SSWIContent parent) {
		JMenu fileMenu = new JideMenu("File");
		fileMenu.setMnemonic('F');
		
		JMenuItem item  = new JMenuItem("Connect to Repository", KeyEvent.VK_C);
		fileMenu.add(item);
		parent._connectBtn = item;
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			
				parent.loginClicked();
			}

		});
		

		fileMenu.addSeparator();

		item = new JMenuItem("Add Files...", KeyEvent.VK_A);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.menuItemClicked(e);
			}

		});
		parent._mnuFileAddFiles = item;
		fileMenu.add(item);

		item = new JMenuItem("Create Project...", KeyEvent.VK_P);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.menuItemClicked(e);
			}

		});
		parent._mnuFileCreateProject = item;
		fileMenu.add(item);

		
		fileMenu.addSeparator();

		
		item = new JMenuItem("Delete...", KeyEvent.VK_D);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				parent.menuItemClicked(e);
			}

		});
		
		parent._mnuFileDelete  = item;
		fileMenu.add(item);

		item  = new JMenuItem("Rename...", KeyEvent.VK_R);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.menuItemClicked(e);
			}

		});
		
		parent._mnuFileRename  = item;
		fileMenu.add(item);

		
		item  = new JMenuItem("Set Working Folder...", KeyEvent.VK_S);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.menuItemClicked(e);
			}

		});
		parent._mnuFileSetWorkingFolder = item;
		fileMenu.add(item);

		fileMenu.addSeparator();
		
		item  = new JMenuItem("Logout", KeyEvent.VK_L);
		fileMenu.add(item);
		parent._logoutBtn = item;
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				parent.logoutClicked();
			}

		});
		
		item = new JMenuItem("Exit", KeyEvent.VK_E);
		fileMenu.add(item);
		parent._exitBtn = item;
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			
				parent.exitClicked();
			}

		});

	
		
		 
		return fileMenu;

	}

	/**
	 * Online Help and About call dedicated parent methods, and both items are stored on the
	 * parent.
	 */
	private static JMenu createHelpMenu(final SSWIContent parent) {
		JMenuItem item = null;

		final JMenu helpMenu = new JideMenu("Help");
		helpMenu.setMnemonic('H');

		item = new JMenuItem("Online Help", KeyEvent.VK_H);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				parent.onlineHelp();
			}

		});
		parent._mnuHelpHelp = item;
		helpMenu.add(item);

		helpMenu.addSeparator();

		item = new JMenuItem("About SSWI", KeyEvent.VK_A);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parent.sswiAbout();
			}

		});
		
		parent._mnuHelpAbout = item;
		helpMenu.add(item);

		return helpMenu;
	}

}
