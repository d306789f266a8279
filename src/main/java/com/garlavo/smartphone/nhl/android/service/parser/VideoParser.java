/*
 * Downloads an XML feed over HTTP, parses it with one shared DocumentBuilder and turns each
 * "video" element into a Video. parse handles the connection and the document, and hands each
 * element to parseVideo, which reads four text fields. Unlike the JSON parsers, I/O and XML errors
 * reach the caller directly. A non-200 response returns null, while a feed with no videos returns
 * an empty list.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import com.garlavo.smartphone.nhl.android.bean.Video;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parser for videos.
 * 
 */
public class VideoParser {
	private static DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	/**
	 * Built once in the static block below, and every call to parse reuses it.
	 */
	private static DocumentBuilder builder;
	
	static {
		
		// Keep external entities out of the parsed feed where the parser allows it
		try {
			// Each feature is set in its own try, so a factory that rejects one still gets the
			// other. A rejected feature is ignored and the factory's default stays.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (Exception e) {
		}
		try {
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		factory.setExpandEntityReferences(false);
		
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
		}
	}
	
	public static ArrayList<Video> parse(String urlString) throws MalformedURLException, IOException, SAXException {
		
		URL url = new URL(urlString);
		
		URLConnection con = url.openConnection();
		HttpURLConnection httpCon = (HttpURLConnection) con;
		
		if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {

			InputStream is = httpCon.getInputStream();
			Document doc = builder.parse(is);

			// Matches every descendant named video at any depth, in document order.
			NodeList nodelist = doc.getDocumentElement().getElementsByTagName("video");
			
			ArrayList<Video> list = new ArrayList<Video>();
			
			for (int i = 0; i < nodelist.getLength(); i++) {
				Element videoElement = (Element) nodelist.item(i);

				Video video = parseVideo(videoElement);
				list.add(video);
			}
			
			return list;
		}
		
		return null;
	}
	
	private static Video parseVideo(Element videoElement) {
		
		Video video = new Video();
		
		String title = "";
		String description = "";
		String thumbnail = "";
		String videoClip = "";
		
		NodeList titleNodeList = videoElement.getElementsByTagName("title");
		// Each field uses only the first matching descendant and only its first child's value. An
		// absent or childless element leaves the empty-string default.
		if (titleNodeList.getLength() > 0 && titleNodeList.item(0).hasChildNodes()) {
			title = titleNodeList.item(0).getFirstChild().getNodeValue();
		}
		
		NodeList descNodeList = videoElement.getElementsByTagName("description");
		if (descNodeList.getLength() > 0 && descNodeList.item(0).hasChildNodes()) {
			description = descNodeList.item(0).getFirstChild().getNodeValue();
		}
		
		NodeList thumbNodeList = videoElement.getElementsByTagName("thumbnail");
		if (thumbNodeList.getLength() > 0 && thumbNodeList.item(0).hasChildNodes()) {
			thumbnail = thumbNodeList.item(0).getFirstChild().getNodeValue();
		}
		
		NodeList videoNodeList = videoElement.getElementsByTagName("video-clip-blackberry");
		if (videoNodeList.getLength() > 0 && videoNodeList.item(0).hasChildNodes()) {
			videoClip = videoNodeList.item(0).getFirstChild().getNodeValue();
		}
		
		video.setTitle(title);
		video.setDescription(description);
		video.setThumbnail(thumbnail);
		video.setVideoClip(videoClip);
		
		return video;
	}
}
