/*
 * Static helpers that keep one History as a ServletContext attribute and build a back-navigation
 * URL from it. buildUrl pops entries, turns the absolute URL into a "./" relative one, refreshes
 * TS, and adds gb=1 and any extra parameters. It holds the history lock only while reading and
 * popping.
 */
package com.briravio.portal.history;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class UrlHistoryUtils {
	public static String HOME_PAGE_PATH = "/getHomePage";

	public static String GB_QUERY = "?gb=1";
	public static String GB_PARAM = "&" + "gb=" + "1";
	
	public static String[] REQUIRED_PARAMS = new String[] {"h", "gb", "TS"};
	

	public static History getHistory(javax.servlet.ServletContext window) {
        // Reads the same "URL_HISTORY" attribute that setHistory writes.
        return (History) window.getAttribute("URL_HISTORY");
    }
    
    // Builds the URL to go back to, with a fresh TS timestamp and the given parameters.
    public static String buildUrl(History history, Map additionalParams) {
       String freezedUrl   = null;
       
 
		

       // Pops and size checks happen together under the history's monitor.
       synchronized(history) {
            if (history.size() > 0) {
                String publicUrl = null;
                // The top entry is the current page; a non-reload page pops one more entry to
                // reach the previous one, and an emptied stack falls back to the home page URL.
                publicUrl = history.name();
				if (!history.isReload(publicUrl)) {
					if (history.size() >= 1) {
						publicUrl = history.name();
					} else if (history.size() == 1) {
						publicUrl = history.describe();
					} else {
						publicUrl = "" + history.getUrl() + HOME_PAGE_PATH
								+ "?TS=" + System.currentTimeMillis();
					}
				}
                
                // Assumes publicUrl starts with the base URL; the base is cut off by length and
                // "." put in front.
                publicUrl = "." + publicUrl.substring(history.getUrl().length());
                int pos = publicUrl.indexOf("pushed=");
                if (pos != -1) {
                    // pos points at "pushed=", so the "?" or "&" before it stays and only the text
                    // up to the next "&" goes. Example: "./a?pushed=1" becomes "./a?", and then
                    // the trailing "?" is dropped.
                    String end = publicUrl.substring(pos+1);
                    String ampText = "";
                    int ampPos = end.indexOf("&");
                    if (ampPos != -1) {
                        ampText = end.substring(ampPos);
                    }
                    publicUrl = "" + publicUrl.substring(0, pos) + ampText;
                    if (publicUrl.endsWith("?")) {
                        publicUrl = publicUrl.substring(0, publicUrl.length()-1);
                    }
                }
                
                
                int posTs = publicUrl.indexOf("&TS=");
                if (posTs == -1) {
                    posTs = publicUrl.indexOf("?TS=");
                }
                if (posTs != -1) {
                    String end = publicUrl.substring(posTs+1);
                    String ampText = "";
                    int ampPos = end.indexOf("&");
                    if (ampPos != -1) {
                        ampText = end.substring(ampPos);
                    }
                    String timestamp = "" + System.currentTimeMillis();
                    // "&TS=" and "?TS=" have the same length, so this keeps the separator and
                    // "TS=" in both cases.
                    publicUrl = "" + publicUrl.substring(0, posTs+"&TS=".length()) + timestamp + ampText;
                } else {
					String start = publicUrl;
					String timestamp = "" + System.currentTimeMillis();
					String qm = (start.indexOf('?') != -1) ? "&" : "?";
					// After this step the URL always has a query, so the later gb and parameter
					// steps can append with "&".
					publicUrl = "" + start + qm + "TS=" + timestamp;

				}
                
                
                // Replaces only "+" and "#"; the home page URL below is not passed through it.
                freezedUrl = encodeUrl(publicUrl);
              
            } else {
            	freezedUrl = "" + history.getUrl() + HOME_PAGE_PATH + "?TS="+System.currentTimeMillis();
            }
        }
       // gb=1 is added only when neither "?gb=1" nor "&gb=1" is present.
       if (freezedUrl.indexOf(GB_QUERY) == -1 && freezedUrl.indexOf(GB_PARAM) == -1) {
        freezedUrl += GB_PARAM;
      }

       if (additionalParams != null && additionalParams.size() != 0) {
			Set keys = additionalParams.keySet();

			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				String value = (String) additionalParams.get(key);
				// An "h" entry whose value is History.PARAM_NO is never written into the URL.
				if ("h".equals(key) && History.PARAM_NO.equals(value)) {
					continue;
				} 
				// The key is found only as a parameter name after ? or &. The new value goes
				// after pos + 1 + key length, which skips the key and "=".
				int pos = freezedUrl.indexOf("&" + key + "=");
				if (pos == -1) {
					pos = freezedUrl.indexOf("?" + key + "=");
				}
				if (pos != -1) {
					pos++;
				}
				// pos now points at the first character of the key.
				if (pos != -1) {
					int offset = pos + 1;
					String end = freezedUrl.substring(offset);
					// Example: "./a?TS=5&k=1&z=2" with k=9 gives pos 9, endPos 11 and rest "&z=2",
					// so the result is "./a?TS=5&k=9&z=2".
					int ampPos = end.indexOf("&");
					String ampText = "";
					if (ampPos != -1) {
						ampText = end.substring(ampPos);
					}
					int endPos = pos + 1 + key.length();
					freezedUrl = freezedUrl.substring(0, endPos) + value + ampText;
				} else {
					if (freezedUrl.indexOf('?') != -1) {
						freezedUrl = freezedUrl + "&";
					} else {
						freezedUrl = freezedUrl + "?";
					}
					freezedUrl += key + "=" + value;

				}
			}
		}

       return  freezedUrl;   
    }
    
	public static void addRequiredParam(String param) {
		// The array grows by one copied slot each call, and the new name goes last.
		REQUIRED_PARAMS = Arrays.copyOf(REQUIRED_PARAMS, REQUIRED_PARAMS.length + 1);
		REQUIRED_PARAMS[REQUIRED_PARAMS.length - 1]=param;
		
	}

    public static void setHistory(javax.servlet.ServletContext window, History history) {
        window.setAttribute("URL_HISTORY", history);
    }
    
    public static void pushUrl(javax.servlet.ServletContext window, String url) {
        // Uses 1, so push removes only the newest matching entry.
        UrlHistoryUtils.pushUrl(window, url, 1);
    }  
    
    
    public static void pushUrl(javax.servlet.ServletContext window, String url, int num) {
        getHistory(window).push(url, num);
    }
    

    
    private static String encodeUrl(String text) {
    	StringBuffer res = new StringBuffer(text.length());
    	res.append(text);

    	int pos = res.indexOf("+");
    	// Each search starts again from the beginning; this ends because "%2B" contains no "+".
    	while (pos != -1) {
    		res.replace(pos, pos + 1, "%2B");
    		pos = res.indexOf("+");
    	}

		pos = res.indexOf("#");
		while (pos != -1) {
			res.replace(pos, pos + 1, "%23");
			pos = res.indexOf("#");
		}

		return res.toString();
	}
    
    public static String lastUrl(javax.servlet.ServletContext window) {     
    	History history = getHistory(window);
        // Returns null for an empty history; otherwise reads the top entry without popping it.
        if (history.size() < 1) {
            return null;
        }
        
        return history.valueAt(history.size()-1);
    }
 
    
    
    public static void clearHistory(javax.servlet.ServletContext window) {
        getHistory(window).reset();
    }

}
