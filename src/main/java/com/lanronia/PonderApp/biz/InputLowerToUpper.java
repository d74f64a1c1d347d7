package com.lanronia.PonderApp.biz;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed letters upper-case; the text itself keeps what was typed.
 */
public class InputLowerToUpper extends ReplacementTransformationMethod {

	/**
	 * The two arrays map position by position, 'a' to 'A'. Only ASCII letters change.
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
