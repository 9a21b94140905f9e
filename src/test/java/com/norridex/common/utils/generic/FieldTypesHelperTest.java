package com.norridex.common.utils.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class FieldTypesHelperTest {

	private final FieldTypesHelper helper = FieldTypesHelper.getInstance(FieldTypesHelperTest.class.getClassLoader());

	@Test
	public void labelsComeFromTheCallersBundleThenTheLibrarys() {
		assertEquals("Words", helper.getCoreFieldType(0));
		assertEquals("Audio", helper.getCoreFieldType(8));
		assertEquals("42", helper.getCoreFieldType(42));
		assertEquals("Data size", helper.getDisplayFieldType(2, FieldTypesHelper.VALUE_INTERPRETATION_DATA_SIZE));
		assertEquals("Integer", helper.getDisplayFieldType(2, FieldTypesHelper.VALUE_INTERPRETATION_RESOLUTION));
		assertEquals(15, helper.getFieldTypes().size());
		Iterator types = helper.getFieldTypes().iterator();
		FieldTypesHelper.FieldtypeWrapper first = (FieldTypesHelper.FieldtypeWrapper) types.next();
		assertEquals(8, first.getCoreType());
		assertEquals("Audio", first.getLabel());
	}

	@Test
	public void indexesAndAssignability() {
		assertTrue(helper.hasSortIndex(4));
		assertFalse(helper.hasSortIndex(5));
		assertTrue(helper.hasContainsIndex(0));
		assertFalse(helper.hasContainsIndex(7));
		assertTrue(helper.isAssignable(6, 6));
		assertTrue(helper.isAssignable(0, 7));
		assertFalse(helper.isAssignable(7, 0));
		assertTrue(helper.isAssignable(5, 8));
		assertFalse(helper.isAssignable(8, 5));
	}
}
