/*
 * Defines what a tree node's payload supplies: a display name, an optional panel and popup menu,
 * actions, edit handling and drag-and-drop hooks; NodeContentImpl gives default answers, and
 * IconNode holds instances as user objects.
 */
package com.norridex.common.utils.ui.swing.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDropEvent;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public interface INodeContent
{
	////////////////////////////////////////////////////////////////////////////////////////////
	//
	// METHODS
	//
	////////////////////////////////////////////////////////////////////////////////////////////

	String getName();
	/**
	 * IconNode.setUserObject passes a String here, so an edited label becomes the new name.
	 */
	void setName(String newName);
	JPanel getJPanel();
	JPopupMenu getJPopupMenu();
	boolean supportsJPopupMenu();
	boolean supportsJPanel();
	boolean supportsDragAndDrop();
	boolean isEditable();
	/**
	 * NodeContentEditor calls this after an edit stops; false makes the editor put the previous
	 * name back.
	 */
	boolean handleEditResult();
	String toString();

	Action[] getActions();
	Action[] getRemoveActions();

	/////////////////////////////////////////////////////////////////////////////
	//
	// INodeContentDnD
	//
	/////////////////////////////////////////////////////////////////////////////

	Object getDnDObject();

	/**
	 * Returns this node's supported flavors.
	 */
	DataFlavor[] getDnDFlavors();

	/**
	 * DnD support
	 */
	void dragDropEnd(DragSourceDropEvent event);

	/** 
	 * DnD support
	 */
	boolean supportsDnDropFor(DataFlavor[] currentDataFlavors, int dropAction);

	/**
	 * DnD support
	 */
	void handleDrop(Transferable newValue)
			throws Exception;
}
