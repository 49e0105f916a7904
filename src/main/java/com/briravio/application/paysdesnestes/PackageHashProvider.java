/*
 * History navigator variant whose history size is the hash code of the app's package name.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.portal.resource.file.DualResolverHolder;

class PackageHashProvider extends PlayerSdkBridge {
	final APlayerImpl impl;
	PackageHashProvider(APlayerImpl context, APlayerImpl impl,
			DualResolverHolder dualResolverHolder) {
		super(context, dualResolverHolder);
		this.impl = impl;
	}

	@Override
	protected int getHistorySize() {
		// The value is fixed for a given package and can be negative, as String.hashCode can be.
		return impl.getPackageName().hashCode();
	}
	
}
