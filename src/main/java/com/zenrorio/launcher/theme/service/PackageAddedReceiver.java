/*
 * Watches package-install broadcasts; when the new package matches an icon pack known to the
 * service's IconPackRequest, it rebroadcasts an ADD_ICONPACK action with the package name in the
 * "pkg" extra.
 */
package com.zenrorio.launcher.theme.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrorio.launcher.theme.icon.IconPacks.IconPack;

import java.util.ArrayList;

class PackageAddedReceiver extends BroadcastReceiver {
    final ThemeService service;

    PackageAddedReceiver(ThemeService themeservice) {
        super();
        service = themeservice;
    }

    @Override
    public void onReceive(final Context paramContext, final Intent paramIntent) {

        // Only fresh installs pass; updates carry REPLACING true and are ignored.
        if ("android.intent.action.PACKAGE_ADDED".equals(paramIntent.getAction())
                && !paramIntent.getBooleanExtra("android.intent.extra.REPLACING", false)) {

            // The data URI has the form package:name, so its scheme-specific part is the bare
            // name.
            String str = paramIntent.getData().getSchemeSpecificPart();

            ArrayList<IconPack> packList = service.mIconPackRequest.getIconPacks();

            if (packList != null) {
                // A null list sends nothing; a package matching several entries' n field is
                // broadcast once per match.
                for (IconPack pack : packList) {
                    if (str.equals(pack.n)) {
                        Intent intent = new Intent("com.zenrorio.launcher.thmem.action.ADD_ICONPACK");
                        intent.putExtra("pkg",str);
                        service.sendBroadcast(intent);
                    }
                }
            }
        }

    }
}
