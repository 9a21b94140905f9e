package com.norridex.common.utils.ui.swing.helper;

import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.obj.Str;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * This class is responsible for providing access to various resources contained in bundle
 * files associated with a given application.
 */
public class BundleHelper {
    private static final Logger log = Logging.getLogger(BundleHelper.class);

    /**
     * A class local constant field referencing the default name of the application bundle files.
     */
    protected static final String DEFAULT_BUNDLE_NAME = "config";

    /**
     * A class local constant field referencing the default directory containing Java
     * and non-Java bundle files.
     */
    protected static final String DEFAULT_BUNDLE_DIR = "resources/bundles/";

    /**
     * A class local constant field referencing the default directory containing image files.
     */
    protected static final String DEFAULT_IMAGE_DIR = "resources/images/";

    /**
     * A Java property file typically contains programmer readable messages such as tooltips,
     * status messages, etc. This variable defines the directory where these files are normally
     * stored. The directory (or every prefix path to it) must be available in the classpath
     * for these files to be correctly loaded.
     */
    protected String bundleDir = DEFAULT_BUNDLE_DIR;

    /**
     * This bundle is to be not confused with <code>JavaBundle</code> containing
     * UI related Strings.
     */
    protected String bundleName = DEFAULT_BUNDLE_NAME;

    /**
     * Typically used in combination with non-java bundles such as image files
     * to load them in a UI.
     */
    protected String imagePath = DEFAULT_IMAGE_DIR;

    /**
     * Each recognized language is prefixed to the related bundle so as to easily
     * add support for various languages. A user of this class must change the
     * local set of a Java VM to reflect the new language.
     */
    protected Locale locale = Locale.getDefault();

    /**
     * This instantiated map save the bundles found in the bundleDir
     */
    protected Map bundles = new HashMap();

    /**
     * One helper per loader-and-bundle key; guarded only by the synchronized getInstance.
     */
    private static Map instances = new HashMap();

    private ClassLoader loader;

    /**
     * Constructor.
     *
     * @param loader Class loader to be used.
     */
    private BundleHelper(ClassLoader loader, String bundleName) {
        this.loader = loader;
        // The bundle name is fixed per cached instance; setBundleName changes it for every caller
        // sharing that instance.
        this.bundleName = bundleName;
    }

    /**
     * Returns an unique instance of a BundleHelper per ClassLoader.
     *
     * @param loader Class loader to be used.
     * @return BundleHelper instance.
     */
    public static BundleHelper getInstance(ClassLoader loader) {
        return getInstance(loader, DEFAULT_BUNDLE_NAME);
    }

    /**
     * Returns an unique instance of a BundleHelper per ClassLoader and Resource Bundle name.
     *
     * @param classLoader ClassLoader to be used.
     * @param bundleName  Bundle name to be used (without directory & extension).
     * @return BundleHelper instance.
     */
    public synchronized static BundleHelper getInstance(ClassLoader classLoader, String bundleName) {
        // Throws NullPointerException for a null class loader, since the key uses its hashCode.
        String key = createKey(classLoader, bundleName);
        BundleHelper helper = (BundleHelper) instances.get(key);
        if (helper == null) {
            helper = new BundleHelper(classLoader, bundleName);
            instances.put(key, helper);
        }
        return helper;
    }

    /**
     * Creates an hashcode key from a ClassLoader and a Bundle name.
     *
     * @param classLoader ClassLoader instance
     * @param bundleName  Bundle name
     * @return The hashcode key.
     */
    private static String createKey(ClassLoader classLoader, String bundleName) {
        // The key uses the loader's hash code, so two distinct loaders with equal hash codes share
        // one helper.
        return classLoader.hashCode() + ":" + bundleName;
    }

    /**
     * Returns the current image path.
     *
     * @return Current image path.
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Loads the default resource bundle.
     *
     * @return A ready to use resource bundle object.
     */
    public ResourceBundle loadResourceBundle() {
        return loadResourceBundle(bundleName);
    }

    /**
     * Loads a resource bundle.
     *
     * @param name Resource bundle name.
     * @return A ready to use resource bundle object.
     */
    public ResourceBundle loadResourceBundle(String name) {
        return loadResourceBundleInternal(name);
    }

