/*
 * Keeps a set of favourite strings as the keys of a Properties file. The file is loaded once in
 * the constructor, and the whole file is rewritten after every add or remove.
 */
package com.briravio.favorite.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class FavoriManager {

private Properties favorites;
private File file;
	
	/**
	 * Reads the favourites already kept in the file; a missing file gives none.
	 */
	public FavoriManager(File file) {
		this.file = file;
		favorites = new Properties();
		try {
			FileInputStream input = new FileInputStream(file);
			favorites.load(input);
			input.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On failure it prints the stack trace and returns false. Callers ignore the result, so a
	 * change stays in memory even when the file was not written.
	 */
	private boolean save() {
		try {
			FileOutputStream output = new FileOutputStream(file);
			favorites.store(output, null);
			output.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void addFavori(String favori) {
		// The value is empty, and only the key marks a favourite, so adding a duplicate leaves the
		// count unchanged.
		favorites.put(favori, "");
		save();
	}
	
	public int getFavorisCount() {
		return favorites.size();
	}
	
	public boolean isFavori(String favori) {
		return favorites.containsKey(favori);
	}
	
	public void removeFavori(String favori) {
		favorites.remove(favori);
		save();
	}
}
