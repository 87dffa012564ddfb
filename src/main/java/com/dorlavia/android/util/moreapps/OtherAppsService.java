/*
 * Contract for fetching other apps for a locale; the raw List leaves the element type unchecked by
 * the compiler.
 */
package com.dorlavia.android.util.moreapps;

import java.util.List;
import java.util.Locale;

/**
 * The remote service listing the maker's other apps, leaving out the one whose package is path.
 */
public interface OtherAppsService {

	List getOthersApps(Locale locale, String path);
}
