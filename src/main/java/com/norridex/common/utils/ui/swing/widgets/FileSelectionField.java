package com.norridex.common.utils.ui.swing.widgets;

import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.widgets.filechooser.AbstractFileChooser;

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

public class FileSelectionField extends AbstractFileChooser {
	/**
	 * The fallback bundle named "javautils" is loaded through this class's own loader, and it is
	 * used whenever the caller's bundleHelper has no entry for a key.
	 */
	static BundleHelper bundleHelperFallback = BundleHelper.getInstance(FileSelectionField.class.getClassLoader(),"javautils");
	private static final String BUNDLE_PREFIX = "com.norridex.ui.filedialog."; //$NON-NLS-1$
	private static final String INTERNAL_PREFIX ="FileChooser."; //$NON-NLS-1$
	private static final String[] GENERIC_BUNDLE_LABELS = {
		"acceptAllFileFilterText", //$NON-NLS-1$
		"allFilesLabelText", //$NON-NLS-1$
		"approveOption", //$NON-NLS-1$
		"byDateText", //$NON-NLS-1$
		"byNameText", //$NON-NLS-1$
		"cancelButtonText", //$NON-NLS-1$
		"cancelButtonToolTipText", //$NON-NLS-1$
		"chooseButtonText", //$NON-NLS-1$
		"createButtonText", //$NON-NLS-1$
		"deleteFileButtonText", //$NON-NLS-1$
		"detailsViewButtonAccessibleName", //$NON-NLS-1$
		"detailsViewButtonToolTipText", //$NON-NLS-1$
		"directoryDescriptionText", //$NON-NLS-1$
		"fileAttrHeaderText", //$NON-NLS-1$
		"fileDateHeaderText", //$NON-NLS-1$
		"fileNameHeaderText", //$NON-NLS-1$
		"fileNameLabelText", //$NON-NLS-1$
		"fileSizeHeaderText", //$NON-NLS-1$
		"filesLabelText", //$NON-NLS-1$
		"filesOfTypeLabelText", //$NON-NLS-1$
		"fileTypeHeaderText", //$NON-NLS-1$
		"foldersLabelText", //$NON-NLS-1$
		"homeFolderAccessibleName", //$NON-NLS-1$
		"homeFolderToolTipText", //$NON-NLS-1$
		"listViewButtonAccessibleName", //$NON-NLS-1$
		"listViewButtonToolTipText", //$NON-NLS-1$
		"lookInLabelText", //$NON-NLS-1$
		"newFolderAccessibleName", //$NON-NLS-1$
		"newFolderButtonText", //$NON-NLS-1$
		"newFolderErrorText", //$NON-NLS-1$
		"newFolderExistsErrorText", //$NON-NLS-1$
		"newFolderPromptText", //$NON-NLS-1$
		"newFolderTitleText", //$NON-NLS-1$
		"newFolderToolTipText", //$NON-NLS-1$
		"pathLabelText", //$NON-NLS-1$
		"renameFileButtonText", //$NON-NLS-1$
		"saveInLabelText", //$NON-NLS-1$
		"untitledFolderName", //$NON-NLS-1$
		"untitledFileName", //$NON-NLS-1$
		"upFolderAccessibleName", //$NON-NLS-1$
		"upFolderToolTipText"  //$NON-NLS-1$
	};
	static String[] INTERNAL_BUNDLE_LABELS = null;
	static String[] BUNDLE_LABELS = null;

	static {
		//this part sets the set of properties to be overriden and that can be found in the locale file.
		INTERNAL_BUNDLE_LABELS = new String[GENERIC_BUNDLE_LABELS.length];
		// Each generic label becomes a UIManager key with the "FileChooser." prefix, for example
		// "FileChooser.cancelButtonText".
		for(int i=0;i<GENERIC_BUNDLE_LABELS.length;i++) {
			String label = GENERIC_BUNDLE_LABELS[i];
			INTERNAL_BUNDLE_LABELS[i] = INTERNAL_PREFIX + label;
		}
		//this part makes the application display the properties that can be found in the
		//locale file
		BUNDLE_LABELS = new String[GENERIC_BUNDLE_LABELS.length];
		// The parallel array holds bundle keys at the same indexes, for example
		// "com.norridex.ui.filedialog.cancelButtonText", so index i links one bundle key to one
		// UIManager key.
		for(int i=0;i<BUNDLE_LABELS.length;i++) {
			String label = GENERIC_BUNDLE_LABELS[i];
			BUNDLE_LABELS[i] = BUNDLE_PREFIX + label;
		}
	}

