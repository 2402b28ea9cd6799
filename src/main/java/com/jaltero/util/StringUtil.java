package com.jaltero.util;

import java.util.List;

public class StringUtil {

	/** True for null, "" and whitespace only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** True for a null or empty list. */
	public static boolean isBlank(List<?> list) {
		return list == null || list.isEmpty();
	}
}
