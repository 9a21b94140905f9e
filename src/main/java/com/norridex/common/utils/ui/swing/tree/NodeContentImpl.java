/*
 * Default INodeContent that keeps only a name and opts out of everything else: no panel, no popup
 * menu, no drag and drop, not editable, and null for actions and flavors. Subclasses override the
 * parts they support.
 */
package com.norridex.common.utils.ui.swing.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDropEvent;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public abstract class NodeContentImpl
        implements INodeContent
{
	////////////////////////////////////////////////////////////////////////////////////////////
	//
	// PROPERTIES
	//
	////////////////////////////////////////////////////////////////////////////////////////////

	protected String name = null;

/////////////////////////////////////////////////////////////////////////////
//
// CTOR
//
/////////////////////////////////////////////////////////////////////////////
  
	public NodeContentImpl(String name)
	{
		this.name = name;
	}

/////////////////////////////////////////////////////////////////////////////
//
// METHODS
//
/////////////////////////////////////////////////////////////////////////////	
	
	public String getName()
	{
		return name;
	}

	/**
	 * Also reached when IconNode.setUserObject receives a String, including the revert that
	 * NodeContentEditor performs through the tree model.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	public JPanel getJPanel()
	{
		return null;
	}

	public JPopupMenu getJPopupMenu()
	{
		return null;
	}

	public boolean supportsJPopupMenu()
	{
		return false;
	}

	public boolean supportsJPanel()
	{
		return false;
	}

	public boolean supportsDragAndDrop()
	{
		return false;
	}

/////////////////////////////////////////////////////////////////////////////
//
//	INodeContentDnD
//
/////////////////////////////////////////////////////////////////////////////
	
	public Object getDnDObject()
	{
		return null;
	}
	
	/**
	 * Returns this node's supported flavors.
	 */
	public DataFlavor[] getDnDFlavors()
	{
		return null;
	}

	/**
	 * DnD support
	 */
	public void dragDropEnd(DragSourceDropEvent event)
	{
	}

	/** 
	 * DnD support
	 */
	public boolean supportsDnDropFor(DataFlavor[] currentDataFlavors, int dropAction)
	{
		return false;
	}

	/**
	 * DnD support
	 */
	public void handleDrop(Transferable newValue) throws Exception
	{
	}

	/**
	 * False makes NodeContentEditor.isCellEditable refuse every edit of this node.
	 */
	public boolean isEditable()
	{
		return false;
	}

	/**
	 * False makes NodeContentEditor restore the old name, so a subclass that enables editing must
	 * also override this to keep the new one.
	 */
	public boolean handleEditResult()
	{
		return false;
	}
	
    /**
     * DefaultMutableTreeNode.toString delegates to its user object, so this name is the text shown
     * for an IconNode.
     */
    public String toString()
    {
    	return getName();
    }	
    
	public Action[] getActions()
	{
    	// Null, not an empty array; both action getters return null unless overridden.
    	return null;
	}
	
	public Action[] getRemoveActions()
	{
    	return null;
	}

}
