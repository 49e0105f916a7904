package com.briravio.android;

import com.briravio.portal.PathConfig;
import com.briravio.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipResourceLoader extends PathConfig {

	@Override
	public String getUserDbPath() {
		// No user database is used in this configuration.
		return null;
	}

	/**
	 * Replaces \ by /.
	 * 
	 * @param path path to transform.
	 * @return normalized path.
	 */
	@Override
	protected String normalizePath(String path){
		path =  super.normalizePath(path);
		return path.replace('\\', '/');
	}

	@Override
	protected String normalizeDirPath(String dirPath){
		dirPath = super.normalizeDirPath(dirPath);
		return dirPath.replace('\\', '/');
	}

	/**
	 * Unzips the lf and icons archives when they are newer than their extracted content, then prepares the paths.
	 * 
	 * @param rgdtabPath prefix used when dirRGB is relative.
	 * @param tabName tab file name.
	 * @param dirRGB data directory path.
	 * @param lfName name of the properties file in the lf directory.
	 */
	public void prepare(String rgdtabPath, String tabName, String dirRGB, String lfName)
	{
		// A relative dirRGB is resolved against rgdtabPath; an absolute one is used as is.
		String basePath = new File(dirRGB).isAbsolute() ? "" : rgdtabPath;
		String zipName = basePath + dirRGB + File.separator + "lf.cam";

		File lfFolder = new File(normalizePath(basePath + dirRGB + File.separator + "lf" + File.separator + lfName+".properties"));
		File zip = new File(zipName);

		// The archive is extracted again when the properties file is missing, older than the
		// archive, or dated in the future, which covers a device clock that was set back.
		if(zip.exists() && (!lfFolder.exists() || lfFolder.lastModified() < zip.lastModified() || lfFolder.lastModified() > new Date().getTime())){
			if(lfFolder.exists()){
				// The whole lf directory is removed first, so files dropped from the archive do
				// not survive.
				FileUtils.deleteDirectory(new File(normalizePath(basePath + dirRGB + File.separator + "lf")));
			}
			if(!unzip(zip, normalizePath(basePath + dirRGB + File.separator + "lf"))){
				FileUtils.deleteDirectory(new File(normalizePath(basePath + dirRGB + File.separator + "lf")));
			}
		}
		
		
		basePath = new File(dirRGB).isAbsolute() ? "" : rgdtabPath;
		String path = normalizeDirPath(basePath + dirRGB);

		File iconDir = new File(path + File.separator + "icons");
		File iconZip = new File(path + File.separator + "icons.cam");
		// Staleness of the icons is judged from a single listed entry, not from every file.
		if(iconZip.exists() && (!iconDir.exists() || isStale(iconDir, iconZip)))
		{ 
			final String destPath = iconDir.getAbsolutePath();
			if (iconDir.exists())
			{
				FileUtils.deleteDirectory(iconDir);
			}
			if(!unzip(iconZip, destPath)){
				FileUtils.deleteDirectory(iconDir);
			}
		}


		super.prepare(rgdtabPath, tabName, dirRGB, lfName);
	}

	/**
	 * Checks if the folder must be unzipped.
	 * 
	 * @param iconDir directory holding the unzipped content.
	 * @param iconZip zip file.
	 * @return if needs to unzip.
	 */
	private boolean isStale(File iconDir, File iconZip)
	{
		String[] list = iconDir.list();

		// A directory that cannot be listed or is empty always counts as stale.
		if(list == null || list.length == 0)
			return true;
		
		File first = new File(iconDir, list[0]);

		return first.lastModified() < iconZip.lastModified();
	}

	/**
	 * Checks that a file lies within a directory.
	 * 
	 * @param dir directory.
	 * @param file file to check.
	 * @return if the file is inside the directory.
	 */
	private boolean isInside(File dir, File file)
	{
		try{
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// A separator is appended so that a sibling such as "icons2" does not match the prefix
			// "icons".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		}
		catch(IOException e){
			return false;
		}
	}

	/**
	 * Copies content of a ZIP in a directory.
	 * 
	 * @param zip ZIP file.
	 * @param destPath path of destination directory.
	 * @return if the operation succeeds.
	 */
	private boolean unzip(File zip, String destPath){
		// An 8 KB buffer is shared by every entry and also sets the size of the output buffer.
		byte buffer[] = new byte[8192];
		boolean completed = false;

		FileInputStream fis;

		try{
			fis = new FileInputStream(zip);
		}
		catch(FileNotFoundException e){
			return false;
		}

		BufferedInputStream bis = new BufferedInputStream(fis);
		ZipInputStream zis = new ZipInputStream(bis);

		try{
			do{
				ZipEntry ze;

				try{
					if((ze = zis.getNextEntry()) == null)
					{
						completed = true;
						break;
					}
				}
				catch(IOException e){
					break;
				}

				// Entry names can contain "..", so the resolved path is checked against destPath
				// before anything is written.
				File zipEntry = new File(destPath + File.separatorChar + ze.getName());

				if(!isInside(new File(destPath), zipEntry))
				{
					// Entries that would land outside the destination are skipped silently.
					continue;
				}

				if(ze.isDirectory())
				{
					zipEntry.mkdirs();

					continue;
				}

				// An existing file is replaced by the entry's content.
				if(zipEntry.exists()){
					zipEntry.delete();
				}

				zipEntry.getParentFile().mkdirs();

				try{
					zipEntry.createNewFile();
				}
				catch(IOException e){
					// Ne rien faire
				}

				int count;
				FileOutputStream fos;

				try{
					fos = new FileOutputStream(zipEntry);
				}
				catch(FileNotFoundException e){
					// A failure on any one entry stops the whole extraction, and the method then
					// returns false.
					break;
				}

				BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);

				try{

					while((count = zis.read(buffer)) > 0)
					{
						bos.write(buffer, 0, count);
					}
				}catch(IOException ex)
				{
					break;
				}
				finally
				{
					try{
						bos.flush();
						bos.close();
						fos.close();
					}
					catch(IOException ex2){
						// ne rien faire
					}
				}
			} while(true);
		}
		finally
		{
			try{
				zis.close();
				bis.close();
				fis.close();
			}
			catch(IOException ex){
				// ne rien faire
			}
		}
		
		// True only when the end of the archive was reached; files already extracted stay on disk
		// after a failure.
		return completed;
	}
}
