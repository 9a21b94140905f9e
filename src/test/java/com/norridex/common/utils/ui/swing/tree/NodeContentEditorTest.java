package com.norridex.common.utils.ui.swing.tree;

import static com.norridex.common.utils.ui.swing.SwingTestSupport.onEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.runOnEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class NodeContentEditorTest {

	/** Editable content that takes any name but an empty one. */
	static class Folder extends NodeContentImpl {
		Folder(String name) {
			super(name);
		}

		public boolean isEditable() {
			return true;
		}

		public boolean handleEditResult() {
			return getName().length() > 0;
		}
	}

	static class Fixed extends NodeContentImpl {
		Fixed(String name) {
			super(name);
		}
	}

	private static void rename(JTree tree, IconNode node, JTextField field, String name) {
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.startEditingAtPath(path);
		field.setText(name);
		tree.stopEditing();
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
		runOnEdt(() -> rename(tree, docs, field, ""));
		assertEquals("papers", docs.getNodeContent().getName());
		runOnEdt(() -> rename(tree, system, field, "renamed"));
		assertEquals("system", system.getNodeContent().getName());
		assertFalse(tree.isEditing());
	}
}
