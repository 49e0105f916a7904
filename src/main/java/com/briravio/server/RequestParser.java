/*
 * Turns HTTP request text into HttpRequest objects. parseStream reads lines until one holds
 * content-type, POST or GET, decodes the path of a GET line and passes the line to buildRequest.
 * parseUri passes a finished URI straight to buildRequest. buildRequest splits the path from the
 * query and breaks the query on '&' into a MultiValueMap of names and values. It percent-decodes
 * each part only when it was given a stream.
 */
package com.briravio.server;

import com.briravio.server.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class RequestParser
{
  /**
   * When set and enabled, this logger also gets each request line at level 2, under its own lock.
   */
  private static Logger logger = null ;
	
  /**
   * Value of one ASCII hex digit: '0'-'9' give 0-9, 'a'-'f' and 'A'-'F' give 10-15, and any other
   * byte gives 0.
   */
  private static byte hexValue(byte b)
  {
    if (b >= 48 && b <= 57)
      return (byte)(b - 48);
    if (b >= 97 && b <= 102)
      return (byte)(10 + (b - 97));
    if (b >= 65 && b <= 70)
      return (byte)(10 + (b - 65));
    return 0;
  }

  private String parseContentType(String line)
  {
    // Keeps the text after 'content-type' plus one separator character, so 'content-type:text/xml'
    // gives 'text/xml'; the name is expected at the start of the line.
    String str = line.substring("content-type".length() + 1);
    if (Logger.getInstance().isEnabled()){
        Logger.getInstance().logAtLevel("content-type = " + str, 1);
    }

    return str;
  }

  // decodes in place: '+' becomes a space and %XX the byte it encodes
  private static String decodeBody(byte[] bytes, String encoding)
  {
    if (bytes != null) {
      int i = 0;int j = 0;
      // j never passes i, so decoded bytes overwrite only bytes already read. Example: 'a+b%41'
      // becomes 'a bA' in the first 4 bytes, since %41 is 4*16+1 = 65.
      for (int k = bytes.length; i < k; 
        i++)
      {
        byte b = bytes[i];
        if (b == 43) {
          b = 32;
        }
        else if (b == 37) {
          int high = i + 1; int low = high + 1;

          int value = RequestParser.hexValue(bytes[high]) << 4;
          b = (byte)(RequestParser.hexValue(bytes[low]) + value);
          // Steps onto the second hex digit; the loop's i++ then moves past it.
          i = low;
        }

        bytes[j] = b;
        j++;
      }

      // An unknown charset name is logged, and the bytes are then read with the platform default
      // charset.
      if (encoding != null){
          try {
              return new String(bytes, 0, j, encoding);
          } catch (Exception ex){
              if (Logger.getInstance().isEnabled()){
                  Logger.getInstance().logException(ex);
              }
          }
      }
      
      return new String(bytes, 0, j);
    }
    return null;
  }

  /**
   * A name or value of a query read from a stream is decoded once split, so an encoded '&' or '='
   * stays in it; one given to parseUri is kept as it is.
   */
  private static String decodePart(String part, InputStream is)
  {
    return is == null ? part : RequestParser.decodeBody(part.getBytes(), null);
  }

  /**
   * Decodes a request line up to its query, which buildRequest decodes once split.
   */
  private static String decodePath(String request)
  {
    // Example: 'GET /a%20b?x=%26' decodes only 'GET /a%20b' to 'GET /a b' and appends '?x=%26'
    // unchanged.
    int q = request.indexOf("?") == -1 ? request.length() : request.indexOf("?");
    return RequestParser.decodeBody(request.substring(0, q).getBytes(), null) + request.substring(q);
  }

  public HttpRequest parseStream(InputStream is) throws IOException
  {
    HttpRequest httpRequest = null;
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is), 1024);
    String request = null;

    // Skips leading lines, since the empty loop body only advances the reader; the matching is
    // case-sensitive.
    while (((request = bufferedReader.readLine()) != null) && 
      (request.indexOf("content-type") == -1) && 
      (request.indexOf("POST ") == -1) && 
      (request.indexOf("GET ") == -1));
    if (request != null) {
      if (Logger.getInstance().isEnabled())
        Logger.getInstance().logAtLevel(request, 1);
      
      if (RequestParser.logger  != null 
              && RequestParser.logger.isEnabled() ){
          synchronized (RequestParser.logger){
              RequestParser.logger.logAtLevel(request, 2) ;
          }
      }
      
      String contentType = null;
      // With a content type seen first, reading goes on to the request line, whose path is then
      // decoded; the query is decoded by buildRequest once split.
      if (request.indexOf("content-type") != -1) {
        contentType = this.parseContentType(request);

        while (((request = bufferedReader.readLine()) != null) && 
          (request.indexOf("POST ") == -1) && 
          (request.indexOf("GET ") == -1));
        if (request == null)
          return httpRequest;
        request = RequestParser.decodePath(request);
      } else if ((request.indexOf("POST ") == -1) && 
        (request.indexOf("GET ") != -1)) {
        contentType = null;
        request = RequestParser.decodePath(request);
      }

      // A POST line reaches here as read, with its path undecoded; the stream is passed along so
      // buildRequest decodes query names and values.
      httpRequest = this.buildRequest(request, contentType, is); 
    }

    return httpRequest;
  }

  public HttpRequest parseUri(String uri, String contentType)
  {
    return this.buildRequest(uri, contentType, null);
  }

  public HttpRequest buildRequest(String request, String contentType, InputStream is)
  {
    String path = null;
    String queryString = null;

    MultiValueMap params = null;

    int pos1 = request.indexOf("?");

    // an encoded '&' may also start the query string
    if (pos1 == -1) {
  		pos1 = request.indexOf("%26");
    	if( pos1 != -1) {
    		// Points pos1 at the '6' of '%26', so substring(1) below drops exactly that character
    		// from the query.
    		pos1 += 2 ;
		}
    }
    
    int pos2 = -1, pos3 = -1;

    // A line without 'GET ' is searched for 'POST '; pos3 is the length of the method token, so
    // pos2 + pos3 is where the path starts.
    if (request.indexOf("GET ") == -1) {
      pos2 = request.indexOf("POST ");
      pos3 = "POST ".length();
    } else {
      pos2 = request.indexOf("GET ");
      pos3 = "GET ".length();
    }

    if (pos1 != -1) {
      if (pos2 != -1)
        path = request.substring(pos3 + pos2, pos1);
      else {
        // With no method token, as for a URI from parseUri, the path is everything before the
        // query.
        path = request.substring(0, pos1);
      }
      // The query runs up to ' HTTP/' or to the end of the text, and keeps its leading '?' or '6'.
      int k = request.indexOf(" HTTP/");
      if (k != -1)
        queryString = request.substring(pos1, k);
      else {
        queryString = request.substring(pos1);
      }

      // The tokenizer skips empty pieces, as in 'a=1&&b=2'; a piece such as 'flag' with no '=' is
      // added with value ''.
      StringTokenizer st = new StringTokenizer(queryString.substring(1), "&");

      params = new MultiValueMap();

      while (st.hasMoreElements()) {
        String paramData = st.nextToken();
        int j = paramData.indexOf("=");
        if (j != -1)
          params.add(decodePart(paramData.substring(0, j), is), decodePart(paramData.substring(j + 1), is));
        else {
          params.add(decodePart(paramData, is), "");
        }
      }
    }
    else {
      int k = request.indexOf(" HTTP/");
      if ((pos2 != -1) && (k != -1))
        path = request.substring(pos2 + pos3, k);
      else {
        // Without a method and protocol, the whole text is the path.
        path = request;
      }
    }
    // without a query string the full URL is the path alone
    return new HttpRequest(path, params, contentType, path + (queryString == null ? "" : queryString), is);
  }
}
