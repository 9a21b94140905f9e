package com.norridex.common.utils.ui.swing.tables;

import com.norridex.common.utils.log.Logging;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * A sorter for TableModels. The sorter has a model (conforming to TableModel)
 * and itself implements TableModel. TableSorter does not store or copy
 * the data in the TableModel, instead it maintains a map from the row indexes
 * of the view to the row indexes of the model. As requests are made of the
 * sorter (like getValueAt(row, col)) they are passed to the underlying model
 * after the row numbers have been translated via the internal mapping array.
 * This way, the TableSorter appears to hold another copy of the table
 * with the rows in a different order.
 *
 * TableSorter registers itself as a listener to the underlying model, just
 * as the JTable itself would.
 * Events recieved from the model are examined, sometimes manipulated
 * (typically widened), and then passed on to the TableSorter's listeners
 * (typically the JTable).
 */
public class TableSorter
    extends AbstractTableModel
    implements TableModelListener
{
  /**
   * Wraps a DefaultTableModel and keeps view2pos, where entry i is the model row shown at view row
   * i.
   */
  private static final Logger log = Logging.getLogger(TableSorter.class);

  protected  DefaultTableModel  m_dataModel;
  protected int                 m_sortCol;
  protected boolean             m_sortAsc;
  /**
   * Holds one Integer per model row; every model row index should appear exactly once, or lookups
   * return wrong rows.
   */
  protected Vector              view2pos;
  protected Collator            localeCollator = Collator.getInstance(Locale.getDefault());

  /**
   * Sorts ascending by column 0 right away, so the table starts in sorted order.
   */
  public TableSorter(DefaultTableModel model)
  {
    m_dataModel = model;
    reInitSorter();
    m_dataModel.addTableModelListener(this);
    m_sortAsc = true;
    m_sortCol = 0;
    // ohne diese Anweisung wird die Tabelle nicht sortiert:
    sort(0, true);
  }

  /**
   * A negative sortCol leaves the rows in model order.
   */
  public TableSorter(DefaultTableModel model, int sortCol)
  {
    m_dataModel = model;
    reInitSorter();
    m_dataModel.addTableModelListener(this);
    m_sortAsc = true;
    m_sortCol = sortCol;
    if (m_sortCol > -1)
      sort(m_sortCol, true);
  }

  public boolean getSortAsc()
  {
    return m_sortAsc;
  }

  public int getSortColumn()
  {
    return m_sortCol;
  }

  public TableModel getModel()
  {
    return m_dataModel;
  }

  /**
   * Clicking the same column again flips the direction; a new column always starts ascending. No
   * event is fired, so listeners must be told to repaint separately.
   */
  public void swappedSort(int column)
  {
    // Sortierrichtung wechseln, falls es wieder die Spalte ist:
    if (column == m_sortCol)
      m_sortAsc = ! m_sortAsc;
    else
      m_sortAsc = true;

    m_sortCol = column;
    // Jetzt kann sortiert werden:
    Collections.sort(view2pos, new ColumnComperator(m_sortCol, m_sortAsc));
  }

  public void sort(int column, boolean ascending)
  {
    m_sortCol  = column;
    m_sortAsc   = ascending;
    Collections.sort(view2pos, new ColumnComperator(m_sortCol, m_sortAsc));
  }

  public void resort()
  {
    Collections.sort(view2pos, new ColumnComperator(m_sortCol, m_sortAsc));
  }

  /**
  * Reinitialiesiert den Sorter. Soll aufgerufen werden, wenn sich die
  * Position der Daten geändert hat!
  */
  public void reInitSorter()
  {
    // Identity mapping: view row i shows model row i, discarding any previous sort.
    view2pos = new Vector();
    for (int i = 0; i < m_dataModel.getRowCount(); i++)
    {
      view2pos.addElement(new Integer(i));
    }
  }

  public int viewRowToDataRow(int viewIndex)
  {
    if (viewIndex >= 0 && viewIndex < view2pos.size())
      return ((Integer) view2pos.elementAt(viewIndex)).intValue();
    else
      return -1;
  }

  /**
   * Linear search over the mapping; returns -1 when the model row is not mapped.
   */
  public int dataRowToViewRow(int dataIndex)
  {
    int   viewIndex = 0;
    int   count = view2pos.size();
    int   index;

    while (viewIndex < count)
    {
      index = ((Integer) view2pos.elementAt(viewIndex)).intValue();
      if (index == dataIndex)
        return viewIndex;
      viewIndex++;
    }
    return -1;
  }

  /**
    * By default, implement TableModel by forwarding all calls
    * to the model.
    */
  public Object getValueAt(int row, int column)
  {
    return m_dataModel.getValueAt(viewRowToDataRow(row), column);
  }

  public void setValueAt(Object value, int row, int column)
  {
    m_dataModel.setValueAt(value, viewRowToDataRow(row), column);
  }

  public int getRowCount()
  {
    return (m_dataModel == null) ? 0 : m_dataModel.getRowCount();
  }

  public int getColumnCount()
  {
    return (m_dataModel == null) ? 0 : m_dataModel.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return m_dataModel.getColumnName(column);
  }

  public Class getColumnClass(int column)
  {
    return m_dataModel.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column)
  {
    return m_dataModel.isCellEditable(viewRowToDataRow(row), column);
  }

  public void tableChanged(final TableModelEvent e)
  {
    switch (e.getType())
    {
      // First drops the deleted model indices, then moves higher indices down by the number of
      // deleted rows. Example: deleting rows 2 to 3 from 6 rows removes 2 and 3 and turns 4 and 5
      // into 2 and 3.
      case TableModelEvent.DELETE:
      {
        // Die Positionen der gelöschten Elemente aus dem Mapping entfernen:
        for (int i = e.getFirstRow(); i <= e.getLastRow(); i++)
        {
          // Die gelöschten Zeilen raus:
          view2pos.remove(new Integer(i));
        }
        // In diesem Fall sollten die Mappings angepasst werden:
        // d.h. alle Positionen hinter der letzten gelöschten Zeile
        // werden um die Anzahl gelöschter Zeilen verringert:
        int diff = e.getLastRow() + 1 // +1 weil lastRow mitgezählt wird
                   - e.getFirstRow();

        for (int i = 0; i < view2pos.size(); i++)
        {
          int oldDataPos = ((Integer) view2pos.get(i)).intValue();

          if (oldDataPos > e.getLastRow())
          {
            int newDataPos = oldDataPos - diff;
            view2pos.set(i, new Integer(newDataPos));
          }
        }
        // A plain event signals that all data changed, because the deleted rows may have sat at
        // any view positions.
        fireTableChanged(new TableModelEvent(this));
        break;
      }
      // New rows are added at the end of the view without sorting. Model rows at or after the
      // first inserted one move down by the number inserted, and the event names the view rows
      // the new entries got.
      case TableModelEvent.INSERT:
      {
        int count = e.getLastRow() + 1 - e.getFirstRow();
        for (int i = 0; i < view2pos.size(); i++)
        {
          int oldDataPos = ((Integer) view2pos.get(i)).intValue();
          if (oldDataPos >= e.getFirstRow())
            view2pos.set(i, new Integer(oldDataPos + count));
        }
        for (int i = e.getFirstRow(); i <= e.getLastRow(); i++)
        {
          view2pos.add(new Integer(i));
        }
         fireTableChanged(new TableModelEvent(this, view2pos.size() - count, view2pos.size() - 1, TableModelEvent.ALL_COLUMNS, e.getType()));
        break;
      }
      // Wenn sich eine oder mehrere Zellen geändert haben,
      // wird sowohl sortiert als auch das Event an
      // die Lauscher weitergeleitet:
      default:
      {
        // Das Mapping neu aufbauen:
        reInitSorter();
        // Neu sortieren (a negative column keeps the model order):
        if (m_sortCol > -1)
          sort(getSortColumn(), getSortAsc());
        // Neuen View anzeigen:
        // Wenn die Struktur verändert wurde
        if (e.getFirstRow() == -1)
          fireTableStructureChanged();
        else
          // Ansonsten alles neu zeichnen:
          fireTableChanged(new TableModelEvent(this));
        break;
      }
    }
  }

  /**
    * This comparator is used to sort the mapped data rows
    */
  private class ColumnComperator
      implements Comparator
  {
    private int m_sortColumn;
    private boolean m_sortAsc;

    public ColumnComperator(int sortColumn, boolean sortAsc)
    {
      m_sortColumn = sortColumn;
      m_sortAsc = sortAsc;
    }

    /**
      * @param o1 DataRow in Model für Data 1
      * @param o2 DataRow in Model für Data 2
      * @return negativ if o1<o2 (bei aufsteigender Sortierung)
      */
    public int compare(Object o1, Object o2)
    {
      int result = 0;

      // Entries are model row numbers; anything else compares equal.
      if (o1 instanceof Integer && o2 instanceof Integer)
      {
        int dataRow1 = ((Integer) o1).intValue();
        int dataRow2 = ((Integer) o2).intValue();

        Class columnClass = m_dataModel.getColumnClass(m_sortColumn);
        Object data1 = getCellData(dataRow1, m_sortColumn);
        Object data2 = getCellData(dataRow2, m_sortColumn);
        // Check for nulls
        if (data1 == null && data2 == null)
        {
          result = 0;
        }
        else if (data1 == null)
        {
          result = -1;
        }
        else if (data2 == null)
        {
          result = 1;
        }
        else
        {
          // Strings use the default locale's collator, so order follows language rules, not char
          // codes.
          if (columnClass.equals(String.class))
          {
            String s1 = (String) data1;
            String s2 = (String) data2;
            result = localeCollator.compare(s1, s2);
          }
          else if (Number.class.isAssignableFrom(columnClass))
          {
            // Numbers are compared by their value, fractions included: 1.2 is before 1.7.
            result = Double.compare(((Number) data1).doubleValue(), ((Number) data2).doubleValue());
          }
          else if (columnClass.equals(Date.class))
          {
            Date d1 = (Date) data1;
            Date d2 = (Date) data2;
            result = d1.compareTo(d2);
          }
          else if (columnClass.equals(Boolean.class))
          {
            boolean b1 = ((Boolean) data1).booleanValue();
            boolean b2 = ((Boolean) data2).booleanValue();

            if (b1 == b2)
            {
              result = 0;
            }
            // Define false < true
            else
            {
              result = b1 ? 1 : -1;
            }
          }

        }
        // Negating reverses all cases, including the null order, so nulls come last in descending
        // order.
        if (!m_sortAsc)
          result = - result;
      }
      return result;
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof ColumnComperator)
      {
        ColumnComperator comp = (ColumnComperator) obj;
        return (m_sortAsc == comp.m_sortAsc) && (m_sortColumn == comp.m_sortColumn);
      }
      else
        return false;
    }

    private Object getCellData(int row, int column)
    {
      return m_dataModel.getValueAt(row, column);
    }
  }

}
