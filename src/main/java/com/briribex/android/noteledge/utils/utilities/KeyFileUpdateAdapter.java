/*
 * Rewrites the noteledge.xml key file in a project folder so that it holds a FileMD5Info block
 * with a checksum for each referenced file that exists. start reads the file-name tags from the
 * key file and resolves them against the folder, keeping only the files that exist. It hashes each
 * one with Utilities.getFileMd5sum and serializes the pairs as dictionary elements. The block is
 * then spliced into the file text, replacing the old block or going in before the closing note
 * tag, and the file is overwritten. start returns false when the folder or key file is missing,
 * when the text lacks </note>, or when serializing or writing fails.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.util.Xml;

import com.briribex.cloud.tool.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 更新keyfile的文件记录表
 * 
 */
public class KeyFileUpdateAdapter {
	/**
	 * These tags are searched for as plain text in the file contents, so they must match the
	 * serializer's output exactly.
	 */
	private static final String KEYFILE_MD5INFO_STARTTAG = "<FileMD5Info>";
	private static final String KETFILE_MD5INFO_ENDTAG = "</FileMD5Info>";
	private static final String KEYFILE_NOTE_ENDTAG = "</note>";
	private File localProjectFolder;

	protected KeyFileUpdateAdapter(File localProjectFolder) {

		this.localProjectFolder = localProjectFolder;
	}

	protected boolean start() {
		if (!localProjectFolder.isDirectory()) {
			return false;
		}
		// The key file name is fixed; the folder must contain it directly.
		File keyFile = new File(localProjectFolder, "noteledge.xml");
		if (!keyFile.exists()) {
			return false;
		}
		ArrayList<File> fileList = getUpdateFileList(keyFile);
		HashMap<String, String> fileAndMd5Map = buildFileAndFileMd5Map(fileList);
		boolean isUpdateSuccess = updateKeyFile(keyFile, fileAndMd5Map);
		return isUpdateSuccess;
	}

