package Com.CW.Helpers;

import Com.CW.SSWIIconsFactory;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MyTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * The image is loaded once per renderer instance rather than on every paint.
     */
    ImageIcon myIcon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.CREATE_FOLDER);
    public Component getTreeCellRendererComponent(JTree tree, 
       Object value, 
       boolean selected, boolean expanded, 
       boolean leaf, int row, 
       boolean hasFocus) {
       // The default renderer picks its own icon, so the folder icon is set after it on every call.
       Component c = super.getTreeCellRendererComponent(tree, value, 
           selected, expanded, leaf, 
           row, hasFocus);
       setIcon(myIcon);
       return c;
    }
}
