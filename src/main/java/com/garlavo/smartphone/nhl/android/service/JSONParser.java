/*
 * Fetches a URL through HttpDataService and parses the body as a single JSON object. Fetch errors
 * pass through unchanged, and any other failure, such as malformed JSON, is wrapped in
 * ParserException.
 */
package com.garlavo.smartphone.nhl.android.service;

import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;

import org.json.JSONObject;

public class JSONParser {

  public static JSONObject parse(String url) throws NotFoundException, ConnectionException, ParserException {
    
    try {
      
      String data = HttpDataService.getRemoteData(url);

      return new JSONObject(data);
      
    } catch (NotFoundException x) {

      // Without these two rethrowing clauses, the generic catch below would wrap fetch errors as
      // ParserException.
      throw x;

    } catch (ConnectionException x) {

      throw x;

    } catch (Exception x) {

      throw new ParserException(x);

    }
    
  }
}
