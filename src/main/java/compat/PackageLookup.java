package compat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The flags form of getPackageInfo, from API 33. */
public final class PackageLookup {

    private PackageLookup() {
    }

    public static PackageManager.PackageInfoFlags noFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }
}
