/*
 * Modal dialog for picking a date from a month grid. The constructors load the given date, or the
 * current time when it is null, into cal and its mirror fields, then build the header, a 7x7 grid
 * of buttons and the OK/Cancel row, and draw the month. Arrow clicks shift cal by months or years
 * and redraw both header and grid; a day click sets cal's day of month and redraws the grid. cal
 * is the only selection state, and getSelectedDate returns its time.
 */
package com.norridex.common.utils.ui.swing.widgets.datechooser;

import com.norridex.common.utils.obj.Str;
import com.norridex.common.utils.ui.swing.dialogs.AbstractDialog;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.common.utils.ui.swing.helper.LayoutHelper;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DateChooser
	extends AbstractDialog
	implements ActionListener, MouseListener
{
	private int year;
	private int month;
	private int day;

	/**
	 * Holds the selected date, time of day included; every drawing and navigation method reads
	 * from or moves this calendar.
	 */
	private Calendar cal;

	private JLabel labelLeft, labelLeftYear, labelRight, labelRightYear, labelMonth;
	/**
	 * Forty-nine buttons in seven rows of seven: indices 0-6 show weekday names, and indices 7-48
	 * are day cells filled by drawDays.
	 */
	private JButton days[] = null;

	/**
	 * Together with year, picks the cell drawn bold and grey; drawDays compares day of year rather
	 * than day of month.
	 */
	private int dayofyear;
	/**
	 * The default label colours, copied in initResources, restore cells that are not selected.
	 */
	private Color backgroundColor;
	private Color foregroundColor;
	private final static Color selectionBackgroundColor = Color.lightGray;

	private SimpleDateFormat monthYearFormatter = new SimpleDateFormat("MMMM yyyy");
	private JButton okButton;
	private JButton cancelButton;

	private String okLabel;
	private String cancelLabel;
	

	public DateChooser(JFrame parent, String title, String okLabel, String cancelLabel, Date d)
	{
		super(parent, true);
		initComponents(okLabel, cancelLabel, title, d);
		installDefaultClosingActions();
	}


	public DateChooser(JDialog parent, String title, String okLabel, String cancelLabel, Date d)
	{
		super(parent, true);
		initComponents(okLabel, cancelLabel, title, d);
		installDefaultClosingActions();
	}


	private void initComponents(String okLabel, String cancelLabel, String title, Date d)
	{
		this.okLabel = okLabel;
		this.cancelLabel = cancelLabel;
		setTitle(title);
		Date now = new Date();

		// cal must be set before initComponents(), because the weekday header reads its first day
		// of the week and drawMonthYearHeader formats its time.
		cal = Calendar.getInstance();
		cal.setTime(now);

		if (d == null)
		{
			this.year = cal.get(Calendar.YEAR);
			this.month = cal.get(Calendar.MONTH);
			this.day = cal.get(Calendar.DAY_OF_MONTH);
			this.dayofyear = cal.get(Calendar.DAY_OF_YEAR);
		}
		else
		{
			cal.setTime(d);
			this.year = cal.get(Calendar.YEAR);
			this.month = cal.get(Calendar.MONTH);
			this.day = cal.get(Calendar.DAY_OF_MONTH);
			this.dayofyear = cal.get(Calendar.DAY_OF_YEAR);
		}

		initResources();
		initComponents();

		drawMonthYearHeader();
		drawDays();
	}

	protected void initResources()
	{
		JLabel test = new JLabel();
		backgroundColor = test.getBackground();
		foregroundColor = test.getForeground();
	}

	protected void initComponents()
	{
		JPanel monthYearChooser = createMonthYearChooser();
		JPanel days = createDayPanel();
		// This call must come after createDayPanel, because it writes into the days array that
		// createDayPanel allocates.
		createDayNamesPanel();

		Container contentPane = getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		contentPane.setLayout(gbl);
		// Rows 0, 1 and 2 hold header, grid and buttons; only the grid gets vertical weight, so it
		// takes any extra height.
		LayoutHelper.setGridBagConstraintsAndAdd(contentPane, monthYearChooser, gbl, gbc, new Insets(5, 5, 5, 5), 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.0);
		LayoutHelper.setGridBagConstraintsAndAdd(contentPane, days, gbl, gbc, new Insets(0, 5, 0, 5), 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0);
		
		createOkButton();
		createCancelButton();
		JPanel buttons = ComponentHelper.createButtonGroup(new JButton[] { okButton, cancelButton });
		ComponentHelper.setMinimumCommonButtonWidth(buttons);
		LayoutHelper.setGridBagConstraintsAndAdd(contentPane, buttons, gbl, gbc, new Insets(5, 5, 5, 5), 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 1.0, 0.0);
	}

	private void createDayNamesPanel()
	{ 
		int firstDayOfWeek = cal.getFirstDayOfWeek();

		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
		// getShortWeekdays is indexed by Calendar constants (SUNDAY = 1 ... SATURDAY = 7), so day
		// can index it directly.
		String dayNames[] = dateFormatSymbols.getShortWeekdays();

		int day = firstDayOfWeek;
		for (int i = 0; i < 7; ++i)
		{
			if (day == Calendar.SUNDAY)
			{
				days[i].setText("<html><b>" + dayNames[day] + "</b></html>");
			}
			else
				days[i].setText(dayNames[day]);

			// Wraps SATURDAY (7) to SUNDAY (1); with Monday first, the columns read Monday to
			// Saturday, then a bold Sunday.
			if (day < Calendar.SATURDAY)
				day++;
			else
				day = day - 6;
		}
	}

	private void drawDays()
	{
		// A clone lets the walk through the month leave cal unchanged.
		Calendar tmpCalendar = (Calendar) cal.clone();

		int firstDayOfWeek = tmpCalendar.getFirstDayOfWeek();

		// start at the first day of the month
		tmpCalendar.set(Calendar.DAY_OF_MONTH, 1);

		// Counts the blank cells before day 1. Example: weeks start Monday (2) and the 1st is a
		// Sunday (1), so 1 - 2 = -1, plus 7 gives 6 blanks.
		int firstDay = tmpCalendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;

		if (firstDay < 0)
			firstDay = firstDay + 7;

		// Records the same time of day one month later as the loop bound, then steps back, so the
		// loop visits each day of the month once.
		tmpCalendar.add(Calendar.MONTH, 1);

		Date firstDayInNextMonth = tmpCalendar.getTime();

		tmpCalendar.add(Calendar.MONTH, -1);

		// Starts after the weekday row; at most 6 blanks plus 31 days fill index 43, so the 49
		// cells always suffice.
		int i = 7;

		for (; i < firstDay + 7; ++i)
		{
			days[i].setVisible(false);
			days[i].setText("");
			days[i].setActionCommand("");
		}

		Date day = tmpCalendar.getTime();

		int n = 0;

		while (day.before(firstDayInNextMonth))
		{
			// actionPerformed parses this day number back when the cell is clicked.
			days[i + n].setActionCommand(String.valueOf(n + 1));
			days[i + n].setVisible(true);

			if ((tmpCalendar.get(Calendar.DAY_OF_YEAR) == this.dayofyear) && (tmpCalendar.get(Calendar.YEAR) == this.year))
			{
				days[i + n].setText("<html><b>" + Integer.toString(n + 1) + "</b></html>");
				days[i + n].setBackground(selectionBackgroundColor);
			}
			else
			{
				days[i + n].setText(Integer.toString(n + 1));
				days[i + n].setForeground(foregroundColor);
				days[i + n].setBackground(backgroundColor);
			}

			if (n + 1 == this.day)
			{

			}

			n++;
			tmpCalendar.add(Calendar.DAY_OF_MONTH, 1);
			day = tmpCalendar.getTime();
		}

		// set all other days invisible
		for (int k = n + i; k < 49; ++k)
		{
			days[k].setVisible(false);
			days[k].setActionCommand("");
			days[k].setText("");
		}
	}

	private JPanel createDayPanel()
	{
		JPanel dayPanel = new JPanel(new GridLayout(0, 7));
		days = new JButton[49];
		int x, y;

		for (y = 0; y < 7; y++)
		{
			for (x = 0; x < 7; x++)
			{
				int index = x + (7 * y);

				if (y == 0)
				{
					// Header cells drop every mouse listener added to them, including the button
					// UI's own, and never take focus, so they show names but cannot be pressed.
					days[index] =
						new JButton() { public void addMouseListener(MouseListener l) { } public boolean isFocusable() { return false; } };
				}
				else
				{
					days[index] = new JButton("");
					// Only day cells report clicks to this dialog.
					days[index].addActionListener(this);
				}

				days[index].setHorizontalAlignment(JLabel.RIGHT);
				days[index].setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3));
				days[index].setFocusPainted(false);
				days[index].setBorderPainted(false);
				dayPanel.add(days[index]);
			}
		}
		return dayPanel;
	}

	private JPanel createMonthYearChooser()
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel wahl = new JPanel(gbl);

		// Columns 0 to 4 are <, <<, month name, >>, >; each arrow label sends its clicks to
		// mouseClicked.
		labelLeft = new JLabel("<");
		labelLeft.addMouseListener(this);
		LayoutHelper.setGridBagConstraintsAndAdd(wahl, labelLeft, gbl, gbc, new Insets(3, 8, 3, 2), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);

		labelLeftYear = new JLabel("<<");
		labelLeftYear.addMouseListener(this);
		LayoutHelper.setGridBagConstraintsAndAdd(wahl, labelLeftYear, gbl, gbc, new Insets(3, 2, 3, 5), 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);

		labelMonth = new JLabel();
		labelMonth.setHorizontalAlignment(JLabel.CENTER);
		labelMonth.addMouseListener(this);
		// Only the month label has horizontal weight, so it takes the spare width and keeps the
		// arrows at the edges.
		LayoutHelper.setGridBagConstraintsAndAdd(wahl, labelMonth, gbl, gbc, new Insets(3, 5, 3, 5), 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.0);

		labelRightYear = new JLabel(">>");
		labelRightYear.addMouseListener(this);
		LayoutHelper.setGridBagConstraintsAndAdd(wahl, labelRightYear, gbl, gbc, new Insets(3, 5, 3, 2), 3, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);

		labelRight = new JLabel(">");
		labelRight.addMouseListener(this);
		LayoutHelper.setGridBagConstraintsAndAdd(wahl, labelRight, gbl, gbc, new Insets(3, 2, 3, 8), 4, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);

		wahl.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));
		return wahl;
	}

	private void drawMonthYearHeader()
	{
		labelMonth.setText("<html><b>" + monthYearFormatter.format(cal.getTime()) + "</b></html>");

		// Packs only when the dialog is narrower than it prefers, so a longer month name widens it
		// but the dialog never shrinks.
		Dimension currentSize = getSize();
		Dimension preferredSize = getPreferredSize();
		if (currentSize.getWidth() < preferredSize.getWidth())
			pack();
	}


	protected void createOkButton()
	{
		okButton = new JButton(EXECUTE_ENTER_ACTION);
		okButton.setText(okLabel);
		// Makes OK the root pane's default button, so Enter triggers it.
		getRootPane().setDefaultButton(okButton);
	}


	protected void createCancelButton()
	{
		cancelButton = new JButton(EXECUTE_ESCAPE_ACTION);
		cancelButton.setText(cancelLabel);
	}


	public void setDay(int d)
	{
		// Clamps the requested day into 1 through the month's length.
		if (d < 1)
			d = 1;

		Calendar tmpCalendar = (Calendar) cal.clone();

		// Moving to the 1st before adding a month avoids clamping. Example: from 31 Jan 2024, 1
		// Jan + 1 month = 1 Mar, minus a day gives 29 Feb, so the maximum is 29.
		tmpCalendar.set(Calendar.DAY_OF_MONTH, 1);
		tmpCalendar.add(Calendar.MONTH, 1);
		tmpCalendar.add(Calendar.DAY_OF_MONTH, -1);

		int maxDaysInMonth = tmpCalendar.get(Calendar.DAY_OF_MONTH);

		if (d > maxDaysInMonth)
			d = maxDaysInMonth;

		cal.set(Calendar.DAY_OF_MONTH, d);

		this.dayofyear = cal.get(Calendar.DAY_OF_YEAR);
		this.day = cal.get(Calendar.DAY_OF_MONTH);
		// The header is not redrawn, because the month and year stay the same.
		drawDays();
	}

	public void moveMonth(int move)
	{
		// Calendar.add clamps the day and carries the year. Example: 31 Mar + 1 gives 30 Apr, and
		// Dec + 1 gives Jan of the next year, so every mirror field is read again.
		cal.add(Calendar.MONTH, move);
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		this.dayofyear = cal.get(Calendar.DAY_OF_YEAR);
		this.day = cal.get(Calendar.DAY_OF_MONTH);
		drawMonthYearHeader();
		drawDays();
	}

	public void moveYear(int move)
	{
		// A leap day clamps as well: 29 Feb 2024 + 1 year gives 28 Feb 2025.
		cal.add(Calendar.YEAR, move);
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		this.dayofyear = cal.get(Calendar.DAY_OF_YEAR);
		this.day = cal.get(Calendar.DAY_OF_MONTH);
		drawMonthYearHeader();
		drawDays();
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		// Blank cells carry an empty command and are skipped; a command that is not a number is
		// ignored.
		if (!Str.isEmpty(cmd))
		{
			try
			{
				int day = Integer.parseInt(cmd);
				setDay(day);
			}
			catch (NumberFormatException e1)
			{
			}
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		// The right button widens each step: on single arrows it moves one year instead of one
		// month, and on double arrows ten years instead of one.
		if (e.getSource() == labelRight)
		{
			if (ComponentHelper.isRightMouseButton(e))
				moveYear(1);
			else
				moveMonth(1);
		}
		else if (e.getSource() == labelLeft)
		{
			if (ComponentHelper.isRightMouseButton(e))
				moveYear(-1);
			else
				moveMonth(-1);
		}
		else if (e.getSource() == labelRightYear)
		{
			if (ComponentHelper.isRightMouseButton(e))
				moveYear(10);
			else
				moveYear(1);
		}
		else if (e.getSource() == labelLeftYear)
		{
			if (ComponentHelper.isRightMouseButton(e))
				moveYear(-10);
			else
				moveYear(-1);
		}
	}

	/**
	 * MouseListener requires this method; only clicks are handled.
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	
	public Date getSelectedDate()
	{
		// Returns cal's time whether the dialog closed with OK or Cancel; callers check the
		// dialog's outcome themselves.
		return cal.getTime();
	}

}
