/*
 * Reads an XML key file into a map from file name to checksum text. getFileMap first collects
 * pairs of MD5 and fileName elements; if none are found, it falls back to the text of every known
 * file-name tag, each mapped to "NoMd5". Each parse opens the file afresh with a pull parser.
 * Parse and I/O errors are printed, and whatever was collected so far is kept. Both results pass
 * through a filter that drops empty names.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KeyFileReader {

	private File keyFile;

	protected KeyFileReader(File keyFile) {

		this.keyFile = keyFile;

	}

	protected HashMap<String, String> getFileMap() {

		// When pairs exist, the file is parsed a second time to produce the returned map.
		int num = getBoundMd5FileMap().size();
		if (num == 0)
			return getUnBoundMd5FileMap();
		else
			return getBoundMd5FileMap();

	}

	private HashMap<String, String> getUnBoundMd5FileMap() {

		HashMap<String, String> fileMap = new HashMap<String, String>();

		try {

			InputStream is = getInputStream(keyFile.getAbsolutePath());

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String startTag = parser.getName();
				// getName is read for every event but only used on a START_TAG, where it is
				// non-null.
				if (eventType == XmlPullParser.START_TAG && isFileTag(startTag)) {

					String fileName = parser.nextText();
					// A name that appears under several tags ends up as a single entry.
					fileMap.put(fileName, "NoMd5");
				}
				eventType = parser.next();

			}

		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		}

		return checkUpdateFileMap(fileMap);

	}

	private HashMap<String, String> getBoundMd5FileMap() {

		HashMap<String, String> fileMap = new HashMap<String, String>();

		try {

			String md5 = null;
			String fileName = null;

			InputStream is = getInputStream(keyFile.getAbsolutePath());

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String tagName = parser.getName();
				// md5 and fileName are held across events until both have been seen, in either
				// order, and then stored and reset; <MD5>a</MD5><fileName>x</fileName> gives x→a,
				// and a later pair for x overwrites a.
				if (eventType == XmlPullParser.START_TAG) {

					if (tagName.equals("MD5")) {
						md5 = parser.nextText();
					}

					if (tagName.equals("fileName")) {
						fileName = parser.nextText();

					}

					if (md5 != null && fileName != null) {
						fileMap.put(fileName, md5);
						md5 = null;
						fileName = null;
					}

				}
				eventType = parser.next();

			}

		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		}

		return checkUpdateFileMap(fileMap);

	}

	private boolean isFileTag(String tagName) {

		// Matching is exact and case-sensitive, so "Name" does not count as a file tag.
		String[] tagNameArray = { "covername", "backgroundname", "thumbnailname", "sketchname", "pagebgname",
				"verctorname", "verctorPointsName", "vectorLinesName", "name", "videothumbname" };
		List<String> lsit = Arrays.asList(tagNameArray);
		Set<String> set = new HashSet<String>();
		set.addAll(lsit);
		if (set.contains(tagName)) {
			return true;
		} else {
			return false;
		}
	}

	private HashMap<String, String> checkUpdateFileMap(HashMap<String, String> fileMap) {

		// Removals go to the copy while the original's key set is iterated, which avoids a
		// ConcurrentModificationException.
		HashMap<String, String> returnFileMap = new HashMap<String, String>();
		returnFileMap.putAll(fileMap);
		Iterator<String> iterator = fileMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (key.equals("") || key == null) {

				returnFileMap.remove(key);
			}
		}
		return returnFileMap;
	}

	private InputStream getInputStream(String path) throws IOException {

		InputStream is = null;

		try {
			is = new FileInputStream(new File(path));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

		return is;

	}

}
