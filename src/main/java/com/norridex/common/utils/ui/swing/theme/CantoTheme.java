/*
 * Supplies a Metal theme with a fixed blue primary palette, a grey secondary palette, and fonts
 * that can be configured through resource bundles. Each font getter looks up its key first in the
 * bundle given to the constructor and then in a shared fallback bundle. A non-empty value is
 * parsed by createFont as "name,style,size"; otherwise the Metal default font is used. Each font
 * is resolved on its first request and cached in a field, so later bundle changes are not picked
 * up by the same instance.
 */
package com.norridex.common.utils.ui.swing.theme;

import com.norridex.common.utils.generic.FieldTypesHelper;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.obj.Str;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;

import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

import org.apache.log4j.Logger;

/**
 * <code>CantoTheme</code> defines the <b>basic</b> Canto look and feel.
 *
 */
public final class CantoTheme extends DefaultMetalTheme
{
	/** Log */
	private static final Logger log = Logging.getLogger(CantoTheme.class);

	/** primary color */
	private final ColorUIResource primary1 = new ColorUIResource(0x00, 0x3D, 0x97);
	/** primary color */
	private final ColorUIResource primary2 = new ColorUIResource(0x00, 0x80, 0xB9);
	/** primary color */
	private final ColorUIResource primary3 = new ColorUIResource(0x88, 0xDB, 0xFF);

	/** secondary color */
	private final ColorUIResource secondary1 = new ColorUIResource(0x8C, 0x92, 0x89);
	/** secondary color */
	private final ColorUIResource secondary2 = new ColorUIResource(0xBE, 0xC2, 0xBC);
	/** secondary color */
	private final ColorUIResource secondary3 = new ColorUIResource(0xE6, 0xE6, 0xE6);

	/**
	 * Lazily filled font caches: null means not yet resolved, and each getter sets its field on
	 * the first call and returns it from then on.
	 */
	private FontUIResource controlFont;
	private FontUIResource systemFont;
	private FontUIResource userFont;
	private FontUIResource menuTextFont;
	private FontUIResource windowTitleFont;
	private FontUIResource subTextFont;


	//bundle key
	private static final String BUNDLE_CANTO_THEME_ROOT = "com.norridex.ui.cantotheme";
	/**
	 * Bundle keys read by the matching font getter; each value has the form "name,style,size", for
	 * example "Arial,1,12".
	 */
	public static final String BUNDLE_CANTO_THEME_FONT_SUBTEXT        = BUNDLE_CANTO_THEME_ROOT + ".font.subTextFont";
	public static final String BUNDLE_CANTO_THEME_FONT_WINDOWTITLE    = BUNDLE_CANTO_THEME_ROOT + ".font.windowTitleFont";
	public static final String BUNDLE_CANTO_THEME_FONT_MENUTEXT       = BUNDLE_CANTO_THEME_ROOT + ".font.menuTextFont";
	public static final String BUNDLE_CANTO_THEME_FONT_USERTEXT       = BUNDLE_CANTO_THEME_ROOT + ".font.userTextFont";
	public static final String BUNDLE_CANTO_THEME_FONT_SYSTEMTEXT    = BUNDLE_CANTO_THEME_ROOT + ".font.systemTextFont";
	public static final String BUNDLE_CANTO_THEME_FONT_CONTROLTEXT    = BUNDLE_CANTO_THEME_ROOT + ".font.controlTextFont";

	/**
	 * Primary bundle, queried first for each font key; getResource calls it without a null check,
	 * so it must be non-null before any font is requested.
	 */
	private BundleHelper bundleHelper;
	/**
	 * Shared fallback bundle named "javautils", loaded through the class loader of
	 * FieldTypesHelper and consulted only when the primary bundle yields null.
	 */
	static BundleHelper bundleHelperFallback = BundleHelper.getInstance(FieldTypesHelper.class.getClassLoader(), "javautils");



	/** CTOR */
	public CantoTheme (BundleHelper bundleHelper)
	{
		this.bundleHelper = bundleHelper;
	}

