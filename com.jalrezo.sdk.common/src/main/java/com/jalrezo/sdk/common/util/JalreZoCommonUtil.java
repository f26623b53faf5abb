/*
 * Static helpers: null-skipping string concatenation, an empty-string check, reflective calls of
 * public no-argument methods by name, and Joda-Time conversion between ISO-8601 strings and epoch
 * milliseconds. invokeGetMethod looks up its target through getMethod, and both log failures to
 * the plug-in log instead of throwing. A lookup or invocation failure therefore returns null,
 * which callers cannot tell apart from a method that returned null.
 */
package com.jalrezo.sdk.common.util;

import com.jalrezo.sdk.common.JalreZoCommonActivator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class JalreZoCommonUtil {

	/**
	 * Class initialization calls the activator, so it must be available before any helper here is
	 * first used.
	 */
	private static final ILog LOG = JalreZoCommonActivator.getDefault().getLog();

	public static final String concat(String... inputStrings) {
		StringBuilder result = new StringBuilder("");
		// Null arguments are skipped: concat("a", null, "b") gives "ab", and no arguments give "".
		for (String str : inputStrings) {
			if (str == null) {
				continue;
			}
			result.append(str);
		}
		return result.toString();
	}

	public static boolean isEmptyOrNull(String str) {
		if (str == null || str.length() <= 0) {
			return true;
		}
		return false;
	}

	public static Object invokeGetMethod(Object obj, String methodName) {
		Method method = JalreZoCommonUtil.getMethod(obj, methodName);
		if (method == null) {
			return null;
		}
		Object ret = null;
		try {
			ret = method.invoke(obj);
		}
		catch (IllegalArgumentException  e) {
			LOG.log(new Status(IStatus.ERROR, "com.jalrezo.sdk.common", concat("Error invoking method: ", methodName, " on object ", obj.toString()), e));
		}
		catch (IllegalAccessException  e) {
			LOG.log(new Status(IStatus.ERROR, "com.jalrezo.sdk.common", concat("Error invoking method: ", methodName, " on object ", obj.toString()), e));
		}
		catch (InvocationTargetException e) {
			LOG.log(new Status(IStatus.ERROR, "com.jalrezo.sdk.common", concat("Error invoking method: ", methodName, " on object ", obj.toString()), e));
		}
		return ret;
	}

	public static Method getMethod(Object obj, String methodName) {
		if (obj == null || JalreZoCommonUtil.isEmptyOrNull(methodName)) {
			return null;
		}
		Method method = null;
		try {
			// Passing no parameter types matches only a public method, possibly inherited, that
			// takes no arguments.
			method = obj.getClass().getMethod(methodName);
		}
		catch (NoSuchMethodException e) {
			LOG.log(new Status(IStatus.ERROR, "com.jalrezo.sdk.common", concat("Error retrieving method: ", methodName, " on object: ", obj.toString()), e));
		}
		catch (IllegalArgumentException e) {
			LOG.log(new Status(IStatus.ERROR, "com.jalrezo.sdk.common", concat("Error retrieving method: ", methodName, " on object: ", obj.toString()), e));
		}
		return method;
	}

	public static final long getDateFromUTCDateString(String UTCdateString) {
		// Malformed input throws IllegalArgumentException, which is not caught here.
		DateTime date = new DateTime(UTCdateString);
		return date.getMillis();
	}

	public static final String getDateStringInUTC(Long UTCdate) {
		DateTimeFormatter fmt = ISODateTimeFormat.dateTime().withZone(DateTimeZone.UTC);
		// The millis are printed as an ISO string and parsed back with the UTC formatter, so the
		// result is rendered in UTC.
		DateTime dt = fmt.parseDateTime(new DateTime(UTCdate).toString());
		return dt.toString();
	}

}
