/*
 * Shows a dialog in which the user picks a font family, bold and italic, a point size, a color
 * and, when asked for, underline and strike-through, and hands the result back as a
 * FontDescriptor, or null when not confirmed with OK. A static showDialog builds the dialog; its
 * constructor stores the initial values and calls initComponents, which builds the list,
 * checkboxes, size field, color chooser, optional custom panel, preview label and buttons. Changes
 * in those controls flow through listeners into the preview label and into the shared fields
 * currentFont and currentFontColor, which showDialog reads once setVisible(true) returns. The
 * preview is drawn at the point size scaled to the screen's vertical resolution, while currentFont
 * keeps the plain point size. Underline and strike-through are not font attributes here;
 * EnhancedLabel paints them as one-pixel lines over the text.
 */
package com.norridex.common.utils.ui.swing.widgets.fontchooser;

import com.norridex.common.utils.generic.OSTools;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.obj.Str;
import com.norridex.common.utils.ui.swing.dialogs.AbstractDialog;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.common.utils.ui.swing.helper.LayoutHelper;
import com.norridex.common.utils.ui.swing.widgets.ColorChooser;
import com.norridex.common.utils.ui.swing.widgets.NumbersOnlyTextField;
import com.norridex.cumulus.utils.PlatformUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.Collator;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Font dialog on top of AbstractDialog; the constructor is private, so instances come only from
 * showDialog, which packs, centers, shows and reads it.
 */
public class FontChooser extends AbstractDialog {
    private static final Logger log = Logging.getLogger(FontChooser.class);

    /**
     * Bit flags used by both additionalStyles and additionalStylesMap; NONE sets no bit, so
     * neither extra checkbox appears.
     */
    public static final int STYLE_MAP_NONE = 0;
    public static final int STYLE_MAP_UNDERLINE = 4;
    public static final int STYLE_MAP_STRIKE = 8;

    /**
     * Vertical screen resolution in dots per inch, used to turn points into pixels as size / 72 *
     * dpi; at 96 dpi a 12 point font is shown 16 pixels high.
     */
    private int dpi = PlatformUtils.getVerticalScreenResolution();

    // dialog variables
    private Font initialFont;
    /**
     * Font handed back on OK; starts as initialFont and is replaced by FontStyleChangeListener
     * with the chosen family and style at the unscaled point size.
     */
    private Font currentFont;
    /**
     * Preview label; it is assigned late in initComponents, after the color listener is created,
     * which is why that listener checks it for null.
     */
    private EnhancedLabel sampleLabel;
    private Color initialFontColor;
    /**
     * Color handed back on OK, updated from the color chooser.
     */
    private Color currentFontColor;
    private Color sampleBackgroundColor;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Stays null unless its bit is set in additionalStylesMap, as does underlineBox;
     * initComponents and showDialog test for null before reading either.
     */
    private JCheckBox strikeBox;
    private JCheckBox underlineBox;
    private JCheckBox italicCheckbox;
    private JCheckBox boldCheckbox;
    private JPanel customPanel;
    /**
     * Initial on/off state of the extra styles, as STYLE_MAP_* bits.
     */
    private int additionalStyles;
    /**
     * Which extra style checkboxes are offered, as STYLE_MAP_* bits; for example a map of 12 with
     * styles of 4 shows both boxes with only underline ticked.
     */
    private int additionalStylesMap;
    private BundleHelper bundleHelper;

    /**
     * All fields are set before initComponents runs, because it reads the initial font, colors,
     * style bits and custom panel to fill the controls.
     */
    private FontChooser(Frame parent,
            String title,
            Font initialFont,
            Color fontColor,
            int additionalStyles,
            int additionalStylesMap,
            Color sampleBackgroundColor,
            JPanel customPanel,
            BundleHelper bundleHelper) {
        super(parent, true);

        this.additionalStyles = additionalStyles;
        this.additionalStylesMap = additionalStylesMap;
        this.bundleHelper = bundleHelper;

        setTitle(title);

        this.initialFontColor = fontColor;
        this.currentFontColor = fontColor;
        this.initialFont = initialFont;
        this.currentFont = initialFont;
        this.sampleBackgroundColor = sampleBackgroundColor;
        this.customPanel = customPanel;

        // build dialog content
        initComponents();

        installDefaultClosingActions();
    }

