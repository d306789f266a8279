/*
 * Downloads the JSON photo gallery for one game, identified by season, game type and game number,
 * and turns each entry of its list array into a Photo bean, keeping list order.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import com.garlavo.smartphone.nhl.android.bean.gallery.Photo;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryParser {

    public static Photo[] parse(String season, int gameType, int gameNum) throws NotFoundException, ConnectionException, ParserException {
        // Stays null when the response has no list key, so callers must handle null as well as the
        // empty array produced by a list of length zero.
        Photo[] photos = null;

        try {
            String url = GameUrls.getGameGalleryUrl(season, gameType, gameNum);

            JSONObject photoJSONObject = JSONParser.parse(url);
            // count and timestamp are read but their values are not kept
            if (photoJSONObject.has("count")) {
                // Although the value is discarded, getInt still throws if count is not numeric,
                // which aborts the whole parse with a ParserException.
                photoJSONObject.getInt("count");
            }
            if (photoJSONObject.has("timestamp")) {
                photoJSONObject.getString("timestamp");
            }
            if (photoJSONObject.has("list")) {
                JSONArray list = photoJSONObject.getJSONArray("list");
                int photoCount = list.length();
                photos = new Photo[photoCount];
                for (int i = 0; i < photoCount; i++) {
                    // Every element of list must be a JSON object; one that is not makes
                    // getJSONObject throw, and nothing is returned.
                    JSONObject photoObj = list.getJSONObject(i);
                    // Missing keys fall back to id 0 and empty strings, so a Photo is built for
                    // each object element even when it carries no data.
                    int id = 0;
                    if (photoObj.has("id")) {
                        id = photoObj.getInt("id");
                    }
                    String basePhotoURL = "";
                    if (photoObj.has("basePhotoURL")) {
                        basePhotoURL = photoObj.getString("basePhotoURL");
                    }
                    String photoDescription = "";
                    if (photoObj.has("photoDescription")) {
                        photoDescription = photoObj.getString("photoDescription");
                    }

                    Photo photo = new Photo();
                    photo.setId(id);
                    photo.setBasePhotoURL(basePhotoURL);
                    photo.setPhotoDescription(photoDescription);

                    photos[i] = photo;
                }
            }
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException ce) {
            throw ce;
        } catch (Exception e) {
            throw new ParserException(e);
        }

        return photos;
    }

}
