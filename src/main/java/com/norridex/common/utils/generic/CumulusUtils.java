package com.norridex.common.utils.generic;

import com.norridex.cumulus.CumulusSession;

public final class CumulusUtils {
	/**
	 * Each row holds sizes for the five pixel steps 32, 64, 128, 256 and 512.
	 */
	static final int[] lineArtNormal = { 136, 152, 220, 764, 3992 };
	static final int[] lineArtHigh = { 216, 408, 868, 3252, 13916 };
	static final int[][] lineArtNonOpt = { lineArtNormal, lineArtHigh };
	static final int[] lineArtNormalOpt = { 136, 152, 220, 764, 3992 };
	static final int[] lineArtHighOpt = { 248, 392, 1032, 3252, 13916 };
	static final int[][] lineArtOpt = { lineArtNormalOpt, lineArtHighOpt };
	static final int[][][] lineArt = { lineArtNonOpt, lineArtOpt };
	static final int[] grayscaleNormal = { 588, 880, 1784, 4480, 12933 };
	static final int[] grayscaleHigh = { 708, 1256, 2960, 8240, 25240 };
	static final int[][] grayscaleNonOpt = { grayscaleNormal, grayscaleHigh };
	static final int[] grayscaleNormalOpt = { 632, 996, 2064, 5328, 15093 };
	static final int[] grayscaleHighOpt = { 780, 1444, 3484, 9808, 29245 };
	static final int[][] grayscaleOpt = { grayscaleNormalOpt, grayscaleHighOpt };
	static final int[][][] grayscale = { grayscaleNonOpt, grayscaleOpt };
	static final int[] colorNormal = { 908, 1236, 2248, 5284, 14827 };
	static final int[] colorHigh = { 1052, 1664, 3600, 9608, 28805 };
	static final int[][] colorNonOpt = { colorNormal, colorHigh };
	static final int[] colorNormalOpt = { 956, 1360, 2576, 6216, 17264 };
	static final int[] colorHighOpt = { 1128, 1872, 4184, 11356, 33485 };
	static final int[][] colorOpt = { colorNormalOpt, colorHighOpt };
	static final int[][][] color = { colorNonOpt, colorOpt };

	/**
	 * indices are:
	 * colorMode
	 * optimize
	 * highQuality
	 * pictureSizIndex
	 */
	// look up table for the average size of the picture
	static final int[][][][] sizeTable = { lineArt, grayscale, color };

	public static final int COLOR_MODE_LINEART = 0;
	public static final int COLOR_MODE_GRAYSCALE = 1;
	public static final int COLOR_MODE_COLOR = 2;

	/**
	 * @param pixels the number of pixels of the picture (width or height)
	 * @param colorMode COLOR_MODE_LINEART | COLOR_MODE_GRAYSCALE | COLOR_MODE_COLOR
	 * @param highQuality true or false
	 * @param optimize true or false
	 * @return estimated size of a picture in bytes
	 */
	public static int calculatePictureDataSize(int pixels, int colorMode, boolean highQuality, boolean optimize) {
		// find out size index
		// look up pixel size between 32 and 512
		int lowerPix = 32;
		int lowerIndex = 0;
		// Lower step is the largest power of two from 32 up to 256 that is not above pixels.
		while (lowerPix * 2 <= pixels && lowerPix < 256) {
			lowerPix *= 2;
			lowerIndex++;
		}

		int higherPix = 64;
		int higherIndex = 1;
		// Higher step is the first power of two from 64 up that is above pixels, capped at 512, so
		// pixels below 64 lie on 32 and 64, and pixels of 512 or more on 256 and 512.
		while (higherPix <= pixels && higherPix < 512) {
			higherPix *= 2;
			higherIndex++;
		}

		// colorMode must be 0 to 2, or the lookup throws ArrayIndexOutOfBoundsException.
		int lowerSize = sizeTable[colorMode][optimize ? 1 : 0][highQuality ? 1 : 0][lowerIndex];
		int higherSize = sizeTable[colorMode][optimize ? 1 : 0][highQuality ? 1 : 0][higherIndex];

		// linear distance interpolation between lowerSize and higherSize
		int size = lowerSize + ((higherSize - lowerSize) * (pixels - lowerPix)) / (higherPix - lowerPix);

		return size;
	}

