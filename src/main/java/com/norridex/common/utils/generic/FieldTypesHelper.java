/*
 * Maps numeric core field types and their value interpretations to localized display labels, and
 * answers which types have sort or contains indexes and which can be assigned from which.
 * getInstance caches one helper per class loader in a static map. Each helper reads labels through
 * its loader's bundle and, when that returns null, through a shared fallback bundle. getFieldTypes
 * builds its list of labelled wrappers on the first call and afterwards returns read-only views of
 * that same list.
 */
package com.norridex.common.utils.generic;

import com.norridex.common.utils.ui.swing.helper.BundleHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/* helper of common base field types for FS and fields in particular.
 * Basically it allows a generic interface for localized output of field type
 * names and supported features.
 *
 * Core field types: 0 string, 1 bool, 2 integer, 3 double, 4 date,
 * 5 binary, 6 picture, 7 enum, 8 audio.
*/
public class FieldTypesHelper {
	/* wrapper class for easy pass-through of field types in collections and lists */
	public static class FieldtypeWrapper {
		/**
		 * These are package-private, so classes in this package can reach them without the
		 * getters; they hold the values given to the constructor.
		 */
		int coreType;
		int valueInterpretation;
		String label;

		public FieldtypeWrapper(int coreType, int valueInterpretation, String label) {
			this.coreType = coreType;
			this.valueInterpretation = valueInterpretation;
			this.label = label;
		}

		public int getCoreType() {
			return coreType;
		}

		public int getValueInterpretation() {
			return valueInterpretation;
		}

		public String getLabel() {
			return label;
		}
	}

	/**
	 * Holds one helper per ClassLoader key; in the shown code it is read and written only inside
	 * the synchronized getInstance.
	 */
	private static Map instances = new HashMap();

	/**
	 * Interpretation codes refine a core type: getDisplayFieldType honours 1 only for binary, 2
	 * and 3 only for double, and 4 to 6 only for integer; otherwise it uses the core label.
	 */
	public static final int VALUE_INTERPRETATION_DEFAULT = 0x0;
	public static final int VALUE_INTERPRETATION_ASSET_REFERENCE = 0x1;
	public static final int VALUE_INTERPRETATION_RESOLUTION = 0x2;
	public static final int VALUE_INTERPRETATION_LENGTH_IN_INCH = 0x3;
	public static final int VALUE_INTERPRETATION_DATA_SIZE = 0x4;
	public static final int VALUE_INTERPRETATION_DATE_ONLY = 0x5;
	public static final int VALUE_INTERPRETATION_TIME_ONLY = 0x6;

	/**
	 * Null until the first getFieldTypes call fills it; later calls reuse it, so the labels
	 * reflect the bundles as they were at that first call.
	 */
	private ArrayList typesDescriptorList;
	BundleHelper bundleHelper;

	/**
	 * Built once from this class's own loader with bundle name "javautils", and shared by every
	 * instance as the label fallback.
	 */
	static BundleHelper bundleHelperFallback = BundleHelper.getInstance(FieldTypesHelper.class.getClassLoader(), "javautils");


	private FieldTypesHelper(ClassLoader loader) {
		bundleHelper = BundleHelper.getInstance(loader);
	}

	/**
	 * Repeated calls with the same loader return the same helper, so each loader's label list is
	 * built only once.
	 */
	public synchronized static FieldTypesHelper getInstance(ClassLoader loader) {
		FieldTypesHelper helper = (FieldTypesHelper) instances.get(loader);

		if(helper == null) {
			helper = new FieldTypesHelper(loader);

			instances.put(loader, helper);
		}

		return helper;
	}

	/**
	 * Nine core types, sorted by name, come first, then six interpretation variants, 15 entries in
	 * all; the returned view rejects add or remove with UnsupportedOperationException.
	 */
	public Collection getFieldTypes() {
		if (typesDescriptorList == null) {
			typesDescriptorList = new ArrayList();
			typesDescriptorList.add(createTypeWrapper(8));	// audio
			typesDescriptorList.add(createTypeWrapper(5));	// binary
			typesDescriptorList.add(createTypeWrapper(1));	// bool
			typesDescriptorList.add(createTypeWrapper(4));	// date
			typesDescriptorList.add(createTypeWrapper(3));	// double
			typesDescriptorList.add(createTypeWrapper(7));	// enum
			typesDescriptorList.add(createTypeWrapper(2));	// integer
			typesDescriptorList.add(createTypeWrapper(6));	// picture
			typesDescriptorList.add(createTypeWrapper(0));	// string
			typesDescriptorList.add(createTypeWrapper(5, VALUE_INTERPRETATION_ASSET_REFERENCE));
			typesDescriptorList.add(createTypeWrapper(3, VALUE_INTERPRETATION_RESOLUTION));
			typesDescriptorList.add(createTypeWrapper(3, VALUE_INTERPRETATION_LENGTH_IN_INCH));
			typesDescriptorList.add(createTypeWrapper(2, VALUE_INTERPRETATION_DATA_SIZE));
			typesDescriptorList.add(createTypeWrapper(2, VALUE_INTERPRETATION_DATE_ONLY));
			typesDescriptorList.add(createTypeWrapper(2, VALUE_INTERPRETATION_TIME_ONLY));
		}

		return Collections.unmodifiableCollection(typesDescriptorList);
	}

	private FieldtypeWrapper createTypeWrapper(int fieldtype) {
		return createTypeWrapper(fieldtype, VALUE_INTERPRETATION_DEFAULT);
	}

	/**
	 * The label is resolved here, once, through getDisplayFieldType and stored in the wrapper.
	 */
	private FieldtypeWrapper createTypeWrapper(int fieldtype, int valueInt) {
		return new FieldtypeWrapper(fieldtype, valueInt, getDisplayFieldType(fieldtype, valueInt));
	}

