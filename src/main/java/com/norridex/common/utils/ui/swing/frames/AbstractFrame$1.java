/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norridex.common.utils.ui.swing.frames;

class AbstractFrame$1 {
}
