/*
 * Derives the application's file locations from a web root, a config name, an application root and
 * a look-and-feel name, then returns them or opens some as streams. prepare or setup must run
 * before any getter, because the fields start empty or null. A relative application root is placed
 * under realPath by plain string prefixing, while an absolute one is used as given.
 */
package com.briravio.portal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class PathConfig{
	protected String configFile;
	protected String appName;
	protected String confDir;
	protected String localCriteriaFile;
	protected String iconsRoot = "";
	protected String iconsDir = "";
	protected String lfDir = "";
	protected String altIconsDir ="";
	protected String lfParamsFile;
	protected String lfPropertiesFile;
	protected String lfRoot ="";
	protected String lfBaseDir ="";
	protected String ncDir = "";
	protected String ncUrl = "";
	protected String paDir = "";
	protected String internalRoot = "";
	protected String userDbPath;
	protected String appRoot;
	public String getUserDbPath() {
		return userDbPath;
	}
	protected String normalizePath(String fileName) {
		return (new File(fileName)).getAbsolutePath().replace('\\', File.separatorChar);
	}

	public void prepare(String realPath, String configFileName, String appRoot, String lfName){
		this.appName = new File(appRoot).getName();
		this.confDir = appRoot+File.separator+"conf";
		this.localCriteriaFile = confDir+File.separator+"LocalCriteria.xml";
		this.configFile = confDir + File.separator + configFileName+"." + "properties";
		boolean isAbsolute = (new File(appRoot)).isAbsolute(); 
		// realPath is prepended as text with no separator added, so it must end with one itself;
		// e.g. realPath /srv/web/ and appRoot app give /srv/web/app/internal.
		if (!isAbsolute)internalRoot = realPath;
		this.internalRoot +=appRoot+File.separator+"internal";
		if (!isAbsolute) this.iconsRoot = realPath;
		this.iconsRoot +=appRoot;
		this.iconsRoot = normalizeDirPath(iconsRoot);
		this.iconsDir =this.iconsRoot + File.separator + "icons";
		if (!isAbsolute) this.ncDir = realPath;
		this.ncDir +=appRoot+File.separator+"NC";
		this.ncDir = normalizeDirPath(ncDir);
		if (!isAbsolute) this.lfDir = realPath;
		this.lfDir +=appRoot+File.separator+"lf"+File.separator+lfName;
		this.lfDir = normalizeDirPath(lfDir);
		lfRoot = null;
		lfBaseDir=this.lfDir;
		this.lfPropertiesFile = normalizePath((isAbsolute ? "" : realPath) + appRoot + File.separator + "lf"+ File.separator+lfName+"." + "properties");
		this.lfParamsFile = normalizePath((isAbsolute ? "" : realPath) + appRoot + File.separator + "lf"+ File.separator+lfName+"Params" + "." + "properties");
		if (!isAbsolute) this.altIconsDir = realPath;
		this.altIconsDir +=appRoot+File.separator+"icons";
		this.altIconsDir = normalizeDirPath(altIconsDir);
		// Built from internalRoot, so it follows the same rule: /srv/web/app/internal/pa in that
		// example.
		this.paDir = internalRoot + File.separator + "pa";
		// Uses appRoot as given, without realPath even when relative, and appName is its last path
		// element; e.g. appRoot app gives app/WEB-INF/UserDB/app.
		this.userDbPath = (appRoot
				+File.separator
				+"WEB-INF"
				+File.separator
				+"UserDB"
				+File.separator
				+appName);
		this.appRoot = appRoot;
	}

	public void setup(String realPath, String configFileName, String appRoot,String ncRoot, String lfName){
		prepare(realPath, configFileName, appRoot, lfName);
		// Puts exactly one slash before NC: base and base/ both give base/NC; a null root leaves
		// ncUrl null.
		this.ncUrl = ncRoot == null ? null : (ncRoot+(ncRoot.endsWith("/")?"":"/")+"NC");
	}
	public String getAppRoot() {
		return appRoot;
	}
	protected String normalizeDirPath(String dir) {
		File d = new File(dir);
		// Always ends with one separator added after the absolute path.
		String newd = d.getAbsolutePath() + File.separator;
		return newd.replace('\\', File.separatorChar);
	}
	public String getInternalRoot() {
		return internalRoot;
	}
	public String getConfDir() {
		return confDir;
	}
	public String getPaDir() {
		return paDir;
	}
	/**
	 * Prints the trace and returns null when the criteria file is missing, so callers must check
	 * for null and close any stream they get.
	 */
	public InputStream openLocalCriteria() {
		try{
			return new FileInputStream(localCriteriaFile);
		}
		catch (FileNotFoundException x){
			x.printStackTrace();
		}
		return null;
	}

	public String getConfigFile() {
		return configFile;
	}
	public String getIconsRoot() {
		return iconsRoot;
	}
	public String getNcDir() {
		return ncDir;
	}
	public String getLfDir() {
		return lfDir;
	}
	/**
	 * Unlike openLocalCriteria, these pass FileNotFoundException to the caller.
	 */
	public InputStream openLfProperties() throws FileNotFoundException {
		return new FileInputStream(lfPropertiesFile);
	}
	public InputStream openLfParams() throws FileNotFoundException {
		return new FileInputStream(lfParamsFile);
	}
	public String getIconsDir() {
		return iconsDir;
	}
}
