/*
 * Builds a panel that holds a table with a row of action buttons below it and, in moveable mode, a
 * column of four move buttons on the right. The tableMode bit flags choose sorting, which wraps
 * the given model in a TableSorter, and moving, which hands row moves to a Mover working on the
 * core model. A selection listener and setEnabled both test each ActionDescriptor against the
 * current selection and then refresh the move buttons. Because the shown model may be sorted, the
 * selection accessors map view rows to data rows before reading elements from the core model.
 */
package com.norridex.common.utils.ui.swing.widgets.actiontable;

import com.norridex.common.utils.concurrency.SwingWorker;
import com.norridex.common.utils.generic.OSTools;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.dialogs.splashs.ProgressSplash;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.common.utils.ui.swing.tables.DefaultHeaderRenderer;
import com.norridex.common.utils.ui.swing.tables.DefaultTableModel;
import com.norridex.common.utils.ui.swing.tables.SortHeaderRenderer;
import com.norridex.common.utils.ui.swing.tables.Table;
import com.norridex.common.utils.ui.swing.tables.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Provides a wrapper for the default Swing table component. Takes advantage of the enhanced capabilities offerd by the
 * {@see com.norridex.common.utils.ui.swing.tables} package.
 */
public class ActionTable extends JPanel {
  private static final Logger log = Logging.getLogger(ActionTable.class);

  /**
   * Bit flags combined into tableMode; MODE_SORTABLE | MODE_MOVEABLE, which is 3, turns on both
   * sorting and the move buttons.
   */
  public static final int MODE_NORMAL = 0x00;
  public static final int MODE_SORTABLE = 0x01;
  public static final int MODE_MOVEABLE = 0x02;
  private static final int MOVE_TO_BEGINNING = 0;
  private static final int MOVE_UP = 1;
  private static final int MOVE_DOWN = 2;
  private static final int MOVE_TO_END = 3;
  /**
   * Run on a double-click over a row; when it is null, no double-click listener is installed.
   */
  Action dblClickAction;
  private int selectionMode;
  private BundleHelper bundleHelper;
  /**
   * Shared bundle that getResource and getResourceImageIcon fall back to when the bundleHelper
   * given to the constructor yields nothing.
   */
  static BundleHelper bundleHelperFallback = BundleHelper.getInstance(ActionTable.class.getClassLoader(),"javautils");
  /**
   * The model the table actually shows: the TableSorter wrapping coreTableModel in sortable mode,
   * otherwise coreTableModel itself, so view-row indexes refer to this model.
   */
  TableModel tableModel;
  /**
   * The unwrapped model given to the constructor; element lookups and moves go through it using
   * data-row indexes.
   */
  private DefaultTableModel coreTableModel;
  /**
   * ActionDescriptor objects; one button is created for each, in list order.
   */
  private List actions;
  Table table;
  private int tableMode;
  /**
   * Filled with the four move buttons by createMoveButtons; stays empty when the table is not
   * moveable.
   */
  private List internalButtons = new ArrayList(4);
  private Mover mover = null;
  private KeyListener tableKeyListener = null;
  /**
   * userResized turns true once the user drags a column border, and from then on the listeners
   * stop optimizing column sizes.
   */
  boolean showProgress = true, userResized = false;
  private JScrollPane scrollPane;
  private JButton upToTop, downToEnd, down, up;
  /**
   * Gate set by setMoveButtonsEnabled; while false, the move buttons stay disabled even when rows
   * are selected.
   */
  private boolean internalButtonsEnabled = true;

  public ActionTable(DefaultTableModel tableModel, int tableMode, List actions, int selectionMode, BundleHelper bundleHelper) {
    this(tableModel, tableMode, actions, null, selectionMode, bundleHelper);
  }

