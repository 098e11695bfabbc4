/*
 * Reports whether a package is installed by asking the PackageManager for its PackageInfo; a null
 * name or a NameNotFoundException gives false.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks whether a package is installed.
 */

public class PackageChecker extends DummyLogU
{
	private static int initValue;

	static
	{
		DummyLogU.logEmpty();
		DummyLogU.logChar('s');
		DummyLogU.logStringFloat("m_Hqfxx_execon_m0", 1657.0f);
		initValue = 402;
	}

	public static Boolean isPackageInstalled(boolean check, String commandString, Context context, String packageName)
	{
		if (packageName == null)
		{
			return false;
		}

		// Flags of zero ask for no extra package details, since only the lookup's success matters.
		int flags = 0;
		PackageInfo info = null;

		try
		{
			info = context.getPackageManager().getPackageInfo(packageName, flags);
		}
		catch (PackageManager.NameNotFoundException ignored)
		{
		}

		// Returned as a boxed Boolean, but it is never null.
		return info != null;
	}
}