	// characters which have to be escaped in a path entry
	protected static char[] replaceMapForPathEntry = { '\\', '/', ':', '[', ']' };

	// prefixes for specific entries to jump to
	private static final String PATH_USERSETTINGS_PREFIX = "/USRS/[UNam]:[";

	private static final String PATH_SERVERSETTINGS_PREFIX = "/SSET";


	/**
	 * Escapes the specified String appropriately so it can be used to construct a valid prefs path item.
	 */
	public static String escapePreferencesPathItem(String value) {
		// primitive optimization
		// we store the constant in a local variable here
		int terminalSymbolsLength = replaceMapForPathEntry.length;
		// Each matching character gets a backslash put in front, e.g. "a/b" becomes "a\/b"; a null
		// value throws.
		StringBuffer stringBuffer = new StringBuffer(value.length() + 20);
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char aChar = chars[i];
			for (int j = 0; j < terminalSymbolsLength; j++) {
				if (aChar == replaceMapForPathEntry[j]) {
					stringBuffer.append('\\');
					break;
				}
			}
			stringBuffer.append(aChar);
		}
		return stringBuffer.toString();
	}

	/**
	 * Create a String that represents the path to EJP module preferences which are related to the current EJP.
 	 * 
 	 * @param userSettings  if set to true, returns the path for the USERs preferences,
	 *                              if set to false, returns the path for the SERVER Settings (backoffice settings, administration area).
	 * @param session       the CumulusSession whose user's login name is used for the user preferences path
	 * @param ejpID         the ID of the EJP to concentrate on
	 * @param jumpToGeneralSubPack  if set to true, the preferences path goes directly into SOpG-SubPack.
	 */
	public static String createPreferencesPathForModule(boolean userSettings, CumulusSession session, String ejpID, boolean jumpToGeneralSubPack) {
		// Result looks like prefix + "/MoPr/[UID ]:[" + escaped ejpID + "]", plus "/SOpG" when
		// asked.
		StringBuffer path = createPreferencesPathUpToModulePreferencesList(userSettings, session);

		// goto EJP: [UID ] with name of "ejpID"
		path.append("/[UID ]:[");
		path.append(escapePreferencesPathItem(ejpID));
		path.append("]");
		
		if (jumpToGeneralSubPack) {
			// goto subpack SOpG
			path.append("/SOpG");
		}
		return path.toString();
	}

	/**
	 * Create a String that represents the path to EJP module preferences which is related to a module.
	 * It can be extended by the "ejpID" of the corresponding EJP.
	 *
 	 * @param userSettings  if set to true, returns the path for the USERs preferences,
	 *                              if set to false, returns the path for the SERVER Settings (backoffice settings, administration area).
	 * @param session       the CumulusSession whose user's login name is used for the user preferences path
	 * @see #createPreferencesPathForModule(boolean, CumulusSession, String, boolean)
	 */
	public static StringBuffer createPreferencesPathUpToModulePreferencesList(boolean userSettings, CumulusSession session) {
		// The returned buffer is new on every call, so callers may append to it.
		StringBuffer path = userSettings ? createPreferencesPathForUser(session) : createPathForServer();
		path.append("/MoPr"); // goto Subpack MoPr: list of modules

		return path;
	}

	/**
	 * Create a String that represents the path to a specific [UNam]:[<LOGINNAME>] to enter ITS settings subfolder.
	 * It's an extension of {@link #PATH_USERSETTINGS_PREFIX}+<LOGINNAME>+"]" .
	 */
	public static StringBuffer createPreferencesPathForUser(CumulusSession session) {
		StringBuffer path = new StringBuffer(PATH_USERSETTINGS_PREFIX);
		// The login name is escaped, so characters such as ']' cannot end the path item early.
		path.append(escapePreferencesPathItem(session.getUserContext().getLoginName()));
		path.append("]");

		return path;
	}


	/**
	 * Create a String that represents the path to the server settings.
	 * It's {@link #PATH_SERVERSETTINGS_PREFIX}.
	 */
	public static StringBuffer createPathForServer() {
		// Server path carries no user part, so session is not used here.
		return new StringBuffer(PATH_SERVERSETTINGS_PREFIX);
	}
}
