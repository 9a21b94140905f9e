package com.norridex.common.utils.ui.swing.tree;

import static com.norridex.common.utils.ui.swing.SwingTestSupport.onEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.runOnEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Tests that NodeContentEditor renames only editable nodes and starts editing only on a click on
 * the selected node.
 */
public class NodeContentEditorTest {

	/** Editable content that takes any name but an empty one. */
	static class Folder extends NodeContentImpl {
		Folder(String name) {
			super(name);
		}

		public boolean isEditable() {
			return true;
		}

		/**
		 * An empty name is refused; the test expects the previous name to come back.
		 */
		public boolean handleEditResult() {
			return getName().length() > 0;
		}
	}

	static class Fixed extends NodeContentImpl {
		Fixed(String name) {
			super(name);
		}
	}

	/**
	 * All renames share the editor's field, so the text is set after editing starts and committed
	 * by stopEditing.
	 */
	private static void rename(JTree tree, IconNode node, JTextField field, String name) {
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.startEditingAtPath(path);
		field.setText(name);
		tree.stopEditing();
	}

	/** A mouse press in the middle of the node's row. */
	private static void press(JTree tree, IconNode node) {
		Rectangle row = tree.getPathBounds(new TreePath(node.getPath()));
		// The middle of the row bounds lands on the node's label, whatever its indent.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, row.x + row.width / 2, row.y + row.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	private static int width(JTree tree, IconNode node) throws Exception {
		return onEdt(() -> tree.getPathBounds(new TreePath(node.getPath())).width);
	}

	@Test
	public void editsRenameEditableNodesOnly() throws Exception {
		IconNode root = new IconNode(new Folder("root"));
		IconNode docs = new IconNode(new Folder("docs"));
		IconNode system = new IconNode(new Fixed("system"));
		root.add(docs);
		root.add(system);
		JTextField field = new JTextField();
		JTree tree = onEdt(() -> {
			JTree t = new JTree(new DefaultTreeModel(root));
			t.setEditable(true);
			t.setCellEditor(new NodeContentEditor(t, field));
			return t;
		});

		runOnEdt(() -> rename(tree, docs, field, "papers"));
		assertEquals("papers", docs.getNodeContent().getName());
		// The row width after a valid rename, to compare with the width after the refused one.
		int width = width(tree, docs);
		runOnEdt(() -> rename(tree, docs, field, ""));
		assertEquals("papers", docs.getNodeContent().getName());
		// the row fits the restored name again
		assertEquals(width, width(tree, docs));
		// Fixed content is not editable: the name stays and no editor is left open.
		runOnEdt(() -> rename(tree, system, field, "renamed"));
		assertEquals("system", system.getNodeContent().getName());
		assertFalse(tree.isEditing());

		// a click is judged by the node under the mouse: with an editable node selected, a click on
		// another node selects it, and only a click on the selected editable node edits it
		runOnEdt(() -> tree.setSelectionPath(new TreePath(docs.getPath())));
		runOnEdt(() -> press(tree, system));
		assertFalse(tree.isEditing());
		assertEquals(new TreePath(system.getPath()), tree.getSelectionPath());
		// The first press on docs only selects it; the second press, on the now selected editable
		// node, starts editing.
		runOnEdt(() -> press(tree, docs));
		assertFalse(tree.isEditing());
		runOnEdt(() -> press(tree, docs));
		assertTrue(tree.isEditing());
	}
}
