/*
 * Fetches the remote configuration XML from the URL given by GameUrls and maps each known child of
 * its result root onto one Config bean. All android.sax listeners are registered first. A single
 * Xml.parse pass over the downloaded data then fires them as each element closes, and each one
 * writes into the same captured Config. NotFoundException and ConnectionException surface
 * unchanged, any other failure surfaces as ParserException, and a successful parse returns the
 * filled Config.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.HttpDataService;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;

public class ConfigParser {

    /**
     * Builds a new Config on every call, so nothing is shared between calls. Elements absent from
     * the document leave the matching fields at whatever the Config constructor sets. A repeated
     * element overwrites the earlier value, because the last end event wins.
     */
    public static Config parse() throws ConnectionException, ParserException, NotFoundException {
        // Declared final so the anonymous listeners below can capture it; during the parse they
        // are the only code writing to it.
        final Config config = new Config();

        // Listeners match only when the document root is named result and the tag is its direct
        // child. The same tag nested deeper or under another root fires nothing, which leaves the
        // Config unfilled but still returned.
        RootElement root = new RootElement("result");
        // The body of locServer is read and discarded; setLocServer is fed from locServerPremium
        // instead.
        root.getChild("locServer").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
            }
        });
        root.getChild("locServerPremium").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setLocServer(body);
            }
        });
        root.getChild("locGeoServer").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setLocGeoServer(body);
            }
        });
        root.getChild("locPlayerHighlights").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setLocPlayerHighlights(body);
            }
        });
        // Boolean.parseBoolean yields true only for the text true in any letter case, so "1",
        // "yes" or an empty body all give false.
        root.getChild("testing").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setTesting(Boolean.parseBoolean(body));
            }
        });
        root.getChild("tosURL").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setTosURL(body);
            }
        });
        root.getChild("faqURL").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setFaqURL(body);
            }
        });
        root.getChild("isValid").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setValid(Boolean.parseBoolean(body));
            }
        });
        root.getChild("upgradeAvailable").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setUpgradeAvailable(Boolean.parseBoolean(body));
            }
        });
        root.getChild("gaa").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setGaa(body);
            }
        });
        root.getChild("quattroServer").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setQuattroServer(body);
            }
        });
        root.getChild("quattrowirelessID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setQuattrowirelessID(body);
            }
        });
        root.getChild("quattrowirelessSiteID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setQuattrowirelessSiteID(body);
            }
        });
        root.getChild("invalidTitle").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setInvalidTitle(body);
            }
        });
        root.getChild("verizonMenuLink").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setVerizonMenuLink(body);
            }
        });
        root.getChild("invalidMessage").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setInvalidMessage(body);
            }
        });
        root.getChild("upgradeUnavailable").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setUpgradeUnavailable(body);
            }
        });
        root.getChild("upgradeLink").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setUpgradeLink(body);
            }
        });
        root.getChild("upgradeLinkPremium").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setUpgradeLinkPremium(body);
            }
        });
        root.getChild("upgradeLinkLive").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setUpgradeLinkLive(body);
            }
        });
        // This listener and the one two blocks down discard their text, so only the premium
        // element between them reaches setFlurryID.
        root.getChild("flurry_free").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                
            }
        });
        root.getChild("flurry_premium").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setFlurryID(body);
            }
        });
        root.getChild("flurry_live").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                
            }
        });
        root.getChild("blackoutMessage").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setBlackoutMessage(body);
            }
        });
        root.getChild("schedSuffix").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setSchedSuffix(body);
            }
        });
        root.getChild("pbpSuffix").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setPbpSuffix(body);
            }
        });

        // Every listener has to be attached before this parse starts, because Xml.parse drives the
        // handler in one pass and delivered events are not replayed.
        try {
            String url = GameUrls.getConfigUrl();
            Xml.parse(HttpDataService.getRemoteData(url), root.getContentHandler());
        } catch (NotFoundException nfe) {
            // Rethrown as is so callers can tell a missing resource from a connection failure.
            // These specific catches must stay ahead of catch Exception, which would otherwise
            // fold them into ParserException.
            throw nfe;
        } catch (ConnectionException ce) {
            throw ce;
        } catch (Exception e) {
            // Any other failure, for example malformed XML or a runtime error raised inside a
            // listener, becomes a ParserException carrying the cause.
            throw new ParserException(e);
        }

        // Reached only after a complete parse; a partly filled Config is never returned on
        // failure, because every catch branch throws.
        return config;
    }

}
