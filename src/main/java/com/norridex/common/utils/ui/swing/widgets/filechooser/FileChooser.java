package com.norridex.common.utils.ui.swing.widgets.filechooser;

import com.norridex.common.utils.ui.swing.helper.BundleHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * A class to choose a file using the <code>JFileChooser</code> class.
 */
public class FileChooser extends AbstractFileChooser {

	/**
	 * Fallback, default resource bundle helper.
	 */
	static BundleHelper bundleHelperFallback = BundleHelper.getInstance(FileChooser.class.getClassLoader(), "javautils");

	private static final String BUNDLE_PREFIX = "com.norridex.ui.filedialog.";

	private static final String INTERNAL_PREFIX = "FileChooser.";

	private static final String[] GENERIC_BUNDLE_LABELS = { "acceptAllFileFilterText", "allFilesLabelText", "approveOption", "byDateText", "byNameText", "cancelButtonText",
			"cancelButtonToolTipText", "chooseButtonText", "createButtonText", "deleteFileButtonText",
			"detailsViewButtonAccessibleName", "detailsViewButtonToolTipText", "directoryDescriptionText", "fileAttrHeaderText",
			"fileDateHeaderText", "fileNameHeaderText", "fileNameLabelText", "fileSizeHeaderText", "filesLabelText", "filesOfTypeLabelText",
			"fileTypeHeaderText", "foldersLabelText", "homeFolderAccessibleName", "homeFolderToolTipText",
			"listViewButtonAccessibleName", "listViewButtonToolTipText", "lookInLabelText","newFolderAccessibleName",
                        "newFolderButtonText", "newFolderErrorText", "newFolderExistsErrorText",
			"newFolderPromptText", "newFolderTitleText", "newFolderToolTipText", "pathLabelText",
			"renameFileButtonText", "saveInLabelText", "untitledFolderName", "untitledFileName", "upFolderAccessibleName",
			"upFolderToolTipText" };

	static String[] INTERNAL_BUNDLE_LABELS = null;

	/**
	 * Both arrays are built parallel to GENERIC_BUNDLE_LABELS, so index i names the same label in
	 * each. For "cancelButtonText" they hold "FileChooser.cancelButtonText" and
	 * "com.norridex.ui.filedialog.cancelButtonText".
	 */
	static String[] BUNDLE_LABELS = null;
	static {
		INTERNAL_BUNDLE_LABELS = new String[GENERIC_BUNDLE_LABELS.length];
		for (int i = 0; i < GENERIC_BUNDLE_LABELS.length; i++) {
			String label = GENERIC_BUNDLE_LABELS[i];
			INTERNAL_BUNDLE_LABELS[i] = INTERNAL_PREFIX + label;
		}

		BUNDLE_LABELS = new String[GENERIC_BUNDLE_LABELS.length];
		for (int i = 0; i < BUNDLE_LABELS.length; i++) {
			String label = GENERIC_BUNDLE_LABELS[i];
			BUNDLE_LABELS[i] = BUNDLE_PREFIX + label;
		}
	}

	public static final String BUNDLE_DIALOG_TITLE = "com.norridex.ui.filedialog.dialogTitle";

	public static final String BUNDLE_APPROVE_OPTION_TEXT = "com.norridex.ui.filedialog.approveOption";

	boolean directoriesOnly;

	private BundleHelper bundleHelper;

	FileFilter fileFilter;

	public FileChooser(JFrame parent, File file, boolean directoriesOnly, BundleHelper helper) {
		this((Component) parent, file, directoriesOnly, -1, helper);
	}

	public FileChooser(Component parent, File file, boolean directoriesOnly, BundleHelper helper) {
		this(parent, file, directoriesOnly, -1, helper);
	}

	public FileChooser(JFrame parent, File file, boolean directoriesOnly, int columns, BundleHelper bundleHelper) {
		this((Component) parent, file, directoriesOnly, columns, bundleHelper, (FileFilter) null);
	}

	/**
	 * @param parent
	 * @param file
	 * @param columns
	 * @param bundleHelper used to find the text of String resources; if null,
	 *            or if it has no text, the fallback helper is used
	 * @param directoriesOnly if true, only directories can be chosen
	 */
	public FileChooser(Component parent, File file, boolean directoriesOnly, int columns, BundleHelper bundleHelper) {
		this(parent, file, directoriesOnly, columns, bundleHelper, null);
	}

