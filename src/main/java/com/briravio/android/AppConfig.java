package com.briravio.android;

import android.os.Bundle;

import com.briravio.server.ServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 *
 * Android application configuration.
 *
 */
public class AppConfig {

	/**
	 * This is the port that toSettings() passes to the server; getPort() returns a different
	 * constant.
	 */
	private static int port = 55000;

	private static String camUrl = "http://localhost:" + port + "/Cam/";

	/**
	 * Configuration properties.
	 */
	private Properties properties;

	/**
	 * Configuration properties from carto.
	 */
	private Properties cartoProperties;

	/**
	 * Application name.
	 */
	private String appName;

	/**
	 * Application data home.
	 */
	private String dataHome;

	/**
	 * Application remote data.
	 */
	private String remoteData;

	private String contentDir;

	private boolean backgroundDownload;
	private int completionVersion;

	/**
	 * Initializes contentDir property. The lf directory may contain various subdirectories, 
	 * the last one listed is used.
	 * 
	 * @param dataHome application installation directory.
	 */
	private void findContentDir(String dataHome) {
		// The listing is null if the lf directory is missing, and the loop below then throws.
		String[] lfDirs = new File(dataHome + File.separator + "lf").list();
		int i;
		for (i = 0; i < lfDirs.length; i++) {
			if (new File(dataHome + File.separator + "lf" + File.separator + lfDirs[i]).isDirectory()) {
				// No break, so the last directory in listing order wins; list() gives no
				// guaranteed order.
				this.contentDir =  dataHome + File.separator + "lf" + File.separator + lfDirs[i];
			}
		}
	}

	/**
	 * Gets application name.
	 * 
	 * @return application name.
	 */
	public String getAppName() {
		return this.appName;
	}

	/**
	 * User properties take precedence over carto properties; null is returned when neither file
	 * has the key.
	 */
	public String getProperty(String key){
		String value = properties.getProperty(key); 
		if(value == null){
			value = cartoProperties.getProperty(key);
		}
		return value;
	}

	/**
	 * Loads properties form bundle and properties files.
	 * 
	 * @param bundle Android bundle containing parameters.
	 */
	public void load(Bundle bundle){
		if(bundle != null)
		{
			String value = bundle.getString("appName");
			if(value != null)
			{
				appName = value;
			}
			value = bundle.getString("appData");
			if(value != null)
			{
				dataHome = value;
			}
			value = bundle.getString("appRemoteData");
			if(value != null)
			{
				remoteData = value;
			}

			// Missing keys read as false and 0, so an existing bundle always resets these two
			// values.
			backgroundDownload = bundle.getBoolean("backgroundDownload");
			completionVersion = bundle.getInt("completionVersion");
		}

		// Get user's conf file
		properties = new Properties();    	
		try {
			// With no bundle and no earlier load, dataHome and appName are null and the path
			// contains "null".
			properties.load(new FileInputStream(new File(dataHome + File.separator + "conf" + File.separator + appName + ".properties")));
		} 
		catch (FileNotFoundException e) {
			// Le fichier n'existe pas. C'est normal.
		} 
		catch (IOException e) {
		}

		// Get carto's conf file.
		cartoProperties = new Properties();    	
		try {
			cartoProperties.load(new FileInputStream(new File(dataHome + File.separator + "conf" + File.separator + "cartoConf.properties")));
		} 
		catch (FileNotFoundException e) {
			// Le fichier n'existe pas. C'est normal.
		} 
		catch (IOException e) {
		}

		// Bundle values are written after the files are loaded, so they override the same keys in
		// the user file.
		if(bundle != null)
		{
			String value = bundle.getString("appName");
			if(value != null)
			{
				properties.put("appName", value);
			}
			value = bundle.getString("appData");
			if(value != null)
			{
				properties.put("appData", value);
			}
			value = bundle.getString("appRemoteData");
			if(value != null)
			{
				// The bundle key appRemoteData is stored under the property name dataRemoteHome.
				properties.put("dataRemoteHome", value);
			}
			value = bundle.getString("version");
			if(value != null)
			{
				properties.put("version", value);
			} 
			value = bundle.getString("remoteCRCName");
			if(value != null)
			{
				properties.put("remoteCRCName", value);
			} 
		}
	}

	/**
	 * Gets application data home.
	 * 
	 * @return application data home.
	 */
	public String getDataHome(){
		return dataHome;
	}

	/**
	 * Gets remote data.
	 * 
	 * @return remote data.
	 */
	public String getRemoteData() {
		return remoteData;
	}

	/**
	 * Gets content dir.
	 * 
	 * @return content dir.
	 */
	public String getContentDir() {
		if(this.contentDir == null)
		{
			findContentDir(this.dataHome);
		}
		return this.contentDir;
	}

	public String getCamPath(){
		return "/Cam/";
	}

	public int getPort() {
		return 5600;
	}

	/**
	 * Converts current configuration to a ServerConfig structure.
	 * 
	 * @return ServerConfig structure.
	 */
	public ServerConfig toSettings() {
		ServerConfig s = new ServerConfig();

		s.port = AppConfig.port;
		s.basePath = "Cam";
		s.name = appName;
		s.version = this.dataHome;
		s.description = this.dataHome;
		s.extras = new HashMap<>();
		// Only the user properties go into extras; carto properties are not included.
		s.extras.putAll(properties);
		return s;
	}
}
