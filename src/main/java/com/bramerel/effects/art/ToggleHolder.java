/*
 * Holds one static int; the page test resets it alongside pageIndex.
 */
package com.bramerel.effects.art;

public class ToggleHolder {

	public static int toggle;
}