    /**
     * Bundle named javautils from this class's loader, consulted by getResource when the caller's
     * bundle has no text for a key.
     */
    static BundleHelper bundleHelperFallback =
        BundleHelper.getInstance(FontChooser.class.getClassLoader(), "javautils");

    /**
     * Looks a key up in the caller's bundleHelper first and falls back to the shared javautils
     * bundle only when that lookup gives null, so a caller can override single labels;
     * bundleHelper must not be null.
     */
    protected String getResource(String key) {
        String result = bundleHelper.getStringFromBundle(key, true);
        if (result == null) {
            result = bundleHelperFallback.getStringFromBundle(key);
        }
        return result;
    }

    /**
     * Lays the root out on a grid: row 0 holds the font list in column 0 with three times the
     * horizontal weight of the modifier panel in column 1; the custom panel if any, the preview
     * and the buttons each take a full row spanning both columns below.
     */
    protected void initComponents() {
        Container root = getContentPane();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        root.setLayout(gbl);

        // Advanced only for the rows that follow the first, so the preview lands on row 1 without
        // a custom panel and on row 2 with one.
        int rowCounter = 0;

        // font name
        JPanel fontPanel = new JPanel(new BorderLayout());
        // Entries come from buildFontList, so on Windows the list holds only fonts that pass the
        // character check; each row is drawn by MyCellRenderer.
        final JList fontList = new JList(buildFontList());
        fontList.setCellRenderer(new MyCellRenderer(this));
        fontPanel.add(new JScrollPane(fontList));
        fontPanel.setBorder(BorderFactory.createTitledBorder(
                getResource("com.norridex.ui.fontchooser.fontlist.border.label")));
        // Preselects the initial family before any selection listener is attached, so this does
        // not yet touch the preview; the true scrolls the list to it, and a family missing from
        // the list leaves nothing selected.
        fontList.setSelectedValue(initialFont.getFamily(), true);
        LayoutHelper.setGridBagConstraintsAndAdd(root, fontPanel, gbl, gbc,
                new Insets(0, 5, 0, 0), 0, rowCounter, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 3.0, 1.0);

        JPanel fontModifierPanel = new JPanel();
        GridBagLayout gblMod = new GridBagLayout();
        GridBagConstraints gbcMod = new GridBagConstraints();
        fontModifierPanel.setLayout(gblMod);

        // font style
        JPanel fontStyle = new JPanel();
        fontStyle.setLayout(new BoxLayout(fontStyle, BoxLayout.Y_AXIS));
        // Bold and italic start from the initial font's style bits.
        boldCheckbox = new JCheckBox(
                getResource("com.norridex.ui.fontchooser.fontstyle.bold.label"),
                initialFont.isBold());
        fontStyle.add(boldCheckbox);
        italicCheckbox = new JCheckBox(
                getResource("com.norridex.ui.fontchooser.fontstyle.italic.label"),
                initialFont.isItalic());
        fontStyle.add(italicCheckbox);
        // The extra boxes are created only when their bit is in additionalStylesMap and start
        // ticked when the same bit is in additionalStyles.
        if (showUnderline()) {
            underlineBox = new JCheckBox(
                    getResource("com.norridex.ui.fontchooser.underline.label"),
                    isUnderline());
            fontStyle.add(underlineBox);
        }
        if (showStrike()) {
            strikeBox = new JCheckBox(
                    getResource("com.norridex.ui.fontchooser.strike.label"),
                    isStrike());
            fontStyle.add(strikeBox);
        }
        fontStyle.setBorder(BorderFactory.createTitledBorder(
                getResource("com.norridex.ui.fontchooser.fontstyle.border.label")));
        LayoutHelper.setGridBagConstraintsAndAdd(fontModifierPanel, fontStyle, gblMod, gbcMod,
                new Insets(0, 0, 0, 0), 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 1.0);

        // font size
        JPanel fontSize = new JPanel();
        fontSize.setLayout(new BoxLayout(fontSize, BoxLayout.X_AXIS));
        fontSize.add(Box.createHorizontalStrut(5));
        fontSize.add(new JLabel(
                getResource("com.norridex.ui.fontchooser.fontsize.size.label")));
        fontSize.add(Box.createHorizontalStrut(10));
        // Starts with the initial font's point size; its document feeds FontStyleChangeListener.
        final NumbersOnlyTextField fontSizeField = new NumbersOnlyTextField(initialFont.getSize(), 4);
        fontSize.add(fontSizeField);
        fontSize.add(Box.createHorizontalStrut(5));
        fontSize.add(Box.createHorizontalGlue());
        fontSize.setBorder(BorderFactory.createTitledBorder(
                getResource("com.norridex.ui.fontchooser.fontsize.border.label")));
        LayoutHelper.setGridBagConstraintsAndAdd(fontModifierPanel, fontSize, gblMod, gbcMod,
                new Insets(0, 0, 0, 0), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 1.0);

        // font color
        JPanel fontViews = new JPanel();
        GridBagLayout gblFV = new GridBagLayout();
        GridBagConstraints gbcFW = new GridBagConstraints();
        fontViews.setLayout(gblFV);
        {
            JPanel fontColor = new JPanel();
            fontColor.setLayout(new BoxLayout(fontColor, BoxLayout.X_AXIS));
            fontColor.add(Box.createHorizontalStrut(5));
            fontColor.add(new JLabel(
                    getResource("com.norridex.ui.fontchooser.color.label")));
            fontColor.add(Box.createHorizontalStrut(10));
            final ColorChooser colorChooser = new ColorChooser(initialFontColor,
                    getResource("com.norridex.ui.fontchooser.color.label"));
            fontColor.add(colorChooser);
            // Copies each new chooser color into the preview and into currentFontColor.
            colorChooser.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    Color bg = colorChooser.getColor();
                    // The color is kept only once the preview exists; before that neither the
                    // preview nor currentFontColor changes.
                    if (sampleLabel != null) {
                        sampleLabel.setForeground(bg);
                        currentFontColor = bg;
                    }

                    // take care of the z-order
                    toFront();
                }
            });
            fontColor.add(Box.createHorizontalGlue());
            LayoutHelper.setGridBagConstraintsAndAdd(fontViews, fontColor, gblFV, gbcFW,
                    new Insets(0, 0, 2, 5), 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 1.0);

            fontViews.setBorder(BorderFactory.createTitledBorder(
                    getResource("com.norridex.ui.fontchooser.color.border.label")));
            LayoutHelper.setGridBagConstraintsAndAdd(fontModifierPanel, fontViews, gblMod, gbcMod,
                    new Insets(0, 0, 0, 0), 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 1.0);
        }
        // EO font views

        LayoutHelper.setGridBagConstraintsAndAdd(root, fontModifierPanel, gbl, gbc,
                new Insets(0, 5, 0, 5), 1, rowCounter, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0);

        // custom panel
        if (customPanel != null) {
            // Added as given; nothing in this dialog reads values back from it.
            LayoutHelper.setGridBagConstraintsAndAdd(root, customPanel, gbl, gbc, new Insets(0, 5, 0, 5),
                    0, ++rowCounter, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0);
        }

        // font preview
        JPanel previewPanel = new JPanel(new BorderLayout());
        String sampleText = getResource("com.norridex.ui.fontchooser.sample.label");
        sampleLabel = new EnhancedLabel(this, sampleText);
        // The preview starts at the initial size scaled to screen pixels and truncated, e.g. 10
        // points at 96 dpi gives 13.33, shown as 13; FontStyleChangeListener recomputes and clamps
        // it right away.
        sampleLabel.setFont(initialFont.deriveFont((float) ((int) (initialFont.getSize() / 72d * dpi))));
        sampleLabel.setForeground(initialFontColor);
        sampleLabel.setBackground(sampleBackgroundColor);
        sampleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sampleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        // Fixing 75 pixels of height and a preferred width of zero keeps the sample text from
        // widening the dialog.
        sampleLabel.setMinimumSize(new Dimension(0, 75));
        sampleLabel.setPreferredSize(new Dimension(0, 75));
        JScrollPane previewPane = new JScrollPane(sampleLabel);
        // The viewport gets the sample background too, so the area around the label matches it.
        previewPane.getViewport().setBackground(sampleBackgroundColor);
        previewPanel.add(previewPane, BorderLayout.CENTER);
        previewPanel.setBorder(BorderFactory.createTitledBorder(
                getResource("com.norridex.ui.fontchooser.sample.border.label")));
        LayoutHelper.setGridBagConstraintsAndAdd(root, previewPanel, gbl, gbc, new Insets(0, 5, 0, 5),
                0, ++rowCounter, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0);

        // add listeners
        new FontStyleChangeListener(sampleLabel, fontList, boldCheckbox, italicCheckbox, fontSizeField);

        // The preview's extra lines are synced once to the initial box state, then again on every
        // change of the box.
        if (underlineBox != null) {
            sampleLabel.setUnderline(underlineBox.isSelected());
            underlineBox.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    sampleLabel.setUnderline(underlineBox.isSelected());
                }
            });
        }

        if (strikeBox != null) {
            sampleLabel.setStrike(strikeBox.isSelected());
            strikeBox.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    sampleLabel.setStrike(strikeBox.isSelected());
                }
            });
        }

        // buttons
        createDialogButtons();

        // The buttons exist only after createDialogButtons has run, so that call must come before
        // grouping them.
        JPanel buttons = ComponentHelper.createButtonGroup(new JButton[]{okButton, cancelButton});
        LayoutHelper.setGridBagConstraintsAndAdd(root, buttons, gbl, gbc, new Insets(5, 5, 5, 5),
                0, ++rowCounter, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1.0, 1.0);
    }

    /**
     * Bit tests against STYLE_MAP_*, as in the three methods below; any value with bit 4 set, e.g.
     * 12, counts as underline, and bit 8 as strike.
     */
    private boolean showUnderline() {
        return (additionalStylesMap & STYLE_MAP_UNDERLINE) > 0;
    }

    private boolean isUnderline() {
        return (additionalStyles & STYLE_MAP_UNDERLINE) > 0;
    }

    private boolean showStrike() {
        return (additionalStylesMap & STYLE_MAP_STRIKE) > 0;
    }

    private boolean isStrike() {
        return (additionalStyles & STYLE_MAP_STRIKE) > 0;
    }

    /**
     * Both buttons must exist before initComponents groups them.
     */
    private void createDialogButtons() {
        createOkButton();
        createCancelButton();
    }

    /**
     * Uses the base dialog's enter action, then replaces its text; registering it as the root
     * pane's default button lets Enter press it.
     */
    protected void createOkButton() {
        okButton = new JButton(EXECUTE_ENTER_ACTION);
        okButton.setText(getResource("com.norridex.ui.fontchooser.dialog.ok.label"));
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Uses the base dialog's escape action with its label from the bundle.
     */
    protected void createCancelButton() {
        cancelButton = new JButton(EXECUTE_ESCAPE_ACTION);
        cancelButton.setText(getResource("com.norridex.ui.fontchooser.dialog.cancel.label"));
    }

    /**
     * Sorts the platform's family names with the default locale's Collator, so ordering follows
     * that locale's rules, and on Windows keeps only families whose plain 14 point font can show
     * every char of the neededchars resource, which is when canDisplayUpTo returns -1. Elsewhere
     * every family is kept.
     */
    private String[] buildFontList() {
        String[] availableFontFamilyNames = PlatformUtils.getFontFamilyNames();
        Arrays.sort(availableFontFamilyNames, Collator.getInstance());
        String[] result = new String[availableFontFamilyNames.length];
        int resultCounter = 0;
        for (int i = 0; i < availableFontFamilyNames.length; i++) {
            String availableFontFamilyName = availableFontFamilyNames[i];
            /*
             * On windows only fonts are shown that can display the needed
             * chars contained in the resource file.
             */
            if (OSTools.isWin()) {
                Font f = new Font(availableFontFamilyName, Font.PLAIN, 14);
                if (f.canDisplayUpTo(getResource("com.norridex.ui.fontchooser.neededchars")) == -1) {
                    result[resultCounter++] = availableFontFamilyName;
                }
            }
            else {
                result[resultCounter++] = availableFontFamilyName;
            }
        }
        // get rid of the empty values
        String[] realResult = new String[resultCounter];
        // Copies just the resultCounter filled slots; e.g. 200 families with 150 passing the
        // Windows check give a 150 element array, and no fonts give an empty one.
        System.arraycopy(result, 0, realResult, 0, resultCounter);
        return realResult;
    }

    /**
     * Builds the dialog, packs it, and centers it on the parent or, with no parent, through
     * centerWindow before showing it. On OK the result carries currentFont at the plain point
     * size, currentFontColor and the extra box states, false for a box that was not offered;
     * otherwise null is returned.
     */
    public static FontDescriptor showDialog(Frame parent,
            String title,
            Font initialFont,
            Color initialFontColor,
            int additionalStyles,
            int additionalStylesMap,
            Color sampleBackgroundColor,
            JPanel customPanel,
            BundleHelper bundleHelper) {
        FontChooser fc = new FontChooser(parent,
                title,
                initialFont,
                initialFontColor,
                additionalStyles,
                additionalStylesMap,
                sampleBackgroundColor,
                customPanel,
                bundleHelper);
        fc.pack();
        if (parent != null) {
            ComponentHelper.centerWindowToParent(fc, parent);
        }
        else {
            ComponentHelper.centerWindow(fc);
        }
        fc.setVisible(true);

        if (fc.isDoneWithOk()) {
            return new FontDescriptor(fc.currentFont,
                    fc.currentFontColor,
                    fc.underlineBox == null ? false : fc.underlineBox.isSelected(),
                    fc.strikeBox == null ? false : fc.strikeBox.isSelected());
        }
        return null;
    }

    /**
     * Overload with no extra styles and no custom panel; both style bit sets are NONE.
     */
    public static FontDescriptor showDialog(Frame parent,
            String title,
            Font initialFont,
            Color initialFontColor,
            Color sampleBackgroundColor,
            BundleHelper bundleHelper) {
        return showDialog(parent,
                title,
                initialFont,
                initialFontColor,
                STYLE_MAP_NONE,
                STYLE_MAP_NONE,
                sampleBackgroundColor,
                null,
                bundleHelper);
    }

    /**
     * Uses the background of a fresh JLabel, the look and feel's default label color, as the
     * sample background.
     */
    public static FontDescriptor showDialog(Frame parent,
            String title,
            Font initialFont,
            Color initialFontColor,
            int additionalStyles,
            int additionalStylesMap,
            JPanel customPanel,
            BundleHelper bundleHelper) {
        return showDialog(parent,
                title,
                initialFont,
                initialFontColor,
                additionalStyles,
                additionalStylesMap,
                new JLabel().getBackground(),
                customPanel,
                bundleHelper);
    }

    /**
     * No extra styles and the default label background, but with a custom panel.
     */
    public static FontDescriptor showDialog(Frame parent,
            String title,
            Font initialFont,
            Color initialFontColor,
            JPanel customPanel,
            BundleHelper bundleHelper) {
        return showDialog(parent,
                title,
                initialFont,
                initialFontColor,
                STYLE_MAP_NONE,
                STYLE_MAP_NONE,
                new JLabel().getBackground(),
                customPanel,
                bundleHelper);
    }

    /**
     * Passes a null sample background; the cast picks the Color overload, because a bare null
     * would match both the Color and the JPanel six-argument overloads.
     */
    public static FontDescriptor showDialog(Frame parent,
            String title,
            Font initialFont,
            Color initialFontColor,
            BundleHelper bundleHelper) {
        return showDialog(parent, title, initialFont, initialFontColor, (Color) null, bundleHelper);
    }

    /**
     * JLabel that can draw a one-pixel underline and strike-through over its text; setUnderline
     * and setStrike repaint at once so the preview follows the checkboxes.
     */
    private static class EnhancedLabel extends JLabel {
        private final FontChooser fontChooser;
        private boolean underline;
        private boolean strike;

        /**
         * Every constructor starts with both lines off.
         */
        public EnhancedLabel(FontChooser fontChooser, String text, Icon icon, int horizontalAlignment) {
            super(text, icon, horizontalAlignment);
            this.fontChooser = fontChooser;
            underline = false;
            strike = false;
        }

        public EnhancedLabel(FontChooser fontChooser, String text, int horizontalAlignment) {
            super(text, horizontalAlignment);
            this.fontChooser = fontChooser;
            underline = false;
            strike = false;
        }

        public EnhancedLabel(FontChooser fontChooser, String text) {
            super(text);
            this.fontChooser = fontChooser;
            underline = false;
            strike = false;
        }

        public EnhancedLabel(FontChooser fontChooser, Icon image, int horizontalAlignment) {
            super(image, horizontalAlignment);
            this.fontChooser = fontChooser;
            underline = false;
            strike = false;
        }

        public EnhancedLabel(FontChooser fontChooser, Icon image) {
            super(image);
            this.fontChooser = fontChooser;
            underline = false;
            strike = false;
        }

        public EnhancedLabel(FontChooser fontChooser) {
            this.fontChooser = fontChooser;
            underline = false;
            strike = false;
        }

        public boolean isUnderline() {
            return underline;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
            repaint();
        }

        public boolean isStrike() {
            return strike;
        }

        public void setStrike(boolean strike) {
            this.strike = strike;
            repaint();
        }

        /**
         * After the normal label paint, re-runs layoutCompoundLabel with the label's own
         * alignment, insets, icon and text to find where the text was drawn, then fills a
         * rectangle one pixel high across the text width.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            if (underline) {
                Insets i = getInsets();
                FontMetrics fm = g.getFontMetrics();
                Rectangle textRect = new Rectangle();
                Rectangle viewRect = new Rectangle(
                        i.left,
                        i.top,
                        getWidth() - (i.right + i.left),
                        getHeight() - (i.bottom + i.top));
                // The icon-text gap comes from Button.textIconGap and is zero when there is no
                // text.
                SwingUtilities.layoutCompoundLabel(this, fm, getText(), getIcon(),
                        getVerticalAlignment(), getHorizontalAlignment(),
                        getVerticalTextPosition(),
                        getHorizontalTextPosition(),
                        viewRect, new Rectangle(), textRect,
                        getText() == null ?
                                0 : ((Integer) UIManager.get("Button.textIconGap")).intValue());
                // The underline sits at the baseline, textRect.y plus ascent, moved by
                // Button.textShiftOffset; e.g. a text top of 10 and ascent of 20 with offset 0
                // draw it at y 30.
                g.fillRect(textRect.x + ((Integer) UIManager.get("Button.textShiftOffset")).intValue(),
                        textRect.y + fm.getAscent() + ((Integer) UIManager.get("Button.textShiftOffset")).intValue(),
                        textRect.width, 1);
            }

            if (strike) {
                Insets i = getInsets();
                FontMetrics fm = g.getFontMetrics();
                Rectangle textRect = new Rectangle();
                Rectangle viewRect = new Rectangle(
                        i.left,
                        i.top,
                        getWidth() - (i.right + i.left),
                        getHeight() - (i.bottom + i.top));
                SwingUtilities.layoutCompoundLabel(this, fm, getText(), getIcon(),
                        getVerticalAlignment(), getHorizontalAlignment(),
                        getVerticalTextPosition(),
                        getHorizontalTextPosition(),
                        viewRect, new Rectangle(), textRect,
                        getText() == null ?
                                0 : ((Integer) UIManager.get("Button.textIconGap")).intValue());
                // The strike line is the underline position raised by half the ascent; with the
                // same numbers, 30 minus 10 puts it at y 20.
                g.fillRect(textRect.x + ((Integer) UIManager.get("Button.textShiftOffset")).intValue(),
                        textRect.y + fm.getAscent() + ((Integer) UIManager.get("Button.textShiftOffset")).intValue() - (fm.getAscent() / 2),
                        textRect.width, 1);
            }
        }
    }

    /**
     * Read-only result of showDialog: the chosen font at point size, its color and the two extra
     * style flags.
     */
    public static class FontDescriptor {
        private Font font;
        private Color color;
        private boolean underline;
        private boolean strike;

        public FontDescriptor(Font font, Color color, boolean underline, boolean strike) {
            this.font = font;
            this.color = color;
            this.underline = underline;
            this.strike = strike;
        }

        public Font getFont() {
            return font;
        }

        public Color getColor() {
            return color;
        }

        public boolean isUnderline() {
            return underline;
        }

        public boolean isStrike() {
            return strike;
        }

        public String toString() {
            return "FontDescriptor [" +
                    "font=" + font +
                    ", color=" + color +
                    ", underline=" + underline +
                    ", strike=" + strike +
                    ']';
        }
    }

    /**
     * Inner, not static, so it can write the dialog's currentFont and read dpi; each event from
     * the bold and italic boxes, the size field's document or the font list ends in
     * revalidateFont.
     */
    private class FontStyleChangeListener implements ChangeListener, DocumentListener, ListSelectionListener {
        private JLabel label;
        private JList list;
        private final JCheckBox boldCheckbox;
        private final JCheckBox italicCheckbox;
        private JTextField fontSize = null;

        public FontStyleChangeListener(JLabel label,
                JList list,
                JCheckBox boldCheckbox,
                JCheckBox italicCheckbox,
                JTextField fontSize) {
            this.label = label;
            this.list = list;
            this.boldCheckbox = boldCheckbox;
            this.italicCheckbox = italicCheckbox;
            this.fontSize = fontSize;

            // add listeners
            boldCheckbox.addChangeListener(this);
            italicCheckbox.addChangeListener(this);
            fontSize.getDocument().addDocumentListener(this);
            list.addListSelectionListener(this);

            // Syncs once so the preview and currentFont match the controls before any user action;
            // the event argument is not used.
            stateChanged(null);
        }

        public void stateChanged(ChangeEvent e) {
            revalidateFont();
        }

        /**
         * Derives from the label's current font so the family chosen in the list carries over,
         * applying bold and italic from the boxes; currentFont gets the point size and the label
         * the pixel size, both clamped to 4 through 72. E.g. 12 at 96 dpi gives 12 and 16, and 60
         * gives 60 and 80, clamped to 72.
         */
        private void revalidateFont() {
            Font previousFont = label.getFont();
            int size = 12;
            // font size adjusted to label dpi setting
            int realsize = 12;
            // When the field text is not an integer, such as empty while typing, parsing throws
            // and both sizes stay at the default 12, so the preview is drawn at 12 pixels without
            // the dpi scaling or clamping.
            try {
                String text = fontSize.getText();
                size = Integer.parseInt(text);
                // adjust font size to label dpi setting
                realsize = (int) ((size / 72d) * dpi);

                // ignore extreme values
                size = checkSize(size);
                realsize = checkSize(realsize);
            } catch (NumberFormatException e) {
            }

            // currentFont keeps the normal font size.
            currentFont = previousFont.deriveFont((boldCheckbox.isSelected() ? Font.BOLD : 0) |
                    (italicCheckbox.isSelected() ? Font.ITALIC : 0),
                    size);

            // label shows sample with font size adjusted to dpi setting
            label.setFont(previousFont.deriveFont((boldCheckbox.isSelected() ? Font.BOLD : 0) |
                    (italicCheckbox.isSelected() ? Font.ITALIC : 0),
                    realsize));
        }

        /**
         * Clamps to the range 4 through 72: 2 becomes 4, 100 becomes 72.
         */
        private int checkSize(int size) {
            size = size > 72 ? 72 : size;
            size = size < 4 ? 4 : size;
            return size;
        }

        /**
         * Typing into or deleting from the size field recomputes both fonts, as do the other
         * document events.
         */
        public void insertUpdate(DocumentEvent e) {
            revalidateFont();
        }

        public void removeUpdate(DocumentEvent e) {
            revalidateFont();
        }

        public void changedUpdate(DocumentEvent e) {
            revalidateFont();
        }

        /**
         * Resets the label to the newly selected family, plain at size 0, because revalidateFont
         * takes the family from the label's font and then derives the real style and sizes.
         */
        public void valueChanged(ListSelectionEvent e) {
            label.setFont(new Font((String) list.getSelectedValue(), Font.PLAIN, 0));
            revalidateFont();
        }
    }

    /**
     * A single label reused to paint every list row, so its text, colors and state are set anew on
     * each call.
     */
    static class MyCellRenderer extends JLabel implements ListCellRenderer {
        private final FontChooser fontChooser;

        MyCellRenderer(FontChooser fontChooser) {
            this.fontChooser = fontChooser;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            String fontSelection = (String) value;
            setText(fontSelection);

            // On Mac, a name whose first char is not an ASCII letter is replaced by the family a
            // Font built from it reports, and the renderer's font is left alone; elsewhere each
            // name is drawn in its own font at 14 points, so the list previews the fonts.
            if (!Str.isEmpty(fontSelection)) {
                if (OSTools.isMac()) {
                    // the font names need to be corrected on the Mac, unless the
                    // font starts with a latin letter (ugly :-( )
                    char c = fontSelection.charAt(0);
                    if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                        ; // latin font, fine
                    }
                    else {
                        Font f = new Font(fontSelection, Font.PLAIN, 14);
                        setText(f.getFamily());
                    }
                }
                else {
                    setFont(new Font(fontSelection, Font.PLAIN, 14));
                }
            }

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            // A JLabel is not opaque by default, so without this the selection background would
            // not be painted.
            setOpaque(true);

            return this;
        }
    }
}
