/*
 * Holds table rows as a list of row objects and column headers as a string array, and serves them
 * to Swing tables, while subclasses decide how a row object yields a cell value and what class
 * each column has. Column edits rebuild the array and fire a structure-changed event. Row edits
 * change the list and fire an insert, update, delete or data-changed event naming the rows
 * touched, so views such as TableSorter can follow. A list given to a constructor is kept as the
 * row list, not copied.
 */
package com.norridex.common.utils.ui.swing.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class DefaultTableModel extends AbstractTableModel
{
  protected String[]  columnNames = null;
  /**
   * Public, so callers can change it directly, but only changes made through this class's methods
   * fire events; a row's index is its position in this list.
   */
  public    List      rowData     = null;

  protected DefaultTableModel()
  {
    columnNames = new String[0];
    rowData     = new ArrayList();
  }

  protected DefaultTableModel(List data)
  {
    columnNames = new String[0];
    rowData     = data;
  }

  public DefaultTableModel(String[] colNames)
  {
    columnNames = colNames;
    rowData     = new ArrayList();
  }

  public DefaultTableModel(String[] colNames, List data)
  {
    columnNames = colNames;
    if (data != null)
      rowData = data;
    else
      rowData = new ArrayList();
  }

  /**
   * The given array is kept as is, and listeners rebuild their columns from it.
   */
  public void setColumns(String[] names)
  {
    columnNames = names;
    fireTableStructureChanged();
  }

  public void addColumn(String name)
  {
    String[]  newColumns = new String[columnNames.length + 1];
    System.arraycopy(columnNames, 0, newColumns, 0, columnNames.length);
    newColumns[newColumns.length - 1] = name;
    columnNames = newColumns;
    fireTableStructureChanged();
  }

  public void insertColumn(String name, int pos)
  {
    // Any position past the end appends: with columns A,B and pos 5 the result is A,B,name; pos
    // equal to the length appends through the else branch.
    if (pos > columnNames.length)
    {
      addColumn(name);
    }
    else
    {
      // Example: A,B,C with X at 1 copies A, sets X at 1 and shifts B,C to 2 and 3, giving
      // A,X,B,C.
      String[]  newColumns = new String[columnNames.length + 1];
      // Spalten vor pos:
      System.arraycopy(columnNames, 0, newColumns, 0, pos);
      newColumns[pos] = name;
      // Spalten nach pos
      System.arraycopy(columnNames, pos, newColumns, pos + 1, columnNames.length - pos);
      columnNames = newColumns;
      fireTableStructureChanged();
    }
  }

  public void removeColum(int pos)
  {
      // Example: A,B,C with pos 1 copies A, then C into slot 1, giving A,C; when pos is the last
      // column the second copy is skipped.
      String[]  newColumns = new String[columnNames.length - 1];
      // Spalten vor pos:
      System.arraycopy(columnNames, 0, newColumns, 0, pos);
      // Spalten nach pos:
      if (pos < newColumns.length)
        System.arraycopy(columnNames, pos  + 1, newColumns, pos, columnNames.length - pos - 1);
      columnNames = newColumns;
      fireTableStructureChanged();
  }

  /**
   * The first row cannot move up, so it returns false and changes nothing.
   */
  public boolean moveUp(int row)
  {
    if (row > 0)
    {
      Object oldRowElement = rowData.get(row);
      rowData.set(row, rowData.get(row - 1));
      rowData.set(row - 1, oldRowElement);
      // Wir melden nur Änderungen dieser beiden Zeilen:
      fireTableRowsUpdated(row - 1 , row);
      return true;
    }
    return false;
  }

  /**
   * Removes the row first, then reinserts it at target within the shortened list. Example: rows
   * A,B,C,D with row 0 and target 2 give B,C,A,D. Only targets inside the list pass the check.
   */
  public boolean moveToRow(int row, int target)
  {
    if (row > -1 && target > -1 && target < rowData.size())
    {
      Object oldRowElement = rowData.remove(row);
      Object[] core = rowData.toArray();
      Object[] move = new Object[core.length + 1];
      rowData.clear();
      // Elemente vor target:
      System.arraycopy(core, 0, move, 0, target);
      // Element an Position target:
      move[target] = oldRowElement;
      // Elemente nach target:
      System.arraycopy(core, target, move, target + 1, core.length - target);
      rowData.addAll(Arrays.asList(move));
      fireTableRowsUpdated(0, rowData.size());
      return true;
    }
    return false;
  }

  public boolean moveDown(int row)
  {
    // The last row has no row below it, so it and negative rows return false.
    if (row > -1 && row < rowData.size() - 1 )
    {
      Object oldRowElement = rowData.get(row);
      rowData.set(row, rowData.get(row + 1));
      rowData.set(row + 1, oldRowElement);
      // Wir melden nur Änderungen dieser beiden Zeilen:
      fireTableRowsUpdated(row , row + 1);
      return true;
    }
    return false;
  }

  public String getColumnName(int col)
  {
    return columnNames[col].toString();
  }

  public int getRowCount()
  {
    return rowData.size();
  }

  public int getColumnCount()
  {
    return columnNames.length;
  }

  /**
   * Rows outside the list give null instead of throwing; TableSorter maps unknown view rows to -1,
   * which ends here.
   */
  public Object getValueAt(int row, int col)
  {
    if (row >= 0 && row < rowData.size())
    {
      Object obj = rowData.get(row);
      return extractSingleValue(obj, col);
    }
    else
      return null;
  }

  /**
   * Subclasses turn one row object into the value shown in column col.
   */
  public abstract Object extractSingleValue(Object obj, int col);

  public abstract Class getColumnClass(int col);

  public boolean isCellEditable(int row, int col)
  {
    return false;
  }

  /**
   * The cell event fires even when storeValue is left as the empty default and nothing is stored.
   */
  public void setValueAt(Object value, int row, int col)
  {
    Object obj = rowData.get(row);
    storeValue(obj, value, col);
    fireTableCellUpdated(row, col);
  }

  // Dummy, kann in Subclass überschrieben werden:
  public void storeValue(Object obj, Object value, int col)
  {
  }

  /**
   * The event names the new last index: a list of 3 rows grows to 4 and reports row 3.
   */
  public void addElement(Object element)
  {
    rowData.add(element);
    // TableModelEvent feuern:
    fireTableRowsInserted(rowData.size() - 1, rowData.size() - 1);
  }

  public void addElements(Collection coll)
  {
    // Example: 5 rows plus 3 new ones report rows 5 to 7; an empty collection fires no event.
    int length = coll.size();
    if (length > 0)
    {
      int first = rowData.size();
      rowData.addAll(coll);
      // TableModelEvent feuern:
      fireTableRowsInserted(first, first + (length - 1));
    }
  }

  public void insertElement(Object element, int pos)
  {
    if (pos > -1 && pos <= rowData.size())
    {
      // The element goes into the same list, so a list passed to a constructor stays shared.
      rowData.add(pos, element);
      // TableModelEvent feuern:
      fireTableRowsInserted(pos, pos);
    }
  }

  public void changeElement(int row, Object data)
  {
    if (row >= 0 && row < rowData.size() )
    {
      rowData.set(row, data);
      fireTableRowsUpdated(row, row);
    }
  }

  public void removeElement(int row)
  {
    if (row >= 0 && row < rowData.size())
    {
      rowData.remove(row);
      // TableModelEvent feuern:
      fireTableRowsDeleted(row, row);
    }
  }

  /**
   * The index is read before removal because the delete event needs it; remove(Object) drops the
   * same first equal element that indexOf found.
   */
  public void removeElement(Object rowElement)
  {
    int index = rowData.indexOf(rowElement);
    if (index < 0)
      return;
    rowData.remove(rowElement);
    // TableModelEvent feuern:
    fireTableRowsDeleted(index, index);
  }

  public Object getElement(int row)
  {
    if (row >= 0 && row < rowData.size())
      return rowData.get(row);
    return null;
  }

  /**
   * Every equal element is removed and their positions are not tracked, so listeners get a full
   * data-changed event.
   */
  public void removeElements(Collection userRemoved)
  {
    rowData.removeAll(userRemoved);
    fireTableDataChanged();
  }

  /**
   * Returns -1 when no row equals entry.
   */
  public int findPosition(Object entry)
  {
    return rowData.indexOf(entry);
  }

  public void clear()
  {
    rowData.clear();
    fireTableDataChanged();
  }

}