	private String getResource(String key)
	{
		String result = bundleHelper.getStringFromBundle(key, true);
		// Only null falls through to the fallback bundle; an empty or blank string from the
		// primary bundle is returned unchanged.
		if (result == null)
			result = bundleHelperFallback.getStringFromBundle(key);

		return result;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//
	// METHODS
	//
	////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the name of this theme.
	 */
	public String getName()
	{
		return ("Canto Theme");
	}

	/**
	 * Returns the primary1 color set.
	 */
	protected ColorUIResource getPrimary1()
	{
		// Metal derives its control, selection and border colours from these six primary and
		// secondary getters, so the fixed field values set the whole palette.
		return (primary1);
	}

	/**
	 * Returns the primary2 color set.
	 */
	protected ColorUIResource getPrimary2()
	{
		return (primary2);
	}

	/**
	 * Returns the primary3 color set.
	 */
	protected ColorUIResource getPrimary3()
	{
		return (primary3);
	}


	/**
	 * Returns the secondary1 color set.
	 */
	protected ColorUIResource getSecondary1()
	{
		return (secondary1);
	}

	/**
	 * Returns the secondary2 color set.
	 */
	protected ColorUIResource getSecondary2()
	{
		return (secondary2);
	}

	/**
	 * Returns the secondary3 color set.
	 */
	protected ColorUIResource getSecondary3()
	{
		return (secondary3);
	}

	/**
	 * Parses "name,style,size", keeping Tahoma, PLAIN and 11 for any missing part: "Arial,1,12"
	 * gives Arial bold 12, and "Verdana" gives Verdana plain 11.
	 */
	private FontUIResource createFont(String controlFontStr)
	{
		int fontsize = 11;
		int fontstyle = Font.PLAIN;
		String fontName = "Tahoma";

		// StringTokenizer skips empty tokens, so ",1,12" yields the name "1" and style 12 rather
		// than the default name.
		StringTokenizer st = new StringTokenizer(controlFontStr, ",");
		if (st.hasMoreTokens())
		{
			fontName = st.nextToken();
		}
		
		if (st.hasMoreTokens())
		{
			String fontStyle = st.nextToken();
			try 
			{
				// Integer.parseInt does not trim, so "Arial, 1, 12" ends up PLAIN and 11 through
				// the catch blocks; the number goes to Font unchecked, 1 being BOLD and 2 ITALIC.
				fontstyle = Integer.parseInt(fontStyle);
			}
			catch (NumberFormatException nfe)
			{
				fontstyle = Font.PLAIN;
			}			
		}

		if (st.hasMoreTokens())
		{
			String fontSize = st.nextToken();
			try 
			{
				fontsize = Integer.parseInt(fontSize);
			}
			catch (NumberFormatException nfe)
			{
				fontsize = 11;
			}			
		}
		return new FontUIResource(fontName, fontstyle, fontsize);
	}

	/**
	 * Resolves the control font once: a configured value goes through createFont, otherwise the
	 * Metal default is taken; the other five font getters follow the same pattern with their own
	 * key and cache field.
	 */
	public FontUIResource getControlTextFont()
	{
		if (controlFont == null)
		{
			String controlFontStr = getResource(BUNDLE_CANTO_THEME_FONT_CONTROLTEXT);
			if (Str.isEmpty(controlFontStr))
			{
				// The Metal default is cached too, so the bundles are not read again on later
				// calls.
				controlFont = super.getControlTextFont();
				log.debug("controlFont1 " + controlFont.getName() + " " + controlFont);
			}
			else
			{
				controlFont = createFont(controlFontStr);
				log.debug("controlFont2 " + controlFont.getName() + " " + controlFont);
			}
		}
		return controlFont;
	}

	public FontUIResource getSystemTextFont()
	{
		if (systemFont == null)
		{
			String controlFontStr = getResource(BUNDLE_CANTO_THEME_FONT_SYSTEMTEXT);
			if (Str.isEmpty(controlFontStr))
			{
				systemFont = super.getSystemTextFont();
				log.debug("systemFont1 " + systemFont.getName() + " " + systemFont);
			}
			else
			{
				systemFont = createFont(controlFontStr);
				log.debug("systemFont2 " + systemFont.getName() + " " + systemFont);
			}
		}
		return systemFont;  
	}

	public FontUIResource getUserTextFont()
	{
		if (userFont == null)
		{
			String controlFontStr = getResource(BUNDLE_CANTO_THEME_FONT_USERTEXT);
			if (Str.isEmpty(controlFontStr))
			{
				userFont = super.getUserTextFont();
				log.debug("userFont1 " + userFont.getName() + " " + userFont);
			}
			else
			{
				userFont = createFont(controlFontStr);
				log.debug("userFont2 " + userFont.getName() + " " + userFont);
			}
		}
		return userFont;  
	}

	public FontUIResource getMenuTextFont()
	{
		if (menuTextFont == null)
		{
			String controlFontStr = getResource(BUNDLE_CANTO_THEME_FONT_MENUTEXT);
			if (Str.isEmpty(controlFontStr))
			{
				menuTextFont = super.getMenuTextFont();
				log.debug("menuTextFont1 " + menuTextFont.getName() + " " + menuTextFont);
			}
			else
			{
				menuTextFont = createFont(controlFontStr);
				log.debug("menuTextFont2 " + menuTextFont.getName() + " " + menuTextFont);
			}
		}
		return menuTextFont; 
	}

	/**
	 * Same lookup and caching as getControlTextFont, keyed by BUNDLE_CANTO_THEME_FONT_WINDOWTITLE.
	 */
	public FontUIResource getWindowTitleFont()
	{
		if (windowTitleFont == null)
		{
			String controlFontStr = getResource(BUNDLE_CANTO_THEME_FONT_WINDOWTITLE);
			if (Str.isEmpty(controlFontStr))
			{
				windowTitleFont = super.getWindowTitleFont();
				log.debug("windowTitleFont1 " + windowTitleFont.getName() + " " + windowTitleFont);
			}
			else
			{
				windowTitleFont = createFont(controlFontStr);
				log.debug("windowTitleFont2 " + windowTitleFont.getName() + " " + windowTitleFont);
			}
		}
		return windowTitleFont; 
	}

	public FontUIResource getSubTextFont()
	{
		if (subTextFont == null)
		{
			String controlFontStr = getResource(BUNDLE_CANTO_THEME_FONT_SUBTEXT);
			if (Str.isEmpty(controlFontStr))
			{
				subTextFont = super.getSubTextFont();
				log.debug("subTextFont1 " + subTextFont.getName() + " " + subTextFont);
			}
			else
			{
				subTextFont = createFont(controlFontStr);
				log.debug("subTextFont2 " + subTextFont.getName() + " " + subTextFont);
			}
		}
		return subTextFont; 
	}


	/**
	 * Adds no table entries beyond those of DefaultMetalTheme.
	 */
	public void addCustomEntriesToTable(UIDefaults table)
	{
		super.addCustomEntriesToTable(table);
	}
}