	private ArrayList<File> getUpdateFileList(File keyFile) {

		ArrayList<String> fileNameList = new ArrayList<>();

		InputStream is = getFileInputStream(keyFile);

		XmlPullParser xmlPullParser = android.util.Xml.newPullParser();
		try {
			xmlPullParser.setInput(is, "UTF-8");
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String tagName = xmlPullParser.getName();
				// The tag list matches KeyFileReader's, so the reader later looks up the same
				// names this class hashes.
				if (eventType == XmlPullParser.START_TAG && isFileTag(tagName)) {

					String fileName = xmlPullParser.nextText();
					fileNameList.add(fileName);

				}
				eventType = xmlPullParser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		ArrayList<String> checkedUpdateFileList = checkFileNameList(fileNameList);
		return buildFileList(checkedUpdateFileList);

	}

	private boolean isFileTag(String tagName) {

		String[] tagNameArray = { "covername", "backgroundname", "thumbnailname", "sketchname", "pagebgname",
				"verctorname", "verctorPointsName", "vectorLinesName", "name", "videothumbname" };
		List<String> lsit = Arrays.asList(tagNameArray);
		Set<String> set = new HashSet<String>();
		set.addAll(lsit);
		if(set.contains(tagName)) {
			return true;
		}else {
		
			return false;
		}
	}

	private ArrayList<String> checkFileNameList(ArrayList<String> list) {

		ArrayList<String> newList = new ArrayList<String>();
		newList.addAll(list);
		for (String fileName : list) {

			if (fileName == null || fileName.equals("")) {

				// remove(Object) drops the first equal element, and the loop makes one removal per
				// empty entry, so duplicates of "" are all removed.
				newList.remove(fileName);
			}
		}

		return newList;
	}

	private ArrayList<File> buildFileList(ArrayList<String> fileNameList) {

		ArrayList<File> fileList = new ArrayList<File>();

		for (String fileName : fileNameList) {

			// Names are resolved relative to the project folder; names with no file behind them
			// are skipped.
			File file = new File(localProjectFolder, fileName);

			if (file.exists()) {

				fileList.add(file);
			}
		}
		return fileList;

	}

	private InputStream getFileInputStream(File keyFile) {
		InputStream is = null;
		try {
			is = new FileInputStream(keyFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return is;

	}

	private HashMap<String, String> buildFileAndFileMd5Map(ArrayList<File> fileList) {

		HashMap<String, String> fileAndMd5Map = new HashMap<>();

		for (File file : fileList) {

			String md5 = Utilities.getFileMd5sum(file);

			// Keyed by getName(), so "img/a.png" is stored as "a.png", and two files with the same
			// base name keep only the last checksum.
			fileAndMd5Map.put(file.getName(), md5);
		}
		return fileAndMd5Map;
	}

	private boolean updateKeyFile(File keyFile, HashMap<String, String> fileAndMd5Map) {
		boolean isSuccess;
		// The whole text is read first, so the old block can be located in it and the new one
		// spliced in.
		String fileContent = parseFileContent(keyFile);
		String oldUpdateFileContent = parseUpdateFileContent(fileContent);
		String newUpdateFileContent = buildUpdateFileContent(fileAndMd5Map);
		if (fileContent == null || newUpdateFileContent == null) {
			isSuccess = false;
			return isSuccess;
		}
		String newFileContent = buildNewUpdateFileContent(fileContent, oldUpdateFileContent, newUpdateFileContent);
		isSuccess = editKeyFile(keyFile, newFileContent);

		return isSuccess;

	}

	private String parseFileContent(File sdf) {

		try {
			FileInputStream in = new FileInputStream(sdf);
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(in));
			StringBuilder stringBuilder = new StringBuilder();
			String content;
			// readLine strips line terminators and each line gets "\n" back, so CRLF lines come
			// back as LF and the text ends with a newline; an empty file gives "".
			while ((content = bufferedreader.readLine()) != null) {
				stringBuilder.append(content);
				stringBuilder.append("\n");
			}
			bufferedreader.close();
			return stringBuilder.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();

			return null;
		}

	}

	private String parseUpdateFileContent(String fileContent) {

		// Spans from the first start tag to the end of the last closing tag; 14 is the length of
		// "</FileMD5Info>", so the closing tag is included. Without a start tag, "" marks that
		// there is no block to replace.
		int startPoint = fileContent.indexOf(KEYFILE_MD5INFO_STARTTAG);
		int endPoint = fileContent.lastIndexOf(KETFILE_MD5INFO_ENDTAG) + 14;

		if (startPoint == -1 || endPoint == -1) {

			return "";
		}

		String upDateFileContent = fileContent.substring(startPoint, endPoint);

		return upDateFileContent;

	}

	@SuppressWarnings("rawtypes")
	private String buildUpdateFileContent(HashMap<String, String> fileAndMd5Map) {

		String newUpdateFileContent = null;

		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);

			// startDocument is never called, so no XML declaration is written and the fragment can
			// be embedded in the existing file; endDocument closes the open tags and flushes the
			// writer.
			xmlSerializer.startTag("", "FileMD5Info");

			// HashMap order is unspecified, so the order of dictionary entries can differ between
			// runs; an empty map still gives a FileMD5Info element.
			for (Map.Entry<String, String> entry : fileAndMd5Map.entrySet()) {

				xmlSerializer.startTag("", "dictionary");

				xmlSerializer.startTag("", "MD5");
				// text() escapes markup characters in checksums and names.
				xmlSerializer.text(entry.getValue());
				xmlSerializer.endTag("", "MD5");

				xmlSerializer.startTag("", "fileName");
				xmlSerializer.text(entry.getKey());
				xmlSerializer.endTag("", "fileName");

				xmlSerializer.endTag("", "dictionary");
			}

			xmlSerializer.endTag("", "FileMD5Info");

			xmlSerializer.endDocument();
			newUpdateFileContent = writer.toString();

		} catch (IOException e) {

			e.printStackTrace();
		}

		return newUpdateFileContent;

	}

	private String buildNewUpdateFileContent(String fileContent, String oldUpdateFileContent, String newUpdateFileContent) {

		if (!isCompleteFileContent(fileContent)) {

			return null;
		}

		// With no block yet, the new one goes directly before the closing note tag, e.g.
		// "…</note>" becomes "…<FileMD5Info>…</FileMD5Info></note>".
		if (oldUpdateFileContent.equals("")) {

			newUpdateFileContent = fileContent.replaceAll(KEYFILE_NOTE_ENDTAG, newUpdateFileContent + KEYFILE_NOTE_ENDTAG);

		} else {

			newUpdateFileContent = fileContent.replaceAll(oldUpdateFileContent, newUpdateFileContent);
		}

		return newUpdateFileContent;
	}

	private boolean isCompleteFileContent(String fileContent) {

		boolean isCompleteFileContent = false;
		
		// Only the presence of the closing note tag is checked; the XML is not validated.
		if(fileContent.contains(KEYFILE_NOTE_ENDTAG)){
			
			isCompleteFileContent = true;
			
		}

		return isCompleteFileContent;

	}

	private boolean editKeyFile(File keyFile, String newUpdateFileContent) {

		if (newUpdateFileContent != null) {
			try {

				File file = new File(keyFile.getPath());

				// createNewFile does nothing when the file exists; opening the FileOutputStream
				// truncates it before the write.
				file.createNewFile();

				FileOutputStream stream = new FileOutputStream(file);

				// getBytes uses the platform default charset, UTF-8 on Android, which matches the
				// UTF-8 the parsers read with.
				byte[] contentStream = newUpdateFileContent.getBytes();
				stream.write(contentStream);
				stream.close();
				return true;
			} catch (IOException e) {

				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

}
