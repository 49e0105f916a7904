/*
 * Read-only content provider that serves files from a base directory chosen by a subclass. getType
 * maps a path's extension to a MIME type. openFile resolves the URI path against the base
 * directory and, if that file is missing, tries one alternate name and then the raw path. It
 * rejects any result outside the base directory and opens the file read-only. Insert, update and
 * delete throw, and query returns null.
 */
package com.briravio.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

abstract public class ALocalFileContentProvider extends ContentProvider {
	
	/**
	 * Per instance: resolved once on the first openFile of this provider.
	 */
	private String baseDirectory = null;
	
	/**
	 * The returned string is joined directly to the URI path, with no separator added between
	 * them.
	 */
	protected abstract String getBaseDirectory(); 
	
	@Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public String getType(Uri uri)
    {
    	
    	String mime = null;
    	
    	// Matching ignores case and looks only at the path's end; ".jpg" and ".jpeg" share one
    	// type, and any other ending gives null.
    	mime = uri.getPath().toLowerCase().endsWith(".svg") ? "image/svg+xml" :
			uri.getPath().toLowerCase().endsWith(".css") ? "text/css" :
			uri.getPath().toLowerCase().endsWith(".js") ? "text/javascript" :
			uri.getPath().toLowerCase().endsWith(".jpg") ? "image/jpeg" :
			uri.getPath().toLowerCase().endsWith(".jpeg") ? "image/jpeg" :
			uri.getPath().toLowerCase().endsWith(".png") ? "image/png" :
			uri.getPath().toLowerCase().endsWith(".mp3") ? "audio/mpeg" :
			uri.getPath().toLowerCase().endsWith(".mp4") ? "video/mp4" :
			null;
    
    	return mime;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public boolean onCreate()
    {
        // Returns true with no setup, because the base directory is fetched lazily in openFile.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

    	if (baseDirectory == null) {
    	
    		baseDirectory = getBaseDirectory();
 	    }
    	
        // For example, base "/data/x" and URI path "/css/app.css" give "/data/x/css/app.css".
        File file = new File(baseDirectory + uri.getPath());
        
        if (!file.exists()) {

        	// ".min.css" is tested before ".css" because it also ends in ".css"; "/a/site.min.css"
        	// retries as "/a/site.css". String.replace changes every match in the path, not only
        	// the ending.
        	if (file.getName().endsWith(".min.css")) {
	        	
	        	file = new File(baseDirectory + uri.getPath().replace(".min.css", ".css"));
	        	
	        } else if (file.getName().endsWith(".min.js")) {
        	
	        	file = new File(baseDirectory + uri.getPath().replace(".min.js", ".js"));
	        	
	        } else if (file.getName().endsWith(".css")) {
	        	
	        	// The reverse fallback: "/a/site.css" retries as "/a/site.min.css".
	        	file = new File(baseDirectory + uri.getPath().replace(".css", ".min.css"));
	        	
	        } else if (file.getName().endsWith(".js")) {
    	
	        	file = new File(baseDirectory + uri.getPath().replace(".js", ".min.js"));
	        	
	        } else {
	        
		        // For other extensions, a two-letter upper-case folder just above the file is
		        // lower-cased: segments [img, FR, logo.png] turn "/img/FR/logo.png" into
		        // "/img/fr/logo.png". Paths with two segments or fewer are left as they are.
		        List<String> segments = uri.getPathSegments();
		        
		        if (segments.size() > 2) {
		        
		        	String country = segments.get(segments.size() - 2);
		        	
		        	if ((country.length() == 2) && (country.toUpperCase().equals(country))) {
		        		
		        		file = new File(baseDirectory + uri.getPath().replace("/" + country + "/", "/" + country.toLowerCase() + "/"));
		        	}
		        }
	        }
	        
	        // As a last fallback the URI path is read as an absolute filesystem path; it must
	        // still pass the containment check below.
	        if ((!file.exists()) && (new File(uri.getPath()).exists())) {
	        	
	        	file = new File(uri.getPath());
	        }
        }
        
        // Every candidate, including each fallback, must resolve inside the base directory before
        // it is opened.
        if (!isInsideBaseDirectory(file)) {
        	
        	throw new FileNotFoundException(uri.getPath());
        }
        
       	// Always opened read-only, whatever mode was requested.
       	return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);       
    }

    private boolean isInsideBaseDirectory(File file) {
    	
    	try {
    		
    		// Canonical paths resolve ".." segments and symbolic links before comparison.
    		String base = new File(baseDirectory == null ? "" : baseDirectory).getCanonicalPath();
    		
    		String path = file.getCanonicalPath();
    		
    		// The trailing separator stops a sibling such as "/base2/f" from matching base
    		// "/base".
    		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    		
    		return path.equals(base) || path.startsWith(prefix);
    		
    	} catch (IOException e) {
    		
    		// A path that cannot be canonicalized counts as outside, so openFile throws
    		// FileNotFoundException.
    		return false;
    	}
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Not supported by this provider");
    }
    
}
