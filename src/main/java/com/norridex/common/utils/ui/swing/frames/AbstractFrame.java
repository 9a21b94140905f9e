package com.norridex.common.utils.ui.swing.frames;

import com.norridex.common.utils.generic.Preferences;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Abstract base class for JFrames
 * <p/>
 * Adds a feature enabling the user to keep the Dialog's current size as minimum size
 */
public abstract class AbstractFrame extends JFrame {
    private static final Logger log = Logging.getLogger(AbstractFrame.class);
    private BundleHelper bundleHelperInternal = BundleHelper.getInstance(AbstractFrame.class.getClassLoader(), "javautils");

    protected Preferences prefs = null;

    protected Dimension minSize = null;

    protected AbstractFrame.MyComponentAdapter autoResizer;

    public AbstractFrame(String title) {
        super(title);

        // create prefs instance
        prefs = Preferences.userNodeForPackage(this.getClass());

        // set frame icon
        setIconImage(bundleHelperInternal.getImageIconFromBundle("icon.cumulus").getImage());
    }

    /**
     * Keep the current size as minimum size. That size is checked on a ComponentResize event.
     */
    public void keepMinimumSize() {
        // The size at call time becomes the floor; calling this before pack() or setSize() would
        // record whatever size the frame has then.
        minSize = getSize();
        // A later call replaces the listener of an earlier one.
        removeComponentListener(autoResizer);
        autoResizer = new MyComponentAdapter(this);
        addComponentListener(autoResizer);
    }

    /**
     * Purpose:
     * It might be necessary to check if we have to force the visible (?)
     * size of the dialog to be compliant with min size settings
     */
    public void checkSize() {
        if (autoResizer != null) {
            // Runs the resize check directly with a synthetic event, so the floor is applied
            // without waiting for a real resize.
            autoResizer.componentResized(new ComponentEvent(this, 0));
        }
    }

    public void showDialog() {
        // load dialog position from Preferences
        ComponentHelper.restoreComponentPosition(this);

        setVisible(true);
    }

    public void showDialogAndKeepMinimumSize() {
        showDialogAndKeepMinimumSize(null);
    }

    public void showDialogAndKeepMinimumSize(Dimension minsize) {
        // pack() must come first so the preferred layout size is the starting point that minsize
        // can only enlarge.
        pack();

        if (minsize != null) {
            Dimension packSize = getSize();
            // A width or height of -1 in minsize means "no floor" for that axis; e.g. (400, -1)
            // over a packed 300x200 gives 400x200.
            if ((minsize.width != -1) && (packSize.width < minsize.width)) packSize.width = minsize.width;
            if ((minsize.height != -1) && (packSize.height < minsize.height)) packSize.height = minsize.height;
            setSize(packSize);
        }

        // Records the size set above as the floor, so the user can never shrink the frame below
        // the packed or enlarged size.
        keepMinimumSize();

        // Position is restored after sizing, so the saved position applies to the final size.
        showDialog();
    }

    /**
     * Pushes the frame back to at least minSize and at least its preferred size whenever it is
     * resized.
     */
    private static class MyComponentAdapter extends ComponentAdapter {
        private final AbstractFrame frame;

        private MyComponentAdapter(AbstractFrame frame) {
            this.frame = frame;
        }

        public void componentResized(ComponentEvent e) {
            if (frame.minSize != null) {
                // find affected dimension if any
                Dimension toSet = null;
                Dimension currentSize = e.getComponent().getSize();
                // Null here means the current size already meets minSize on both axes.
                Dimension resultMinSize = buildLargestDimension(currentSize, frame.minSize);
                if (resultMinSize != null) {
                    // here the actual size & minimal size differ.
                    Dimension dimension = buildLargestDimension(resultMinSize, e.getComponent().getPreferredSize());
                    // Takes the larger of minSize and preferred size per axis; e.g. min 400x300,
                    // preferred 350x500 gives 400x500.
                    toSet = dimension == null ? resultMinSize : dimension;
                } else {
                    toSet = buildLargestDimension(currentSize, e.getComponent().getPreferredSize());
                }

                // if something is different than current size get it back out of the trouble
                if (toSet != null) {
                    if (log.isDebugEnabled())
                        log.debug("setting frame " + frame.getClass().getName() + " to new size " + toSet);

                    // setSize fires another resize event, which finds nothing to change and stops,
                    // so this does not loop.
                    frame.setSize(toSet);
                }
            }
        }

        /**
         * Returns size1 with any axis raised to size2's value where size2 is larger, or null when
         * size1 is already at least size2 on both axes.
         */
        private Dimension buildLargestDimension(Dimension size1, Dimension size2) {
            Dimension result = null;
            if (size1.width < size2.width) {
                result = new Dimension(size2.width, size1.height);
            }
            if (size1.height < size2.height) {
                if (result == null)
                    result = new Dimension(size1.width, size2.height);
                else
                    result.height = size2.height;
            }

            return result;
        }
    }

}
