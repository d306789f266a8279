/*
 * Fetches a player's recent-play feed by player id and turns its XML into a RecentPlay, using an
 * android.sax element tree whose listeners fill local objects while Xml.parse streams the
 * document. Every listener is registered before parsing starts and writes only into the final
 * locals declared at the top of parse. So the order of registration does not matter, but the
 * nesting of getChild calls must mirror the feed's element nesting. Repeated goal and save
 * entries, and their team blocks, are built in reused scratch objects that are reset when their
 * element starts and stored through copy() when it ends. Goals and saves are gathered into lists
 * and handed over as arrays.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.player.Draft;
import com.garlavo.smartphone.nhl.android.bean.player.Goal;
import com.garlavo.smartphone.nhl.android.bean.player.Paging;
import com.garlavo.smartphone.nhl.android.bean.player.RecentPlay;
import com.garlavo.smartphone.nhl.android.bean.player.Save;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.HttpDataService;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Holds only the static parse method and keeps no fields, so nothing carries over between calls.
 */
public class PlayerParser {
	/**
	 * Builds a fresh handler tree and fresh scratch objects on each call. The returned RecentPlay
	 * has a field set only if the matching element appeared under the expected parent.
	 * NotFoundException and ConnectionException pass through unchanged, and anything else thrown
	 * while fetching or parsing is wrapped in ParserException.
	 */
	public static RecentPlay parse(String playerId) throws ConnectionException, ParserException, NotFoundException {
		// The result object; every listener below writes into it or into an object that is later
		// attached to it.
		final RecentPlay p = new RecentPlay();
		final Draft draft = new Draft();
		final Paging paging = new Paging();
		final Team currentTeam = new Team();
		// Goal and save entries collect here as each goal or save element closes. They become
		// arrays only when the enclosing goals or saves element closes.
		final List<Goal> goalList = new ArrayList<Goal>();
		final List<Save> saveList = new ArrayList<Save>();
		// Scratch objects reused for every goal and save entry. Each is reset at the entry's start
		// tag, so values from the previous entry cannot leak into the next.
		final Goal goal = new Goal();
		final Save save = new Save();
		// One away and one home scratch team serve both goal and save entries. This works because
		// each team block resets the object at its start tag and copies it out at its end tag, so
		// it only matters that two blocks of the same side are never open at once.
		final Team away = new Team();
		final Team home = new Team();
		
		// Matches a document element named player, and every child path below is relative to it.
		// Elements with no listener on their path are skipped by the sax framework rather than
		// causing errors.
		RootElement root = new RootElement("player");
		
		// Each scalar listener receives the element's whole text body at its end tag and stores it
		// on the RecentPlay as raw text, without conversion.
		root.getChild("player-id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setPlayerId(body);
			}
		});
		
		root.getChild("first-name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setFirstName(body);
			}
		});

		
		root.getChild("last-name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setLastName(body);
			}
		});

		root.getChild("aka-name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setAkaName(body);
			}
		});
		
		root.getChild("thumbnail-url").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setThumbnailUrl(body);
			}
		});
		
		root.getChild("jersey-number").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setJerseyNumber(body);
			}
		});
		
		root.getChild("height").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setHeight(body);
			}
		});
		
		
		root.getChild("weight").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setWeight(body);
			}
		});

		root.getChild("birthdate").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setBirthdate(body);
			}
		});
		
		
		root.getChild("birthplace").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setBirthplace(body);
			}
		});
		
		root.getChild("type").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setType(body);
			}
		});
		
		root.getChild("shoots").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setShoots(body);
			}
		});
		
		root.getChild("catches").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				p.setCatches(body);
			}
		});
		
		
		Element draftElement = root.getChild("draft");
		// The Draft is attached only when a draft element closes; if the feed has none, setDraft
		// is never called. This Draft instance is never reset, so it describes only the single
		// draft block of one parse.
		draftElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				p.setDraft(draft);
			}
		});
		
		draftElement.getChild("team").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				draft.setTeam(body);
			}
		});
		
		draftElement.getChild("year").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				draft.setYear(body);
			}
		});
		
		draftElement.getChild("round").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				draft.setRound(body);
			}
		});
		
		draftElement.getChild("overall").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				draft.setOverall(body);
			}
		});
		
		
		Element pagingElement = root.getChild("paging");
		// As with draft, Paging is attached at the end tag, and its three counts stay as raw text
		// strings.
		pagingElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				p.setPaging(paging);
			}
		});
		pagingElement.getChild("total-clip-count").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				paging.setTotalClipCount(body);
			}
		});
		pagingElement.getChild("total-pages").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				paging.setTotalPages(body);
			}
		});
		pagingElement.getChild("current-page").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				paging.setCurrentPage(body);
			}
		});

		
		Element currentTeamElement = root.getChild("current-team");
		// Reset at the start tag so a partly filled team cannot carry over. RecentPlay keeps the
		// result of copy(), not the scratch object itself.
		currentTeamElement.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				currentTeam.reset();
			}
			@Override
			public void end() {
				p.setCurrentTeam(currentTeam.copy());
			}
		});
		
		currentTeamElement.getChild("id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Integer.valueOf throws NumberFormatException for a non-numeric or empty id. That
				// escapes Xml.parse and is wrapped in ParserException below, so one bad id fails
				// the whole parse.
				currentTeam.setId(Integer.valueOf(body));
			}
		});
		
		currentTeamElement.getChild("team-abbreviation").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				currentTeam.setTeamAbbreviation(body);
			}
		});
		
		currentTeamElement.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				currentTeam.setName(body);
			}
		});
		
		currentTeamElement.getChild("city").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				currentTeam.setCity(body);
			}
		});
		
		currentTeamElement.getChild("logo-40px").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				currentTeam.setLogo40px(body);
			}
		});

		
		
		
		// Runs after every goal child has closed, so goalList is complete by the time this end
		// listener fires.
		Element goalsElement = root.getChild("goals");
		goalsElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				// An empty goals element yields null, not a zero-length array, so callers must
				// check for null. For example, two goal entries give goalList size 2 and a
				// two-element array in feed order.
				Goal[] goals = goalList.size() == 0 ? null : goalList.toArray(new Goal[goalList.size()]);
				p.setGoals(goals);
			}
		});
		
		Element goalElement = goalsElement.getChild("goal");
		// Each goal start tag clears the scratch Goal and each end tag appends the result of
		// copy(). Three goal elements therefore add three entries even though one Goal object is
		// filled throughout.
		goalElement.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				goal.reset();
			}
			@Override
			public void end() {
				goalList.add(goal.copy());
			}
		});
		
		goalElement.getChild("event-id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				goal.setEventId(body);
			}
		});
		
		goalElement.getChild("web-tracking-id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				goal.setWebTrackingId(body);
			}
		});
		
		goalElement.getChild("game-date").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// The date text goes through CommonUtil.formatDate before it is stored, while the
				// other goal fields keep the raw text.
				goal.setGameDate(CommonUtil.formatDate(body));
			}
		});
		
		goalElement.getChild("shot-type").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				goal.setShotType(body);
			}
		});
		
		goalElement.getChild("strength").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				goal.setStrength(body);
			}
		});
		
		
		goalElement.getChild("period").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				goal.setPeriod(body);
			}
		});

		goalElement.getChild("time").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				goal.setTime(body);
			}
		});

		goalElement.getChild("video-clip").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				goal.setVideoClip(body);
			}
		});
		
		Element awayTeamElement = goalElement.getChild("away-team");
		// Nested inside goal: the team's end tag comes before the goal's end tag. So setAwayTeam
		// lands on the scratch Goal before goalList receives its copy.
		awayTeamElement.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				away.reset();
			}
			@Override
			public void end() {
				goal.setAwayTeam(away.copy());
			}
		});
		
		awayTeamElement.getChild("id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setId(Integer.valueOf(body));
			}
		});

		awayTeamElement.getChild("team-abbreviation").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setTeamAbbreviation(body);
			}
		});
		
		awayTeamElement.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setName(body);
			}
		});
		
		awayTeamElement.getChild("city").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setCity(body);
			}
		});
		
		awayTeamElement.getChild("goals").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// The team's goal count is converted like the id, so a non-numeric value also
				// aborts the parse with a ParserException.
				away.setGoals(Integer.valueOf(body));
			}
		});
		
		awayTeamElement.getChild("logo-25px").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setLogo25px(body);
			}
		});
		
		
		
		
		
		// Mirrors the away-team block, using the shared home scratch team and setting the goal's
		// home side.
		Element homeTeamElement = goalElement.getChild("home-team");
		homeTeamElement.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				home.reset();
			}
			@Override
			public void end() {
				goal.setHomeTeam(home.copy());
			}
		});
		
		homeTeamElement.getChild("id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setId(Integer.valueOf(body));
			}
		});

		homeTeamElement.getChild("team-abbreviation").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setTeamAbbreviation(body);
			}
		});
		
		homeTeamElement.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setName(body);
			}
		});
		
		homeTeamElement.getChild("city").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setCity(body);
			}
		});
		
		homeTeamElement.getChild("goals").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setGoals(Integer.valueOf(body));
			}
		});
		
		homeTeamElement.getChild("logo-25px").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setLogo25px(body);
			}
		});

		// Unlike goals, this list is only ever appended by save entries, so the two arrays stay
		// independent even though they share team scratch objects.
		Element savesElement = root.getChild("saves");
		savesElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				// Same rule as goals: no save entries give null instead of an empty array.
				Save[] saves = saveList.size() == 0 ? null : saveList.toArray(new Save[saveList.size()]);
				p.setSaves(saves);
			}
		});
		
		Element saveElement = savesElement.getChild("save");
		// Save entries follow the same reset-then-copy cycle as goals, using the scratch Save.
		saveElement.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				save.reset();
			}
			@Override
			public void end() {
				saveList.add(save.copy());
			}
		});
		
		saveElement.getChild("event-id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				save.setEventId(body);
			}
		});
		
		saveElement.getChild("web-tracking-id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				save.setWebTrackingId(body);
			}
		});
		
		saveElement.getChild("game-date").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Like the goal date, the save date is normalised by CommonUtil.formatDate; all
				// other save fields stay raw text.
				save.setGameDate(CommonUtil.formatDate(body));
			}
		});
		
		saveElement.getChild("shooter-id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				save.setShooterId(body);
			}
		});
		
		saveElement.getChild("shooter-name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				save.setShooterName(body);
			}
		});
		
		saveElement.getChild("period").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				save.setPeriod(body);
			}
		});
		
		saveElement.getChild("time").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				save.setTime(body);
			}
		});
		
		saveElement.getChild("video-clip").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				save.setVideoClip(body);
			}
		});
		
		
		
		Element saveAwayTeamElement = saveElement.getChild("away-team");
		// Reuses the away scratch team that goal entries also fill. Resetting it here at this
		// block's start clears any values left from the last goal's team before the save's team is
		// filled.
		saveAwayTeamElement.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				away.reset();
			}
			@Override
			public void end() {
				save.setAwayTeam(away.copy());
			}
		});
		
		saveAwayTeamElement.getChild("id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setId(Integer.valueOf(body));
			}
		});

		saveAwayTeamElement.getChild("team-abbreviation").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setTeamAbbreviation(body);
			}
		});
		
		saveAwayTeamElement.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setName(body);
			}
		});
		
		saveAwayTeamElement.getChild("city").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setCity(body);
			}
		});
		
		saveAwayTeamElement.getChild("goals").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setGoals(Integer.valueOf(body));
			}
		});
		
		saveAwayTeamElement.getChild("logo-25px").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				away.setLogo25px(body);
			}
		});
		
		
		
		// Same reuse as the away side: the home scratch team is reset before a save's home block
		// fills it.
		Element saveHomeTeamElement = saveElement.getChild("home-team");
		saveHomeTeamElement.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				home.reset();
			}
			@Override
			public void end() {
				save.setHomeTeam(home.copy());
			}
		});
		
		saveHomeTeamElement.getChild("id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setId(Integer.valueOf(body));
			}
		});

		saveHomeTeamElement.getChild("team-abbreviation").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setTeamAbbreviation(body);
			}
		});
		
		saveHomeTeamElement.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setName(body);
			}
		});
		
		saveHomeTeamElement.getChild("city").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setCity(body);
			}
		});
		
		saveHomeTeamElement.getChild("goals").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setGoals(Integer.valueOf(body));
			}
		});
		
		saveHomeTeamElement.getChild("logo-25px").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				home.setLogo25px(body);
			}
		});
		
		try {
			String url = GameUrls.getPlayerRecentPlayUrl(playerId);
			// The URL is derived from the player id, and the whole fetched document is fed to the
			// handler tree built above. Every listener fires synchronously inside this call, so p
			// is fully populated once it returns.
			Xml.parse(HttpDataService.getRemoteData(url), root.getContentHandler());
		} catch (NotFoundException e) {
			throw e;
		} catch (ConnectionException e) {
			throw e;
		} catch (Exception e) {
			throw new ParserException(e);
		}
		
		// Fields whose elements never appeared are left as RecentPlay's constructor set them.
		return p;
	}
}
