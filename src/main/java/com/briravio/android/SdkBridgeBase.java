package com.briravio.android;

import com.briravio.portal.core.NativeCommandHandler;
import com.briravio.portal.resource.file.DualResolverHolder;

/**
 *
 * PlayerPortalAdapter à utiliser pour l'APlayer SDK. Fournit un gestionnaire de commandes qui vérifie les permissions.
 *
 */
public abstract class SdkBridgeBase extends PlayerPortalAdapter
{

	/**
	 * Player SDK
	 */
	final APlayerSDK26 sdk;
	
	/**
	 * Constructeur (voir la classe de base)
	 * 
	 * @param sdk Player SDK
	 * @param resolver résolveur de ressources
	 */
	public SdkBridgeBase(APlayerSDK26 sdk, DualResolverHolder resolver)
	{
		super(sdk, resolver);
		this.sdk = sdk;
	}

	@Override
	protected final NativeCommandHandler createHandler()
	{
		// Every bridge built on this base uses the permission-checking handler; the method is
		// final so subclasses cannot drop the checks.
		return new PermissionCheckingClient(sdk, APlayerSDK26.pageController);
	}
}
