package com.norridex.common.utils.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.Pack;
import com.norridex.cumulus.utils.JPack;

import org.junit.Test;

public class CumulusUtilsTest {

	@Test
	public void preferencePathsOfANewSession() {
		CumulusSession session = new CumulusSession();
		String user = CumulusUtils.escapePreferencesPathItem(System.getProperty("user.name"));
		assertEquals("/USRS/[UNam]:[" + user + "]", CumulusUtils.createPreferencesPathForUser(session).toString());
		assertEquals("/USRS/[UNam]:[" + user + "]/MoPr",
				CumulusUtils.createPreferencesPathUpToModulePreferencesList(true, session).toString());
		assertEquals("/USRS/[UNam]:[" + user + "]/MoPr/[UID ]:[a\\:b]/SOpG",
				CumulusUtils.createPreferencesPathForModule(true, session, "a:b", true));
		assertEquals("/SSET/MoPr/[UID ]:[ejp]", CumulusUtils.createPreferencesPathForModule(false, session, "ejp", false));
	}

	@Test
	public void pictureDataSizeOnAndBetweenSteps() {
		assertEquals(1236, CumulusUtils.calculatePictureDataSize(64, CumulusUtils.COLOR_MODE_COLOR, false, false));
		// halfway between 64 (1236) and 128 (2248)
		assertEquals(1742, CumulusUtils.calculatePictureDataSize(96, CumulusUtils.COLOR_MODE_COLOR, false, false));
		assertEquals(13916, CumulusUtils.calculatePictureDataSize(512, CumulusUtils.COLOR_MODE_LINEART, true, true));
		// below the first step the size follows the line through 32 (908) and 64 (1236)
		assertEquals(744, CumulusUtils.calculatePictureDataSize(16, CumulusUtils.COLOR_MODE_COLOR, false, false));
	}

	@Test
	public void escapedPathItemsAndServerPath() {
		assertEquals("a\\\\b\\/c\\:d\\[e\\]", CumulusUtils.escapePreferencesPathItem("a\\b/c:d[e]"));
		assertEquals("/SSET", CumulusUtils.createPathForServer().toString());
	}

	@Test
	public void packConverterRoundTrips() {
		byte[] data = { 0, 1, -2, 127 };
		Pack pack = PackConverter.toPack(new JPack(data));
		assertArrayEquals(data, pack.getData());
		assertArrayEquals(data, PackConverter.toJPack(pack).getData());
	}
}
