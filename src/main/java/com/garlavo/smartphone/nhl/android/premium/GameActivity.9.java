package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.graphics.Color;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the profile table rendering is shown here; the view fields must all be bound before
 * updatePlayerProfileView is called.
 */
public class GameActivity extends Activity implements LocationListener
{

	/**
	 * Null means no profile is available; updatePlayerProfileView then shows the network error
	 * panel.
	 */
	private JSONObject playerProfile = null;
	private FrameLayout mPlayer_PlayerProfileInfoPanel = null;
	private ProgressBar mPlayer_PlayerProfileLoading = null;
	private TextView mPlayer_PlayerProfileInfoText = null;
	private LinearLayout mPlayer_PlayerProfileMainContent = null;
	/**
	 * Static, so it is shared by every instance and must be assigned before
	 * updatePlayerProfileView runs.
	 */
	private static LayoutInflater mInflater;
	/**
	 * Position code that picks goalie columns for "G" and skater columns for anything else.
	 */
	private String pos;





	/**
	 * Rebuilds the profile tables from playerProfile in a fixed order: season, recent games,
	 * career, career playoff. A null profile shows the network error panel instead. The goalie or
	 * skater column set for every table is chosen by pos.
	 */
	private void updatePlayerProfileView()
	{
		// Cleared first so that calling this again replaces the tables instead of appending a
		// second copy.
		mPlayer_PlayerProfileMainContent.removeAllViews();
		if (playerProfile == null)
		{
			// no profile loaded: show the info panel with an error message and hide the content
			mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
			// The loading indicator is hidden in both branches; showing it is left to the caller
			// that starts the load.
			mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
			mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
			mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
		}
		else
		{
			// profile loaded: hide the info panel and show the content
			mPlayer_PlayerProfileInfoText.setText("");
			// Text is cleared so that a later switch back to the info panel does not briefly show
			// a stale message.
			mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
			mPlayer_PlayerProfileInfoPanel.setVisibility(View.GONE);
			mPlayer_PlayerProfileMainContent.setVisibility(View.VISIBLE);

			// after getting data, compose the content
			if (playerProfile != null)
			{
				try
				{
					JSONObject obj;
					JSONArray iter2;
					String item;
					String[] splititem;
					View child;
					View aufsep;
					int index;
					int index2;


					// Added unconditionally, so the heading shows even when the profile has no
					// "season" entry.
					TextView info2 = new TextView(this);
					// TextView.setTextSize(float) takes scaled pixels, so this follows the user's
					// font size setting.
					info2.setTextSize(16.0f);
					info2.setTextColor(Color.CYAN);
					info2.setText("SEASON STATISTICS");
					mPlayer_PlayerProfileMainContent.addView(info2);

					if (playerProfile.has("season"))
					{
						// getJSONObject throws rather than returning null when the key holds
						// something other than an object; that exception abandons every later
						// section.
						obj = playerProfile.getJSONObject("season");

						if (obj != null)
						{
							if (obj.has("data"))
							{
								TextView cell1;
								TextView cell2;
								TextView cell3;
								TextView cell4;
								TextView cell5;
								TextView cell6;
								TextView cell7;

								iter2 = obj.getJSONArray("data");

								// The separator is added as soon as "data" exists, before the
								// emptiness check, so an empty array still leaves a line with no
								// header under it.
								aufsep = new View(this);
								// A full-width rule 1 pixel high.
								aufsep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
								// ARGB: white at alpha 0x33, about 20% opacity.
								aufsep.setBackgroundColor(0x33FFFFFF);
								mPlayer_PlayerProfileMainContent.addView(aufsep);

								// An empty array adds no header and no rows for this section.
								if (iter2 != null && iter2.length() > 0)
								{

									int len = iter2.length();

									// Only "G", in any case, selects the goalie columns; null or
									// any other position gets the skater columns.
									if (pos != null && pos.equalsIgnoreCase("G"))
									{

										// Column 1 of the season headers is never set, so it shows
										// the layout's own text.
										child = mInflater.inflate(R.layout.stat_table_header, null);
										cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell2.setText("GP");
										cell3.setText("W");
										cell4.setText("L");
										cell5.setText("SV%");
										cell6.setText("GAA");
										cell7.setText("MIN");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											// getString throws if the element cannot be read as a
											// string, which ends the whole build, not just this
											// row.
											item = iter2.getString(index);
											if (item != null)
											{
												// A row that starts with a comma has an empty first
												// field; the added space keeps that field as a token
												// that trims back to blank, and stops a row made
												// only of commas from splitting to an empty array.
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												// String.split drops trailing empty fields, so a row
												// whose last columns are blank comes back shorter
												// and is skipped by the length check below rather
												// than shown with gaps.
												splititem = item.split(",");
												// Goalie season rows are read up to index 12, so 13
												// fields are needed. Only fields 0-3, 8, 9 and 12
												// are shown; 4-7, 10 and 11 are skipped.
												if (splititem.length >= 13)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[8].trim();
													String col5 = splititem[9].trim();
													String col6 = splititem[12].trim();

													// The first field may arrive spelled "Leauge"; it is
													// corrected before display.
													col0 = col0.replace("Leauge", "League");

													// With a null parent, the root element's layout_
													// attributes from the XML are not applied; the row
													// takes the default layout params of
													// mPlayer_PlayerProfileMainContent when added.
													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);

													cell1.setText(col0);
													cell2.setText(col1);
													cell3.setText(col2);
													cell4.setText(col3);
													cell5.setText(col4);
													cell6.setText(col5);
													cell7.setText(col6);

													mPlayer_PlayerProfileMainContent.addView(child);


												}
											}
										}

									}
									else
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell2.setText("GP");
										cell3.setText("G");
										cell4.setText("A");
										cell5.setText("P");
										cell6.setText("+/-");
										cell7.setText("PIM");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = iter2.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Skater season rows show fields 0-6 unchanged, so 7
												// fields are the minimum.
												if (splititem.length >= 7)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[5].trim();
													String col6 = splititem[6].trim();

													// The first field may arrive spelled "Leauge"; it is
													// corrected before display.
													col0 = col0.replace("Leauge", "League");

													child = mInflater.inflate(R.layout.stat_table_row, null);


													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);

													cell1.setText(col0);
													cell2.setText(col1);
													cell3.setText(col2);
													cell4.setText(col3);
													cell5.setText(col4);
													cell6.setText(col5);
													cell7.setText(col6);

													mPlayer_PlayerProfileMainContent.addView(child);


												}
											}
										}
									}
								}
							}
						}
					}

					// Recent games are placed under the season heading; no separate heading is
					// added for them.
					if (playerProfile.has("recentGames"))
					{
						obj = playerProfile.getJSONObject("recentGames");

						if (obj != null)
						{
							if (obj.has("data"))
							{
								iter2 = obj.getJSONArray("data");

								aufsep = new View(this);
								aufsep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
								aufsep.setBackgroundColor(0x33FFFFFF);
								mPlayer_PlayerProfileMainContent.addView(aufsep);

								if (iter2 != null && iter2.length() > 0)
								{

									int len = iter2.length();

									if (pos != null && pos.equalsIgnoreCase("G"))
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										// The first header column is labelled "Last 5 Games", but
										// every row in the array is shown, however many there are.
										cell1.setText("Last 5 Games");
										cell2.setText("DEC");
										cell3.setText("GA");
										cell4.setText("SV");
										cell5.setText("SV%");
										cell6.setText("TOI");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = iter2.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Goalie recent-game rows read up to index 8 and
												// show fields 0, 1, 2, 4, 5 and 8. Only six columns
												// are filled, so column 7 of both the header and the
												// rows keeps whatever the layout defines.
												if (splititem.length >= 9)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[4].trim();
													String col4 = splititem[5].trim();
													String col5 = splititem[8].trim();

													// shorten a 20-character game label by dropping characters 7-10, 14 and 16
													if (col0 != null && col0.length() == 20)
													{
														// The result is always 14 characters: 7 + 3 + 1 + 3
														// kept from the 20.
														col0 = col0.substring(0, 7) + col0.substring(11, 14) + col0.substring(15, 16) + col0.substring(17);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);

													cell1.setText(col0);
													cell2.setText(col1);
													cell3.setText(col2);
													cell4.setText(col3);
													cell5.setText(col4);
													cell6.setText(col5);

													mPlayer_PlayerProfileMainContent.addView(child);
												}
											}
										}
									}
									else
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell1.setText("Last 5 Games");
										cell2.setText("G");
										cell3.setText("A");
										cell4.setText("P");
										cell5.setText("+/-");
										cell6.setText("PIM");
										cell7.setText("TOI");

										mPlayer_PlayerProfileMainContent.addView(child);

										// A separate counter from index, with the same role; each
										// loop starts it from 0.
										for (index2 = 0; index2 < len; ++index2)
										{
											item = iter2.getString(index2);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Skater recent-game rows show fields 0-5 and 11; 12
												// fields are needed for index 11.
												if (splititem.length >= 12)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[5].trim();
													String col6 = splititem[11].trim();

													// shorten a 20-character game label by dropping characters 7-10, 14 and 16
													if (col0 != null && col0.length() == 20)
													{
														col0 = col0.substring(0, 7) + col0.substring(11, 14) + col0.substring(15, 16) + col0.substring(17);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);


													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);

													cell1.setText(col0);
													cell2.setText(col1);
													cell3.setText(col2);
													cell4.setText(col3);
													cell5.setText(col4);
													cell6.setText(col5);
													cell7.setText(col6);

													mPlayer_PlayerProfileMainContent.addView(child);


												}
											}
										}
									}
								}
							}
						}
					}
					// ===================================================================
					// Create the Career section
					// ===================================================================

					info2 = new TextView(this);
					info2.setTextSize(16.0f);
					info2.setTextColor(Color.CYAN);
					info2.setText("CAREER STATISTICS");

					mPlayer_PlayerProfileMainContent.addView(info2);

					if (playerProfile.has("career"))
					{
						obj = playerProfile.getJSONObject("career");

						if (obj != null)
						{
							if (obj.has("data"))
							{
								iter2 = obj.getJSONArray("data");

								aufsep = new View(this);
								aufsep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
								aufsep.setBackgroundColor(0x33FFFFFF);
								mPlayer_PlayerProfileMainContent.addView(aufsep);

								if (iter2 != null && iter2.length() > 0)
								{

									int len = iter2.length();


									if (pos != null && pos.equalsIgnoreCase("G"))
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										// The spaces line the header up over the season and team
										// values joined in the first column of each row.
										cell1.setText("Regular    Team");
										cell2.setText("GP");
										cell3.setText("W");
										cell4.setText("L");
										cell5.setText("SV%");
										cell6.setText("GAA");
										cell7.setText("MIN");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = iter2.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Goalie career rows need 13 fields. Fields 0 and 1
												// are joined into the first column, then 2, 3, 4,
												// 10, 11 and 12 fill the rest.
												if (splititem.length >= 13)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[10].trim();
													String col6 = splititem[11].trim();
													String col7 = splititem[12].trim();

													// shorten a 9-character season such as 2011-2012 to 11-12
													if (col0 != null && col0.length() == 9)
													{
														// Works only because the length is exactly 9; other
														// lengths are shown unchanged.
														col0 = col0.substring(2, 5) + col0.substring(7);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);


													// The first column holds season and team together,
													// which is why its header reads "Regular    Team".
													cell1.setText(col0 + " " + col1);
													cell2.setText(col2);
													cell3.setText(col3);
													cell4.setText(col4);
													cell5.setText(col5);
													cell6.setText(col6);
													cell7.setText(col7);

													mPlayer_PlayerProfileMainContent.addView(child);


												}
											}
										}
									}
									else
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell1.setText("Regular    Team");
										cell2.setText("GP");
										cell3.setText("G");
										cell4.setText("A");
										cell5.setText("P");
										cell6.setText("+/-");
										cell7.setText("PIM");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = iter2.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Skater career rows need 8 fields: 0 and 1 go into
												// the first column and 2-7 into the remaining six.
												if (splititem.length >= 8)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[5].trim();
													String col6 = splititem[6].trim();
													String col7 = splititem[7].trim();

													// shorten a 9-character season such as 2011-2012 to 11-12
													if (col0 != null && col0.length() == 9)
													{
														col0 = col0.substring(2, 5) + col0.substring(7);
													}


													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);


													cell1.setText(col0 + " " + col1);
													cell2.setText(col2);
													cell3.setText(col3);
													cell4.setText(col4);
													cell5.setText(col5);
													cell6.setText(col6);
													cell7.setText(col7);

													mPlayer_PlayerProfileMainContent.addView(child);

												}
											}
										}
									}
								}
							}
						}
					}


					// ===================================================================
					// Create the CAREER PLAYOFF section
					// ===================================================================
					if (playerProfile.has("careerPlayoff"))
					{
						// Playoff rows are added under the "CAREER STATISTICS" heading, after a
						// separator.
						obj = playerProfile.getJSONObject("careerPlayoff");

						if (obj != null)
						{
							if (obj.has("data"))
							{
								iter2 = obj.getJSONArray("data");

								aufsep = new View(this);
								aufsep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
								aufsep.setBackgroundColor(0x33FFFFFF);
								mPlayer_PlayerProfileMainContent.addView(aufsep);

								if (iter2 != null && iter2.length() > 0)
								{

									int len = iter2.length();
									if (pos != null && pos.equalsIgnoreCase("G"))
									{

										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell1.setText("Playoff    Team");
										cell2.setText("GP");
										cell3.setText("W");
										cell4.setText("L");
										cell5.setText("SV%");
										cell6.setText("GAA");
										cell7.setText("MIN");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = iter2.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Playoff goalie rows use the same field positions
												// and minimum as the regular-season career rows.
												if (splititem.length >= 13)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[10].trim();
													String col6 = splititem[11].trim();
													String col7 = splititem[12].trim();

													// shorten a 9-character season such as 2011-2012 to 11-12
													if (col0 != null && col0.length() == 9)
													{
														col0 = col0.substring(2, 5) + col0.substring(7);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);


													cell1.setText(col0 + " " + col1);
													cell2.setText(col2);
													cell3.setText(col3);
													cell4.setText(col4);
													cell5.setText(col5);
													cell6.setText(col6);
													cell7.setText(col7);

													mPlayer_PlayerProfileMainContent.addView(child);

												}

											}
										}
									}
									else
									{

										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell1.setText("Playoff    Team");
										cell2.setText("GP");
										cell3.setText("G");
										cell4.setText("A");
										cell5.setText("P");
										cell6.setText("+/-");
										cell7.setText("PIM");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index2 = 0; index2 < len; ++index2)
										{
											item = iter2.getString(index2);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Playoff skater rows use the same field positions
												// and minimum as the regular-season career rows.
												if (splititem.length >= 8)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[5].trim();
													String col6 = splititem[6].trim();
													String col7 = splititem[7].trim();

													// shorten a 9-character season such as 2011-2012 to 11-12
													if (col0 != null && col0.length() == 9)
													{
														col0 = col0.substring(2, 5) + col0.substring(7);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);


													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);


													cell1.setText(col0 + " " + col1);
													cell2.setText(col2);
													cell3.setText(col3);
													cell4.setText(col4);
													cell5.setText(col5);
													cell6.setText(col6);
													cell7.setText(col7);

													mPlayer_PlayerProfileMainContent.addView(child);

												}
											}
										}
									}
								}
							}
						}
					}


				}
				catch (JSONException e)
				{
					// Any JSONException stops the build at that point, but rows already added stay
					// on screen, and the content panel is already visible, so a partial table is
					// shown with no error text.
					e.printStackTrace();

				}
			}


		}
	}


}
