package com.briravio.android;

import android.content.Context;

import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.userlocator.gps.GpsSource;

/**
 *
 * Interface de service de localisation.
 * 
 */
public interface LocationService {
	
	/**
	 * Get the current transformers.
	 *
	 * @return holder of the transformers.
	 */ 
	public abstract TransformerHolder getLocationState();
	
	/**
	 * Attach an observer to the Location service.
	 * 
	 * @param marker Observer to attach to the service.
	 * @param context Android context.
	 */
	public abstract void attach(PlayerActions marker, Context context);

	/**
	 * Callback for location change events.
	 * 
	 * @param cb callback to register.
	 */
	public abstract void setListener(Callback cb);
	
	/**
	 * Sets the view that receives location updates.
	 */
	public abstract void setLocationView(LocationListener locView);

	/**
	 * Cancel observation of the locations.
	 * 
	 * @param call observer to detach.
	 * @param context Android context.
	 */
	public abstract void detach(PlayerActions call, Context context);
	
	/**
	 * Get the location informations.
	 * 
	 * @return informations of the locations
	 */
	public abstract GpsSource getGpsPosition();
	
	/**
	 * Stops the service.
	 */
	public abstract void stop();
	
	/**
	 * Set the selected state to this box.
	 * 
	 * @param box box where the geotransformer is to be set.
	 */
	public abstract void setStateListener(Box box);
	
	/**
	 * Get geotransformer.
	 * 
	 * @return geotransformer
	 */
	public abstract IGeoTransformer getGeoTransformer();
}
