package com.norridex.common.utils.ui.swing.tree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * IconNode represents a node of a JTree holding an {@link INodeContent}
 * and an optional icon. Only other IconNodes are accepted as children and parent.
 */
public class IconNode extends DefaultMutableTreeNode
{

///////////////////////////////////////////////////////////////////////////
//
// PROPIERTIES
//
///////////////////////////////////////////////////////////////////////////
    protected Icon icon;
    /**
     * Set by no code in this class; only icon is assigned by the constructors and setIcon.
     */
    protected String iconName;

///////////////////////////////////////////////////////////////////////////
//
// CREATOR/DESTRUTOR
//
///////////////////////////////////////////////////////////////////////////

    public IconNode()
    {
    	// The cast to INodeContent picks the public constructor, not the private Object one.
    	this(null);
    }


    public IconNode(INodeContent userObject)
    {
    	this(userObject, true, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // METHODS
    //
    ///////////////////////////////////////////////////////////////////////////

    public IconNode(INodeContent userObject, boolean allowsChildren, Icon icon)
    {
    	super(userObject, allowsChildren);
    	
    	this.icon = icon;
    }


	/**
	 * Private and empty so that nodes cannot be built around an arbitrary Object.
	 */
	private IconNode(Object userObject)
	{
	}

	private IconNode(Object userObject, boolean allowsChildren)
	{
	}

    /**
     * This method sets the icon
     */
    public void setIcon( Icon icon)
    {
        this.icon = icon;
    }

    /**
     * get the icon
     */
    public Icon getIcon()
    {
        return(this.icon);
    }
    
    
    public INodeContent getNodeContent()
    {
    	 // Throws ClassCastException if a user object other than INodeContent got in, for example
    	 // through the DefaultMutableTreeNode constructor.
    	 return (getUserObject() != null ? (INodeContent)getUserObject() : null);
    }
    
    public void setNodeContent(INodeContent nodeContent)
    {
    	setUserObject(nodeContent);
    }    

    /** 
     * Sets the user <code>object</code> of this node, which must be an INodeContent.
     * There is an important exception to this rule: if the given object is a
     * String, it is taken as the new name of the current node content, differently 
     * from DefaultMutableTreeNode behavior. Any other object is ignored.
     * 
     * @param userObject the Object that constitutes this node's
     *        user object
     */
    @Override
    public void setUserObject(Object userObject)
    {
    	// JTree's editor sends back the edited text as a String; that text renames the content
    	// instead of replacing it. With no content, the String is dropped.
    	if (userObject instanceof String)
     	{
    		INodeContent iNodeContent = (INodeContent)getUserObject();
    		if (iNodeContent != null)
    			iNodeContent.setName((String)userObject);
     	}
    	else if (userObject instanceof INodeContent)
     	{
    		// Any other type, null included, is silently ignored, so a user object cannot be
    		// cleared through this method.
    		super.setUserObject(userObject);
     	}
    }


	public void insert(MutableTreeNode newChild, int childIndex)
	{
    	// Children that are not IconNodes are dropped without an exception, as in add and
    	// setParent.
    	if (newChild instanceof IconNode)
    		super.insert(newChild, childIndex);
	}


	public void setParent(MutableTreeNode newParent)
	{
    	// null must pass so that a node can be detached when it is removed from its parent.
    	if (newParent == null || newParent instanceof IconNode)
    		super.setParent(newParent);
	}


	public void add(MutableTreeNode newChild)
	{
    	if (newChild instanceof IconNode)
    		super.add(newChild);
	}


}