    /**
     * Load a ready to use resource bundle.
     *
     * @param name Resource bundle name.
     * @return A resource bundle if any
     */
    protected ResourceBundle loadResourceBundleInternal(String name) {
        ResourceBundle bundle = null;
        // Bundles are cached by name; setLocale and setBundleDir empty the cache.
        if (!bundles.containsKey(name)) {
            log.debug(bundleDir + " " + name + " with locale " + locale);
            // Throws MissingResourceException if no bundle exists at bundleDir + name, e.g.
            // "resources/bundles/javautils".
            bundle = ResourceBundle.getBundle(bundleDir + name, locale, loader);
            bundles.put(name, bundle);
        } else {
            bundle = (ResourceBundle) bundles.get(name);
        }

        return bundle;
    }

    /**
     * Gets a string for the given key from the main resource bundle.
     *
     * @param key The key of the string to load.
     * @return The loaded string.
     */
    public String getStringFromBundle(String key) {
        return getStringFromBundle(key, false);
    }

    /**
     * Gets a string for the given key from the main resource bundle and specify if the
     * "resource already exist" check must be performed or not.
     *
     * @param key                 The key of the string to load.
     * @param ignoreMissingResource If true suppress the check for resource again bundle
     * @return The loaded string.
     */
    public String getStringFromBundle(String key, boolean ignoreMissingResource) {
        return getStringFromBundle(key, bundleName, ignoreMissingResource);
    }

    /**
     * Gets a string for the given key from the main resource bundle and format it using MessageFormat method.
     *
     * @param key                 The key of the string to load.
     * @param ignoreMissingResource If true, suppress the check for resource again bundle
     * @param params              Is used as for param for MessageFormat.format(), format the string with band params
     * @return The loaded string.
     */
    public String getStringFromBundle(String key, boolean ignoreMissingResource, Object[] params) {
        String core = getStringFromBundle(key, bundleName, ignoreMissingResource);
        // Empty or null text is returned unformatted, so a null from an ignored missing key passes
        // through.
        if (!Str.isEmpty(core))
            return MessageFormat.format(core, params);
        else
            return core;
    }

    /**
     * Similar to previous method with default ignoreMissingResource param to false.
     *
     * @param key        The key of the string to load.
     * @param params     Is used as for param for MessageFormat.format(), format the string with band params
     * @return The loaded string.
     */
    public String getStringFromBundle(String key, Object[] params) {
        return getStringFromBundle(key, false, params);
    }

    /**
     * Gets a string for the given key from a resource bundle according to a name and a locale.
     *
     * @param key                 The key of the string to load.
     * @param bundle              The resource bundle name.
     * @param ignoreMissingResource If true suppress the resource already exist check.
     * @return The loaded string.
     */
    public String getStringFromBundle(String key, String bundle,
                                      boolean ignoreMissingResource) {
        return getStringFromBundleInternal(key, bundle, ignoreMissingResource);
    }

    /**
     * Gets a string for the given key from a resource bundle. See also getStringFromBundle().
     *
     * @param key                 The key of the string to load.
     * @param bundle              The resource bundle name.
     * @param ignoreMissingResource If true suppress the resource already exist check
     * @return The loaded string.
     */
    protected String getStringFromBundleInternal(String key, String bundle, boolean ignoreMissingResource) {
        ResourceBundle resourceBundle = loadResourceBundleInternal(bundle);

        // With ignoreMissingResource a missing key yields null; otherwise MissingResourceException
        // propagates.
        if (ignoreMissingResource) {
            try {
                return resourceBundle.getString(key);
            } catch (MissingResourceException e) {
                return null;
            }
        } else {
            return resourceBundle.getString(key);
        }
    }

    /**
     * Gets an image for the given key from the main resource bundle.
     *
     * @param key The key of the string to load.
     * @return The loaded image.
     */
    public ImageIcon getImageIconFromBundle(String key) {
        return getImageIconFromBundleInternal(key);
    }

    /**
     * Gets an image for the given key from the main resource bundle, specifying
     * the image rendering size
     *
     * @param key          The key of the string to load.
     * @param renderedSize rendering size
     * @return The loaded image.
     */
    public ImageIcon getImageIconFromBundle(String key, Dimension renderedSize) {
        return getImageIconFromBundle(key, renderedSize, Image.SCALE_FAST);
    }

