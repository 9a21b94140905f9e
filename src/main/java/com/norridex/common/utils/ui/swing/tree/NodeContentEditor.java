package com.norridex.common.utils.ui.swing.tree;

import com.norridex.common.utils.log.Logging;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Text editor for IconNode names. It remembers the node and its old name so that the edit can be
 * judged and undone once it ends.
 */
public class NodeContentEditor extends DefaultCellEditor
{
////////////////////////////////////////////////////////////////////////////////
//
// Log
//
////////////////////////////////////////////////////////////////////////////////
	private static final Logger log = Logging.getLogger(NodeContentEditor.class);

////////////////////////////////////////////////////////////////////////////////
//
//  Properties
//
////////////////////////////////////////////////////////////////////////////////

    protected JTree tree = null;
    protected IconNode currentlyEdited = null;
    private String currentlyEditedPreviousValue = null;


////////////////////////////////////////////////////////////////////////////////
//
//  CTOR
//
////////////////////////////////////////////////////////////////////////////////

    public NodeContentEditor(JTree tree, JTextField textField)
    {
        super(textField);
        this.tree = tree;
        // A single click is enough to start editing.
        clickCountToStart = 1;

    }
    

    ////////////////////////////////////////////////////////////////////////////////
    //
    // TREECELLEDITOR INTERFACE
    //
    ////////////////////////////////////////////////////////////////////////////////
    
    
    public boolean isCellEditable(EventObject anEvent)
    {
        // get the last path component (that's the node)
        TreePath treePath = tree.getSelectionPath();
		// A mouse event is judged by the node under the mouse: only a click on the selected node
		// edits it, a click on another node selects that one.
		if (anEvent instanceof MouseEvent && treePath != null
				&& !treePath.equals(tree.getPathForLocation(((MouseEvent) anEvent).getX(), ((MouseEvent) anEvent).getY())))
		{
			return false;
		}
		if (treePath != null)
		{
	        Object obj = treePath.getLastPathComponent();
	        if (obj != null && obj instanceof IconNode)
	        {
	            IconNode node = (IconNode)obj;
	            INodeContent content = node.getNodeContent();
		        if ((content != null))
		        {
		        	// ok from content
		        	return content.isEditable();
		        }
	        }
	    }
        
        return false;
    }
    
    protected void fireEditingStopped()
    {
        // The superclass notifies listeners first, which makes the tree store the value;
        // IconNode.setUserObject has then already renamed the content.
        super.fireEditingStopped();
        // null when no editing started through getTreeCellEditorComponent, so a second stop does
        // nothing.
        if (currentlyEdited != null)
        {
			log.debug("edited done");
            INodeContent nodeContent = currentlyEdited.getNodeContent();
            // Read only for the log line; handleEditResult reads the name from the content itself.
            String newname = nodeContent.getName();
			log.debug("newName = " + newname);
            if (!nodeContent.handleEditResult())
            {
                // back to prev name, through the model, so the tree fits the row to it again
                tree.getModel().valueForPathChanged(new TreePath(currentlyEdited.getPath()), currentlyEditedPreviousValue);
                tree.revalidate();
                tree.repaint();
            }
            // Cleared in every case so that the next edit starts fresh.
            currentlyEdited = null;
            currentlyEditedPreviousValue = null;
        }
    }

    protected void fireEditingCanceled()
    {
        // On cancel the name was never changed, so nothing is restored.
        super.fireEditingCanceled();
        if (currentlyEdited != null)
        {
            currentlyEdited = null;
            currentlyEditedPreviousValue = null;
        }
    }

    public Component getTreeCellEditorComponent(JTree tree,
                                                Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        // need to store the edited value because when edit is terminated, the node is not
        // in the selection path anymore. Otherwise, the listening action has no access to
        // the content of the node.
        IconNode iconNode = (IconNode) value;
        // Assumes the tree holds only IconNodes with content, or the cast or getName fails.
        currentlyEdited = iconNode;
        currentlyEditedPreviousValue = iconNode.getNodeContent().getName();
        return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
    }
}