	/* returns the localized label of a core field type, or the type number itself for unknown types */
	public String getCoreFieldType(int type) {
		switch(type) {
			case 0:	 return loadFromBundle("com.norridex.helper.fieldtypes.string.label");
			case 1:	return loadFromBundle("com.norridex.helper.fieldtypes.bool.label");
			case 2:	return loadFromBundle("com.norridex.helper.fieldtypes.integer.label");
			case 3:	 return loadFromBundle("com.norridex.helper.fieldtypes.double.label");
			case 4:	return loadFromBundle("com.norridex.helper.fieldtypes.date.label");
			case 5:	return loadFromBundle("com.norridex.helper.fieldtypes.binary.label");
			case 6: return loadFromBundle("com.norridex.helper.fieldtypes.picture.label");
			case 7:	 return loadFromBundle("com.norridex.helper.fieldtypes.enum.label");
			case 8:	 return loadFromBundle("com.norridex.helper.fieldtypes.audio.label");
		}

		// Unknown types such as 9 give the string "9" instead of a label.
		return String.valueOf(type);
	}

	private String loadFromBundle(String key) {
		// The primary lookup passes true as an extra argument; only a null result here falls
		// through to the shared bundle, whose answer is returned unchecked.
		String result = bundleHelper.getStringFromBundle(key, true);

		if(result == null)
		{
			result = bundleHelperFallback.getStringFromBundle(key);
		}

		return result;
	}

	/**
	 * For (3, 2) this returns the resolution label, while (3, 5) or (2, 1) reach the default
	 * branch and give the plain double or integer label.
	 */
	public String getDisplayFieldType(int type, int valueInterpretation) {

		switch(type) {
			case 2:  {	// integer
				switch(valueInterpretation) {
					case VALUE_INTERPRETATION_DATA_SIZE: return loadFromBundle("com.norridex.helper.fieldtypes.binary.valueinterpretation.datasize.label");
					case VALUE_INTERPRETATION_DATE_ONLY: return loadFromBundle("com.norridex.helper.fieldtypes.binary.valueinterpretation.dateonly.label");
					case VALUE_INTERPRETATION_TIME_ONLY: return loadFromBundle("com.norridex.helper.fieldtypes.binary.valueinterpretation.timeonly.label");

					default: return getCoreFieldType(type);
				}
			}
			case 3: {	// double
				switch(valueInterpretation) {
					case VALUE_INTERPRETATION_RESOLUTION: return loadFromBundle("com.norridex.helper.fieldtypes.binary.valueinterpretation.resolution.label");
					case VALUE_INTERPRETATION_LENGTH_IN_INCH: return loadFromBundle("com.norridex.helper.fieldtypes.binary.valueinterpretation.lengthininch.label");

					default: return getCoreFieldType(type);
				}
			}
			case 5: {	// binary
				switch(valueInterpretation) {
					case VALUE_INTERPRETATION_ASSET_REFERENCE: return loadFromBundle("com.norridex.helper.fieldtypes.binary.valueinterpretation.assetreference.label");

					default: return getCoreFieldType(type);
				}
			}

			// These core types have no interpretations, so valueInterpretation is ignored.
			case 7:
			case 8:
			case 1:
			case 0:
			case 4:
			case 6:
				return getCoreFieldType(type);
		}

		return String.valueOf(type);
	}
	
	/**
	 * Sortable types are string, bool, integer, double, date and enum; binary, picture, audio and
	 * unknown codes return false.
	 */
	public boolean hasSortIndex(int fieldType)
	{		
		switch (fieldType) {
			case 1:
			case 4:
			case 2:
			case 3:
			case 0:
			case 7:	 return true;

			default: return false;
		}
	}
	
	/**
	 * Only string fields, type 0, report a contains index.
	 */
	public boolean hasContainsIndex(int fieldType)
	{
		switch (fieldType) {
			case 0:	 return true;

			default: return false;
		}
	}
	
	/**
	 * Equal types always pass; otherwise the rule is one-way. For example, string accepts enum but
	 * enum does not accept string, and binary accepts picture or audio while those two accept only
	 * themselves.
	 */
	public boolean isAssignable(int fieldTypeTarget, int fieldTypeSource)
	{
		if ( fieldTypeTarget == fieldTypeSource ) return true;
	
		switch ( fieldTypeTarget ) {
			case 1:		// bool from string, integer, double
				return ( (fieldTypeSource == 0) || (fieldTypeSource == 2) || (fieldTypeSource == 3) );
			case 2:		// integer from bool, string, double
				return ( (fieldTypeSource == 1) || (fieldTypeSource == 0) || (fieldTypeSource == 3) );
			case 3:	// double from bool, string, integer
				return ( (fieldTypeSource == 1) || (fieldTypeSource == 0) || (fieldTypeSource == 2) );
			case 4:	// date from string
				return ( (fieldTypeSource == 0) );
			case 0:	// string from bool, integer, double, date, enum
				return ( (fieldTypeSource == 1) || (fieldTypeSource == 2) ||
					 	(fieldTypeSource == 3)  || (fieldTypeSource == 4) || (fieldTypeSource == 7));
			case 7:		// enum from bool, integer, double, date
				return ( (fieldTypeSource == 1) || (fieldTypeSource == 2) ||
						 (fieldTypeSource == 3) || (fieldTypeSource == 4) );
			case 5:	// binary from audio, picture
				return ((fieldTypeSource == 8) || (fieldTypeSource == 6));
		}
	
		// Reached for picture, audio and unknown targets when the source differs.
		return false;
		}
}