	/**
	 * @param parent
	 * @param file
	 * @param columns
	 * @param bundleHelper used to find the text of String resources; if null,
	 *            or if it has no text, the fallback helper is used
	 * @param directoriesOnly if true, only directories can be chosen
	 * @param fileFilter filter to specify which files to display; may be null
	 */
	public FileChooser(JFrame parent, File file, boolean directoriesOnly, int columns, BundleHelper bundleHelper,
		FileFilter fileFilter) {
		this((Component)parent, file, directoriesOnly, columns, bundleHelper, fileFilter);
	}

	/**
	 * @param parent
	 * @param file
	 * @param columns
	 * @param bundleHelper used to find the text of String resources; if null,
	 *            or if it has no text, the fallback helper is used
	 * @param directoriesOnly if true, only directories can be chosen
	 * @param fileFilter filter to specify which files to display; may be null
	 */
	public FileChooser(Component parent, File file, boolean directoriesOnly, int columns, BundleHelper bundleHelper,
		FileFilter fileFilter) {
		// A null file is shown as an empty text field while the value stays null.
		super(parent, file, file == null ? "" : file.getAbsolutePath(), columns);
		this.directoriesOnly = directoriesOnly;
		this.bundleHelper = bundleHelper;
		this.fileFilter = fileFilter;
	}

	public File getFile() {
		return (File) getValue();
	}

	public void setFile(File file) {
		setValue(file, file == null ? "" : file.getAbsolutePath());
	}

	protected Action getBrowseAction() {
		return new AbstractAction() {

			public void actionPerformed(ActionEvent event) {
				Locale locale = Locale.getDefault();
				// Before each dialog, every label is copied into the global UIManager defaults, so
				// the text also applies to other file choosers in the application.
				for (int i = 0; i < INTERNAL_BUNDLE_LABELS.length; i++) {
					String iLabel = INTERNAL_BUNDLE_LABELS[i];
					String bLabel = BUNDLE_LABELS[i];
					// Bundle text wins. Without it the look-and-feel's own string for the locale
					// is kept, and the put below just writes that string back.
					String stringFromBundle = getResource(bLabel, true);
					if (stringFromBundle == null) {
                        // look up in current L&F with the locale, falling back
                        // to the lookup without locale

                        try {
                        	// The locale-aware getString is looked up by reflection; if that
                        	// lookup or call fails, the lookup without a locale is used.
                        	Method getStringMethod = UIManager.class.getMethod("getString", String.class, Locale.class);
							stringFromBundle = (String) getStringMethod.invoke(null, iLabel, locale);
                        } catch (Exception e) {
                            stringFromBundle = UIManager.getString(iLabel);
                        }
					}
					if (stringFromBundle != null) {
						UIManager.put(iLabel, stringFromBundle);
					}
				}

				// The current value is the start location; null gives the chooser's default
				// directory.
				JFileChooser fc = new JFileChooser((File) FileChooser.this.getValue());
				if ( fileFilter != null) {
					fc.setFileFilter( fileFilter);
				}
				fc.setDialogTitle(getResource(BUNDLE_DIALOG_TITLE, false));
				if (directoriesOnly) {
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				}
				fc.setApproveButtonText(getResource(BUNDLE_APPROVE_OPTION_TEXT, false));

				int retval = fc.showOpenDialog(parent);
				// A cancelled or closed dialog leaves the value unchanged and fires no change
				// event.
				if(retval == JFileChooser.APPROVE_OPTION) {
					setFile(fc.getSelectedFile());
				}
			}
		};
	}

	/**
	 * Get String for specified key. Try the bundle helper first, then the
	 * fallback helper.
	 */
	protected String getResource(String key, boolean ignoreError) {
		String result = null;
		if (bundleHelper != null) {
			// Errors from the caller's helper are always ignored. Only the fallback lookup honours
			// ignoreError.
			result = bundleHelper.getStringFromBundle(key, true);
		}
        if (result == null) {
        	result = bundleHelperFallback.getStringFromBundle(key, ignoreError);
        }
		return result;
	}
}
