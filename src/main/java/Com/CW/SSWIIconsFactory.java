/*
 * Turns image resource paths into ImageIcons, and groups the toolbar, tree, frame and grid image
 * paths as constants for other classes to pass to getImageIcon.
 */
package Com.CW;

import com.jidesoft.icons.IconsFactory;

import javax.swing.ImageIcon;

public class SSWIIconsFactory {

	/**
	 * A null name returns null without any lookup. Any other path, such as Standard.HELP, is
	 * resolved through IconsFactory as a resource relative to this class.
	 */
	public static ImageIcon getImageIcon(String ImageName) {
		 
		if (ImageName != null) { 
			return IconsFactory.getImageIcon(SSWIIconsFactory.class, ImageName);
		} else {
			return null;
		}
	}

	/**
	 * Toolbar icons, the tree folder image, and the icons for the explorer and activity frames.
	 */
	public static class Standard {
		public static final String ADD_FILE = "Images/Toolbar/Document - Add.png";
		public static final String CREATE_FOLDER = "Images/Toolbar/Folder - New.png";
		public static final String SET_WORKING_FOLDER ="Images/Toolbar/Folder - Stack.png";
		public static final String LABEL_VERSION = "Images/Toolbar/Document - Price Tag.png";
		public static final String SHARE = "Images/Toolbar/Share.png";
		public static final String UNSHARE = "Images/Toolbar/Unshare.png";
		public static final String GET_LATEST_VERSION = "Images/Toolbar/Documents - Lock.png";
		public static final String CHECK_OUT = "Images/Toolbar/Document - To Floppy.png";
		public static final String UNDO_CHECK_OUT = "Images/Toolbar/Document - Arrow - Floppy.png";
		public static final String CHECK_IN = "Images/Toolbar/Document - From Floppy.png";
		public static final String DELETE = "Images/Toolbar/Red X.png";
		public static final String RENAME = "Images/Toolbar/Price Tag.png";
		public static final String PROPERTIES = "Images/Toolbar/Finger Menu.png";
		public static final String REFRESH = "Images/Toolbar/Spinny Arrows.png";
		public static final String HELP = "Images/Toolbar/Question Mark.png";

		public static final String TREELEAF = "Images/Tree/folder.gif";

		public static final String PROPERTY = "Images/property.gif";
		public static final String TASKLIST = "Images/tasklist.gif";

	}

	/**
	 * Grid status images for plain, checked-out, shared and pinned files, label entries and a
	 * blank cell.
	 */
	public static class Grid {

		public static final String FILE = "Images/Grid/File.gif";
		public static final String FILE_CHECKEDOUT = "Images/Grid/FileCheckedOut.gif";
		public static final String FILE_CHECKEDOUT_MULTIPLE = "Images/Grid/FileCheckedOutMultiple.gif";
		public static final String FILE_CHECKEDOUT_SHARED = "Images/Grid/FileCheckedOutShared.gif";
		public static final String FILE_CHECKEDOUT_SHARED_MULTIPLE = "Images/Grid/FileCheckedOutSharedMultiple.gif";
		public static final String FILE_SHARED = "Images/Grid/FileShared.gif";
		public static final String FILE_PINNED = "Images/Grid/Pinned.gif";
		public static final String LABEL = "Images/Grid/label.gif";
		
		public static final String BLANK = "Images/Grid/blank.gif";
	}

}