    /**
     * Same as previous method with rendering quality factor
     *
     * @param key          The key of the string to load.
     * @param renderedSize rendering size
     * @param quality      factor (SCALE_DEFAULT, SCALE_FAST, SCALE_SMOOTH, SCALE_REPLICATE, SCALE_AREA_AVERAGING)
     * @return The scaled image, or null.
     */
    public ImageIcon getImageIconFromBundle(String key, Dimension renderedSize, int quality) {
        // Throws NullPointerException when renderedSize is null.
        return getImageIconFromBundle(key, renderedSize.width, renderedSize.height, quality);
    }

    /**
     * Same as previous method with dimension as two int
     *
     * @param key     The key of the string to load.
     * @param width   rendering width
     * @param height  rendering height
     * @param quality factor (SCALE_DEFAULT, SCALE_FAST, SCALE_SMOOTH, SCALE_REPLICATE, SCALE_AREA_AVERAGING)
     * @return The scaled image, or null.
     */
    public ImageIcon getImageIconFromBundle(String key, int width, int height, int quality) {
        ImageIcon imageIcon = getImageIconFromBundleInternal(key);

        if (imageIcon != null) {
            return new ImageIcon(imageIcon.getImage().
		            getScaledInstance(width, height, quality));
        } else {
            return null;
        }
    }

    /**
     * Gets an image for the given key from the main resource bundle. See
     * <code>getImageFromBundle</code>
     *
     * @param key The key of the string to load.
     * @return The loaded image.
     */
    protected ImageIcon getImageIconFromBundleInternal(String key) {
        // The image key is always looked up strictly, so a missing key throws rather than
        // returning null.
        String imageFile = getStringFromBundleInternal(key, bundleName, false);

        // The bundle value is a file name relative to the image path, e.g. "resources/images/" +
        // "x.gif".
        URL resUrl = loader.getResource(getImagePath() + imageFile);

        // A named image file that is not on the class path gives null, which the scaling
        // overload checks for.
        return resUrl == null ? null : new ImageIcon(resUrl);
    }

    // setters

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setBundleDir(String bundleDir) {
        this.bundleDir = bundleDir;
        bundles.clear();
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        bundles.clear();
    }

    /**
     * Translate a java locale to a cumulus language id.
     *
     * @param locale java locale to be translated
     * @return cumulus language id
     */
    public static int getCumulusLanguageId(Locale locale) {
        // Maps language codes to numeric ids; unknown or empty languages fall back to 1.
        String language = locale.getLanguage();

        if (Str.isEmpty(language)) {
            return 1; // base version
        } else if (language.equals(new Locale("en", "", "").getLanguage())) {
            return 1; // En
        } else if (language.equals(new Locale("ja", "", "").getLanguage())) {
            return 3; // Japanese
        } else if (language.equals(new Locale("nl", "", "").getLanguage())) {
            return 8; // Holland
        } else if (language.equals(new Locale("fr", "", "").getLanguage())) {
            return 4; // French
        } else if (language.equals(new Locale("pt", "", "").getLanguage())) {
            return 6; // Brazil
        } else if (language.equals(new Locale("de", "", "").getLanguage())) {
            return 2; // De
        } else if (language.equals(new Locale("it", "", "").getLanguage())) {
            return 5; // Italian
        } else if (language.equals(new Locale("ko", "", "").getLanguage())) {
            return 9; // Korea
        } else if (language.equals(new Locale("es", "", "").getLanguage())) {
            return 7; // Spain
        } else if (language.equals(new Locale("el", "", "").getLanguage())) {
            return 10; // Greek
        } else if (language.equals(new Locale("pl", "", "").getLanguage())) {
            return 11; // Polish
        } else if (language.equals(new Locale("cs", "", "").getLanguage())) {
            return 12; // Czecz
        } else if (language.equals(new Locale("zh", "TW", "").getLanguage())
                && !"CN".equals(locale.getCountry())) {
            return 13; // zh_TW Chinese traditional (Taiwan)
        } else if (language.equals(new Locale("zh", "CN", "").getLanguage())) {
            return 14; // zh_CN Chinese simplified
        } else if (language.equals(new Locale("da", "", "").getLanguage())) {
            return 15; // Danish
        } else if (language.equals(new Locale("no", "", "").getLanguage())) {
            return 16; // Norway
        } else if (language.equals(new Locale("ar", "", "").getLanguage())) {
            return 17; // Arabic
        } else {
            return 1; // base version
        }
    }
}