	public static final String BUNDLE_DIALOG_TITLE = "com.norridex.ui.filedialog.dialogTitle"; //$NON-NLS-1$
	public static final String BUNDLE_APPROVE_OPTION_TEXT = "com.norridex.ui.filedialog.approveOption"; //$NON-NLS-1$
	boolean directoriesOnly;
	private BundleHelper bundleHelper;
	FileFilter fileFilter;

	public FileSelectionField(JFrame parent, File file, boolean directoriesOnly, BundleHelper bundleHelper) {
		this((Component)parent,file,directoriesOnly,-1,bundleHelper);
	}

	public FileSelectionField(Component parent, File file, boolean directoriesOnly, BundleHelper bundleHelper) {
		this(parent,file,directoriesOnly,-1,bundleHelper);
	}

	public FileSelectionField(JFrame parent, File file, boolean directoriesOnly, int columns, BundleHelper bundleHelper) {
		this((Component)parent,file,directoriesOnly,columns,bundleHelper,(FileFilter)null);
	}

	public FileSelectionField(Component parent, File file, boolean directoriesOnly, int columns, BundleHelper bundleHelper) {
		this(parent,file,directoriesOnly,columns,bundleHelper,null);
	}

	public FileSelectionField(JFrame parent, File file, boolean directoriesOnly, int columns, BundleHelper bundleHelper, FileFilter fileFilter) {
		this((Component)parent,file,directoriesOnly,columns,bundleHelper,fileFilter);
	}

	public FileSelectionField(Component parent, File file, boolean directoriesOnly, int columns, BundleHelper bundleHelper, FileFilter fileFilter) {
		// A null file shows an empty text, and any other file shows its absolute path.
		super(parent,file,file==null?"":file.getAbsolutePath(),columns);
		this.directoriesOnly = directoriesOnly;
		this.bundleHelper = bundleHelper;
		this.fileFilter = fileFilter;
	}

	public File getFile() {
		return (File)getValue();
	}

	public void setFile(File file) {
		setValue(file,file==null?"":file.getAbsolutePath());
	}

	protected Action getBrowseAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				// Push the localized file chooser labels into the UIManager
				Locale l = Locale.getDefault();

				for(int i=0;i<INTERNAL_BUNDLE_LABELS.length;i++) {
					String iLabel = INTERNAL_BUNDLE_LABELS[i];
					String bLabel = BUNDLE_LABELS[i];
					// Errors are ignored here because many labels may have no bundle entry, and a
					// missing one falls back to the look-and-feel text.
					String stringFromBundle = getResource(bLabel,true);
					// If it isn't found in the bundles, look it up in the UIManager defaults for the default locale.
					if(stringFromBundle==null) {
						try {
							// UIManager.getString(Object, Locale) is called through reflection so
							// that a missing method fails with an exception, and the catch block
							// then falls back to the locale-free lookup.
							Method getStringMethod = UIManager.class.getMethod("getString", new Class[]{String.class,Locale.class}); //$NON-NLS-1$ //$NON-NLS-2$
							stringFromBundle = (String)getStringMethod.invoke(null, new Object[]{iLabel,l});
						}
						catch(Exception e) {
							stringFromBundle =UIManager.getString(iLabel);
						}
					}
					// If it exists override the text.
					if(stringFromBundle!=null) {
						// UIManager.put changes the global defaults, so these labels also affect
						// every JFileChooser created afterwards in the application.
						UIManager.put(iLabel,stringFromBundle);
					}
				}
				// The chooser is created after the labels are pushed because JFileChooser reads
				// its UI strings from UIManager when it is built.
				JFileChooser fc = new JFileChooser((File)FileSelectionField.super.getValue());
				if(fileFilter!=null) {
					fc.setFileFilter(fileFilter);
				}
				fc.setDialogTitle(getResource(BUNDLE_DIALOG_TITLE,false));
				if (directoriesOnly) {
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				}
				fc.setApproveButtonText(getResource(BUNDLE_APPROVE_OPTION_TEXT,false));
				// Only an approved selection updates the field, so cancelling leaves the previous
				// file in place.
				int retval = fc.showOpenDialog(parent);
				if (retval == JFileChooser.APPROVE_OPTION) {
					setFile(fc.getSelectedFile());
				}
			}

		};
	}

	protected String getResource(String key, boolean ignoreError) {
		String result = null;
		if (bundleHelper != null) {
			// Lookups in the caller's bundle always ignore errors, so only the fallback bundle
			// honors the ignoreError flag.
			result = bundleHelper.getStringFromBundle(key,true);
		}
		if (result == null) {
			result = bundleHelperFallback.getStringFromBundle(key,ignoreError);
		}
		return result;
	}

}
