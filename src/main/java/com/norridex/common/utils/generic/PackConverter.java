/*
 * Converts between Pack and JPack in either direction by handing one object's getData() result to
 * the other type's constructor.
 */
package com.norridex.common.utils.generic;

import com.norridex.cumulus.Pack;
import com.norridex.cumulus.utils.JPack;

public class PackConverter {
	public static Pack toPack(JPack jPack) {
		return new Pack(jPack.getData());
	}

	public static JPack toJPack(Pack pack) {
		return new JPack(pack.getData());
	}
}