  /**
   * The fields are stored before initComponents runs because it reads selectionMode,
   * dblClickAction and, through isSortable and isMoveable, tableMode; the mover stays a
   * DefaultMover until setMover replaces it.
   */
  public ActionTable(DefaultTableModel tableModel, int tableMode, List actions, Action dblClickAction, int selectionMode, BundleHelper bundleHelper) {
    this.dblClickAction = dblClickAction;
    this.selectionMode = selectionMode;
    this.bundleHelper = bundleHelper;
    this.coreTableModel = tableModel;
    this.tableModel = tableModel;
    this.tableMode = tableMode;
    this.actions = actions;
    mover = new DefaultMover();
    initComponents(tableModel, tableMode, actions);
  }

  /**
   * Only sorts of tables with more than 100 rows ever show the splash, so this flag has no effect
   * on smaller tables.
   */
  public void setProgressSplashEnabled(boolean enabled) {
    showProgress = enabled;
  }

  /**
   * Wires the header renderer and sort listener, the optional move buttons, the model, the scroll
   * pane, the sizing listeners, double-click handling, the action buttons and the selection
   * listener. The model is set after the sorter wrap so the table shows the sorter and not the raw
   * model.
   */
  protected void initComponents(DefaultTableModel tableModel, int tableMode, List actions) {
    this.setLayout(new BorderLayout());
    table = new Table();
    table.setSelectionMode(selectionMode);
    // Client property that Swing's JTable reads to end a cell edit when the table loses focus.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    table.doLayout();
    this.tableModel = tableModel;
    final JTableHeader header = table.getTableHeader();
    if (isSortable()) {
      header.setDefaultRenderer(new SortHeaderRenderer());
      // From here on tableModel is the sorted view, and view rows must be mapped through it to
      // reach data rows in coreTableModel.
      this.tableModel = new TableSorter(tableModel);
      table.getTableHeader().addMouseListener(
        new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e)) {
              // Converts the clicked x position into a model column index; a click past the last
              // column gives -1 and is ignored.
              int column = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(e.getX()));
              if (column != -1) {
                // Only a Frame ancestor is passed to the splash as its owner; any other kind of
                // window leaves the owner null.
                final Window window = SwingUtilities.getWindowAncestor(ActionTable.this);
                Frame frame = null;
                if (window instanceof Frame) {
                  frame = (Frame) window;
                }
                final ProgressSplash ps = new ProgressSplash(frame, true, getResource("com.norridex.ui.actiontable.action.progress.sorting"), getResource("com.norridex.ui.actiontable.action.progress.sorting.title"));
                ps.setIndeterminate(true);
                // The worker's construct does the sort, and finished hides the splash, tells the
                // table the data changed so the rows redraw in their new order, repaints the
                // header for the sort indicator and brings the window back to the front.
                SwingWorker worker = new SwingWorker() {
                  public Object construct() {
                    ((TableSorter) ActionTable.this.tableModel).swappedSort(column);
                    return null;
                  }

                  public void finished() {
                    ps.setDone(true);
                    ps.setVisible(false);
                    ((TableSorter) ActionTable.this.tableModel).fireTableDataChanged();
                    header.repaint();
                    if (window != null) {
                      window.toFront();
                    }
                  }
                };
                worker.start();
                // The splash is shown only after the worker starts, and only when showProgress is
                // on and there are more than 100 rows; otherwise the sort runs with no visible
                // progress.
                if (showProgress && table.getRowCount() > 100) {
                  ps.setVisible(true);
                }
              }
            }
          }
        });
    } else {
      header.setDefaultRenderer(new DefaultHeaderRenderer());
    }
    // createMoveButtons finishes by disabling the buttons, which matches the empty selection at
    // start-up.
    if (isMoveable()) {
      createMoveButtons();
    }
    table.setModel(this.tableModel);
    ComponentHelper.evenlySpaceColumns(table, tableModel);
    // With the vertical scrollbar always present, the viewport width stays the same whatever the
    // row count.
    scrollPane = new JScrollPane(table,
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Column sizes are optimized when the panel gets an ancestor and whenever the viewport is
    // resized, until the user resizes a column by hand.
    addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent event) {
        if (!userResized) {
          optimizeTableSize();
        }
      }

      //not interested in removal or move
      public void ancestorRemoved(AncestorEvent event) {
      }

      public void ancestorMoved(AncestorEvent event) {
      }
    });
    scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        if (!userResized) {
          optimizeTableSize();
        }
      }
    });
    // A header drag counts as a user resize only when a column is being resized; dragging to
    // reorder columns leaves userResized unchanged.
    table.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        if (table.getTableHeader().getResizingColumn() != null) {
          userResized = true;
        }
      }
    });
    // The action gets this panel as its event source and is not told the clicked row, so it has to
    // read the selection from the table itself.
    if (dblClickAction != null) {
      table.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            int row = table.rowAtPoint(e.getPoint());
            // Double-clicks below the last row give row -1 and are ignored, as are clicks while
            // the action is disabled.
            if (row > -1 && dblClickAction.isEnabled()) {
              // The command is read from the action's command key value and may be null.
              dblClickAction.actionPerformed(new ActionEvent(ActionTable.this, ActionEvent.ACTION_PERFORMED, (String) dblClickAction.getValue(Action.ACTION_COMMAND_KEY)));
            }
          }
        }
      });
    }
    // Action buttons sit in one horizontal row, pushed to the right by the leading glue and
    // separated by 5-pixel struts.
    JPanel fieldListActionPanel = new JPanel();
    fieldListActionPanel.setLayout(new BoxLayout(fieldListActionPanel, BoxLayout.X_AXIS));
    fieldListActionPanel.add(Box.createHorizontalGlue());
    Iterator iterator = actions.iterator();
    while (iterator.hasNext()) {
      ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();
      fieldListActionPanel.add(Box.createHorizontalStrut(5));
      Action action = actionDescriptor.getAction();
      // Each action starts in the state an empty selection would give it, so actions that need a
      // selection begin disabled.
      action.setEnabled(actionDescriptor.isActive(new int[0]));
      JButton actionButton = new JButton(action);
      fieldListActionPanel.add(actionButton);
    }
    ComponentHelper.setButtonMargin(fieldListActionPanel, new Insets(1, 5, 1, 5));
    // On Mac the buttons keep their own sizes; elsewhere they are given common minimum sizes.
    if (!OSTools.isMac()) {
      ComponentHelper.setMinimumCommonButtonSizes(fieldListActionPanel);
    }
    fieldListActionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));

    JPanel tableAndActionsContainer = new JPanel(new BorderLayout());
    tableAndActionsContainer.add(scrollPane, BorderLayout.CENTER);
    tableAndActionsContainer.add(fieldListActionPanel, BorderLayout.SOUTH);
    add(tableAndActionsContainer, BorderLayout.CENTER);
    table.getSelectionModel().
      addListSelectionListener(new ListSelectionListener() {
        // While the table is disabled, every action and move button is turned off whatever the
        // selection; otherwise each descriptor decides from the selected rows.
        public void valueChanged(ListSelectionEvent e) {
          // These are view rows, but isActive only looks at how many there are, so no mapping is
          // needed.
          int[] selection = table.getSelectedRows();
          Iterator iterator = actions.iterator();
          while (iterator.hasNext()) {
            ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();
            actionDescriptor.getAction().setEnabled(table.isEnabled() && actionDescriptor.isActive(selection));
          }
          // The move buttons are enabled only while the table is enabled and a row is selected.
          setInternalButtons(table.isEnabled() && selection.length > 0);
        }
      });
  }

  /**
   * Public so callers can re-run sizing themselves; unlike the listeners, this call ignores
   * userResized.
   */
  public void optimizeTableSize() {
    ComponentHelper.optimizeTableSize(table, scrollPane, tableModel);
  }

  /**
   * Looks in the caller's bundle first and falls back to the shared bundle when that returns null.
   */
  protected String getResource(String key) {
    String result = bundleHelper.getStringFromBundle(key, true);
    if (result == null) {
      result = bundleHelperFallback.getStringFromBundle(key);
    }
    return result;
  }

  /**
   * Any exception from the caller's bundle is swallowed and treated like a missing image, so the
   * fallback bundle is still tried.
   */
  protected ImageIcon getResourceImageIcon(String key) {
    ImageIcon result = null;
    try {
      result = bundleHelper.getImageIconFromBundle(key);
    } catch (Exception e) {
      // ignored
    }
    if (result == null) {
      result = bundleHelperFallback.getImageIconFromBundle(key);
    }
    return result;
  }

  /**
   * Builds the vertical column of move buttons on the panel's east side. Each button hands the
   * move to the mover together with the core model, then refreshes the button states because the
   * selected rows may now sit at the top or bottom.
   */
  private void createMoveButtons() {
    JPanel fieldSortingActionPanel = new JPanel();
    fieldSortingActionPanel.setLayout(new BoxLayout(fieldSortingActionPanel, BoxLayout.Y_AXIS));
    upToTop = new JButton(getResourceImageIcon("com.norridex.ui.actiontable.movetop.image"));

    upToTop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mover.moveUpToBeginning(ActionTable.this, coreTableModel);
        setInternalButtons(isEnabled());
      }
    });
    fieldSortingActionPanel.add(upToTop);
    fieldSortingActionPanel.add(Box.createVerticalStrut(5));
    up = new JButton(getResourceImageIcon("com.norridex.ui.actiontable.moveup.image"));
    up.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mover.moveUp(ActionTable.this, coreTableModel);
        setInternalButtons(isEnabled());
      }
    });
    fieldSortingActionPanel.add(up);
    fieldSortingActionPanel.add(Box.createVerticalStrut(5));
    down = new JButton(getResourceImageIcon("com.norridex.ui.actiontable.movedown.image"));
    down.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mover.moveDown(ActionTable.this, coreTableModel);
        setInternalButtons(isEnabled());
      }
    });
    fieldSortingActionPanel.add(down);
    fieldSortingActionPanel.add(Box.createVerticalStrut(5));
    downToEnd = new JButton(getResourceImageIcon("com.norridex.ui.actiontable.movebottom.image"));
    fieldSortingActionPanel.add(downToEnd);
    downToEnd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mover.moveDownToEnd(ActionTable.this, coreTableModel);
        setInternalButtons(isEnabled());
      }
    });

    fieldSortingActionPanel.add(Box.createVerticalGlue());
    // On Mac the move buttons get 1-pixel margins; elsewhere their margins are left as they are.
    if (System.getProperty("os.name").indexOf("Mac") > -1) {
      ComponentHelper.setButtonMargin(fieldSortingActionPanel, new Insets(1, 1, 1, 1));
    }
    ComponentHelper.setMinimumCommonButtonSizes(fieldSortingActionPanel);
    fieldSortingActionPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    add(fieldSortingActionPanel, BorderLayout.EAST);
    internalButtons.add(upToTop);
    internalButtons.add(up);
    internalButtons.add(down);
    internalButtons.add(downToEnd);
    // Starts disabled because no row is selected yet.
    setInternalButtons(false);
  }

  public JTable getTable() {
    return table;
  }

  public DefaultTableModel getCoreTableModel() {
    return coreTableModel;
  }

  /**
   * Does nothing unless the table is moveable. false disables all four buttons. true enables all
   * four in sortable mode, subject only to internalButtonsEnabled; otherwise the up buttons need
   * the first selected row to be past row 0 and the down buttons need the last selected row to be
   * before the last row. Example: with 5 rows and rows 1 to 4 selected, up and top are enabled,
   * down and bottom are disabled.
   */
  private void setInternalButtons(boolean b) {
    if (isMoveable()) {
      if (!b) {
        Iterator iterator = internalButtons.iterator();
        while (iterator.hasNext()) {
          JButton jButton = (JButton) iterator.next();
          jButton.setEnabled(b);
        }
      } else {
        if (isSortable()) {
          up.setEnabled(internalButtonsEnabled);
          upToTop.setEnabled(internalButtonsEnabled);
          down.setEnabled(internalButtonsEnabled);
          downToEnd.setEnabled(internalButtonsEnabled);
        } else {
          int[] rows = table.getSelectedRows();
          if (rows.length > 0) {
            // getSelectedRows returns rows in increasing order, so its first and last entries
            // bound the selection.
            boolean isNotFirstRow = rows[0] != 0;
            up.setEnabled(isNotFirstRow && internalButtonsEnabled);
            upToTop.setEnabled(isNotFirstRow && internalButtonsEnabled);
            boolean isNotLastRow = rows[rows.length - 1] < tableModel.getRowCount() - 1;
            down.setEnabled(isNotLastRow && internalButtonsEnabled);
            downToEnd.setEnabled(isNotLastRow && internalButtonsEnabled);
          } else {
            up.setEnabled(false);
            upToTop.setEnabled(false);
            down.setEnabled(false);
            downToEnd.setEnabled(false);
          }
        }
      }
    }
  }

  /**
   * In sortable mode, passing true enables the buttons even with no selection, since
   * setInternalButtons checks the selection only for unsorted tables.
   */
  public void setMoveButtonsEnabled(boolean enabled) {
    internalButtonsEnabled = enabled;
    setInternalButtons(enabled);
  }

  /**
   * Bit test on tableMode; sortable and moveable can be set together.
   */
  protected boolean isSortable() {
    return (tableMode & MODE_SORTABLE) == MODE_SORTABLE;
  }

  protected boolean isMoveable() {
    return (tableMode & MODE_MOVEABLE) == MODE_MOVEABLE;
  }

  /**
   * Returns the selected rows as indexes into the core model. In sortable mode each view row is
   * mapped through the sorter in place, so the result keeps view order rather than data order; for
   * example, view rows 0 and 1 might come back as 7 and 2.
   */
  public int[] getSelectedRowsInDefaultTableModel() {
    int[] rows = table.getSelectedRows();
    if (rows.length == 0) {
      return rows;
    }
    if (isSortable()) {
      TableSorter tableSorter = (TableSorter) tableModel;
      for (int i = 0; i < rows.length; i++) {
        rows[i] = tableSorter.viewRowToDataRow(rows[i]);
      }
      return rows;
    } else {
      return rows;
    }
  }

  /**
   * Maps the lowest selected view row to its data row; returns -1 when nothing is selected.
   */
  public int getSelectedRowInDefaultTableModel() {
    int row = table.getSelectedRow();
    if (row == -1) {
      return row;
    }
    if (isSortable()) {
      row = ((TableSorter) tableModel).viewRowToDataRow(row);
    }
    return row;
  }

  /**
   * Returns null when nothing is selected; otherwise the core-model element behind the lowest
   * selected view row.
   */
  public Object getSelectedEntry() {
    int pos = table.getSelectedRow();
    if (pos == -1) {
      return null;
    }
    if (isSortable()) {
      pos = ((TableSorter) tableModel).viewRowToDataRow(pos);
    }
    return coreTableModel.getElement(pos);
  }

  /**
   * One element per selected row, in view order; an empty selection gives an empty array.
   */
  public Object[] getSelectedEntries() {
    int[] pos = table.getSelectedRows();
    Object[] result = new Object[pos.length];
    for (int i = 0; i < pos.length; i++) {
      int po = pos[i];
      if (isSortable()) {
        po = ((TableSorter) tableModel).viewRowToDataRow(po);
      }
      result[i] = coreTableModel.getElement(po);
    }
    return result;
  }

  /**
   * pos is a view row and is mapped to a data row before the lookup.
   */
  public Object getEntry(int pos) {
    if (isSortable()) {
      pos = ((TableSorter) tableModel).viewRowToDataRow(pos);
    }
    return coreTableModel.getElement(pos);
  }

  public void setSelectedEntry(Object entry) {
    setSelectedEntry(entry, false);
  }

  public void setSelectedEntry(Object entry, boolean autoscroll) {
    setSelectedEntries(new Object[]{entry}, autoscroll);
  }

  /**
   * Finds each entry's data position in the core model, maps it to a view row in sortable mode and
   * adds it to the selection; a position of -1 is skipped. With autoscroll, the positions are
   * sorted and the first one that is not -1, the topmost selected view row, is scrolled into view:
   * view positions 5, -1, 2 sort to -1, 2, 5, so row 2 is scrolled to.
   */
  public void setSelectedEntries(Object[] entries, boolean autoscroll) {
    int[] pos = new int[entries.length];
    for (int i = 0; i < entries.length; i++) {
      Object entry = entries[i];
      pos[i] = coreTableModel.findPosition(entry);
    }
    // convert from Data pos to view pos
    boolean sortable = isSortable();
    ListSelectionModel selectionModel = table.getSelectionModel();
    // Clearing first makes the new entries replace the current selection instead of adding to it.
    selectionModel.clearSelection();
    for (int i = 0; i < pos.length; i++) {
      int po = pos[i];
      if (po != -1) {
        if (sortable) {
          po = ((TableSorter) tableModel).dataRowToViewRow(po);
          pos[i] = po;
        }
        selectionModel.addSelectionInterval(po, po);
      }
    }
    if (autoscroll) {
      Arrays.sort(pos);
      int i = 0;
      for (; i < pos.length && pos[i] == -1; i++)
        ;
      if (i < pos.length)
        table.scrollRectToVisible(table.getCellRect(pos[i],
          0, true));
    }
  }

  public void setSelectedEntryAndMakeVisible(Object entry) {
    setSelectedEntry(entry, true);
  }

  public void setSelectedEntryAndMakeVisible(Object[] entries) {
    // A null array is treated as empty, which just clears the selection.
    setSelectedEntries(entries != null ? entries : new Object[0], true);
  }

  /**
   * Also enables or disables the table, the move buttons and each action, and switches the table
   * and viewport background between the look-and-feel's disabled combo-box color and its normal
   * table color. An action ends up enabled only when enabled is true and its descriptor accepts
   * the current selection.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    table.setEnabled(enabled);
    int[] selection = table.getSelectedRows();
    setInternalButtons(enabled);
    Iterator iterator = actions.iterator();
    while (iterator.hasNext()) {
      ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();
      boolean onWithSel = actionDescriptor.isActive(selection);
      actionDescriptor.getAction().setEnabled(enabled && onWithSel);
    }
    if (!enabled) {
      Color disabledBGColor = UIManager.getColor("ComboBox.disabledBackground");
      table.setBackground(disabledBGColor);
      scrollPane.getViewport().setBackground(disabledBGColor);
    } else {
      Color enabledBGColor = UIManager.getColor("Table.background");
      table.setBackground(enabledBGColor);
      scrollPane.getViewport().setBackground(enabledBGColor);
    }
  }

  /**
   * Replaces the handler used by the four move buttons; the next click uses it.
   */
  public void setMover(Mover moveListener) {
    mover = moveListener;
  }

  /**
   * Keeps at most one listener installed through this method: the previous one is removed before
   * the new one is added, and since AWT ignores a null listener, passing null only removes the
   * previous one.
   */
  public void setKeyListener(KeyListener keyListener) {
    if (tableKeyListener != null) {
      table.removeKeyListener(tableKeyListener);
    }
    tableKeyListener = keyListener;
    table.addKeyListener(keyListener);
  }
}
