/*
 * Models a notebook project: its metadata, its ordered list of KMPage objects, and the image files
 * stored under its notePath directory. parseNote fills the fields and pages from an XML pull
 * stream, and noteToXML writes them back inside a "note" element. While writing, it fills in a
 * project ID, file IDs, dates and a timestamp-based cloud version. The page helpers (pageAtIndex,
 * turn, add, copy, move, delete) keep the pages list, each page's pageNum and currentpageIndex in
 * step, with pageNum expected to equal list position plus one. cloudState and transmissionState
 * are read back as UI resource IDs and as upload/download status.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Xml;

import com.briribex.android.noteledge.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMNote implements Cloneable {

	public static final int PROJECT_TYPE_NOTE = 0;
	public static final int PROJECT_TYPE_PDF = 1;

	public static final float IPAD_DRAWER_HEIGHT = 865;
	public static final float ANDROID_DRAWER_WIDTH = 800;
	public static final float ANDROID_DRAWER_HEIGHT = 1101;

	/**
	 * Codes stored in deviceType; a new note starts as DEVICETYPE_ANDROIDPAD and
	 * transNoteToCloudFormat switches it to DEVICETYPE_IPAD.
	 */
	public static final int DEVICETYPE_IPHONE 		= 0;
	public static final int DEVICETYPE_WINPHONE 	= 1;
	public static final int DEVICETYPE_IPHONE5 		= 2;
	public static final int DEVICETYPE_ANDROIDPAD 	= 3;
	public static final int DEVICETYPE_WINPAD 		= 4;
	public static final int DEVICETYPE_IPAD 		= 5;
	
	/**
	 * Values for cloudState, mapped to icons and labels by getProjectCloudStatusImage and
	 * getCloudStatusText; values 2 to 5 are not named here and fall through to those methods'
	 * default branches.
	 */
	public static final int STATE_NOMO 				= 1;
	public static final int STATE_CLOUD				= 6;
	public static final int STATE_LATEST_CLOUD		= 7;
	public static final int STATE_LATEST_DEVICE 	= 8;
	public static final int STATE_DEVICE 			= 9;
	public static final int STATE_CLOUD_DEVICE 		= 10;
	
	/**
	 * Values for transmissionState; the matching progress figure is kept separately in the public
	 * progress field.
	 */
	public static final int TRANSMISSION_STATE_NORMAL   	= 0;
	public static final int TRANSMISSION_STATE_UPLOAD 	= 1;
	public static final int TRANSMISSION_STATE_DOWNLOAD 	= 2;

	private int projectType;
	private String projectID;
	private String username;
	private String notePath;
	private String title;
	private String appversion;
	private String appInfo;
	private String author;
	private String evernoteId;
	private String coverName;
	/**
	 * Public and read directly by the two cloud-status switch methods; no parsing or serializing
	 * in this class touches it.
	 */
	public int cloudState;
	private String coverNameFileID;
	private String backgroungNameFileID;
	private String coverPreviewURL;
	private String backgroundName;
	private String password;
	private Date createDate;
	private Date updateDate;
	private float version;
	/**
	 * Replaced with the current time in seconds on every noteToXML call, so a value read by
	 * parseNote lasts only until the next save.
	 */
	private double cloudVersion = 0;
	private int favorite;
	private int templateKind;
	/**
	 * Zero-based position in pages of the page being shown; pageAtIndex, movePage and
	 * deleteCurrentPage all adjust it.
	 */
	private int currentpageIndex = 0;
	/**
	 * Read from the "devicetype" element when present and written back as its decimal text.
	 */
	private Integer deviceType = DEVICETYPE_ANDROIDPAD;

	private String objectID;

	private ArrayList<KMPage> pages = new ArrayList<KMPage>();

	private Location location;

	private long noteSize;

	/**
	 * Pair the next "fileID" element with the "covername" or "backgroundname" element just before
	 * it; at most one of the two is true at a time.
	 */
	private boolean flagCoverNameFileID;
	private boolean flagBackgroundNameFileID;
	
	private int transmissionState = TRANSMISSION_STATE_NORMAL;
	public int progress;


	public KMNote() {
		super();
		// Both flags start false, so a "fileID" element that comes before any covername or
		// backgroundname element is skipped.
		initFlagState();
	}

	/**
	 * Walks every parser event until END_DOCUMENT and acts only on start tags. "loc" and "page"
	 * are handed to Location.init and KMPage.init, which keep reading from the same parser. Pages
	 * are appended to the existing list, which is not cleared first. Every exception is caught and
	 * printed, so a malformed stream leaves the note filled only with what was read before the
	 * error.
	 */
	public void parseNote(InputStream inStream) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text and end events, but tagName is only compared inside the
				// START_TAG case.
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagName.equals("projectID"))
						this.setProjectID(parser.nextText());
					else if (tagName.equals("username"))
						this.setUsername(parser.nextText());
					else if (tagName.equals("cloudVersion"))
						parserCloudVersion(parser);
					else if (tagName.equals("covername")) {
						// Clearing both flags before setting one makes sure the following fileID
						// goes to the cover, even if a background flag was still pending.
						initFlagState();
						flagCoverNameFileID = true;
						this.setCoverName(parser.nextText());
					} else if (tagName.equals("backgroundname")) {
						initFlagState();
						flagBackgroundNameFileID = true;
						this.setBackgroundName(parser.nextText());
					} else if (tagName.equals("fileID"))
						parserFileID(parser);
					else if (tagName.equals("createdate"))
						parseCreateDate(parser);
					else if (tagName.equals("updatedate"))
						parseUpdateDate(parser);
					else if (tagName.equals("version"))
						parseVersion(parser);
					else if (tagName.equals("templatekind"))
						parseTemplateKind(parser);
					else if (tagName.equals("devicetype"))
						parseDeviceType(parser);					
					else if (tagName.equals("favorite"))
						parseFavorite(parser);	
					else if (tagName.equals("password"))
						this.setPassword(parser.nextText());
					else if (tagName.equals("appversion"))
						this.setAppversion(parser.nextText());
					else if (tagName.equals("appInfo"))
						this.setAppInfo(parser.nextText());
					else if (tagName.equals("author"))
						this.setAuthor(parser.nextText());
					else if (tagName.equals("evernoteId"))
						this.setEvernoteId(parser.nextText());
					else if (tagName.equals("currentpageIndex"))
						parseCurrentPageIndex(parser);
					else if (tagName.equals("loc")) {
						// The location reads its own child elements from the shared parser before
						// the loop resumes.
						Location l = new Location();
						l.init(parser, eventType);
						this.setLocation(l);
					} else if (tagName.equals("page")) {
						KMPage p = new KMPage();
						// The page is linked back to this note and appended in document order; the
						// order of "page" elements is the order of the list.
						p.setNote(this);
						p.init(parser, eventType);
						
						pages.add(p);
					}
					break;
				}
				// nextText leaves the parser on the element's END_TAG, so this call moves past it
				// to the next event.
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initFlagState(){
		flagCoverNameFileID = false;
		flagBackgroundNameFileID = false;
	}
	
	/**
	 * Commas become points so text written with a decimal comma still parses; for example
	 * "1700000000,0000" becomes 1.7E9. Non-numeric text throws NumberFormatException, which
	 * parseNote's general catch turns into the end of parsing.
	 */
	private void parserCloudVersion(XmlPullParser parser) throws IOException, XmlPullParserException{
		String versionStr = parser.nextText();
		if (versionStr != null) {
			versionStr = versionStr.replace(',', '.');
			setCloudVersion(Double.parseDouble(versionStr));
		}		
	}
	
	/**
	 * A flag is cleared once used, so a second fileID in a row does not overwrite the first; with
	 * neither flag set, the element's text is skipped.
	 */
	private void parserFileID(XmlPullParser parser) throws IOException, XmlPullParserException{
		if (flagCoverNameFileID) {
			flagCoverNameFileID = false;
			this.setCoverNameFileID(parser.nextText());
		}else if(flagBackgroundNameFileID){
			flagBackgroundNameFileID = false;
			this.setBackgroungNameFileID(parser.nextText());
		}
	}
	
	/**
	 * Empty text gives the current moment; otherwise the text is read as a day-only "yyyy-MM-dd"
	 * date, so any time of day is not carried.
	 */
	private void parseCreateDate(XmlPullParser parser) throws IOException, XmlPullParserException{
		String a = parser.nextText();
		if (a.equals("")) {
			this.setCreateDate(new Date());
		} else {				
			this.setCreateDate(Cofig.stringToDate(a, "yyyy-MM-dd"));
		}
	}
	
	private void parseUpdateDate(XmlPullParser parser) throws IOException, XmlPullParserException{
		String a = parser.nextText();
		if (a.equals("")) {
			this.setUpdateDate(new Date());
		} else {				
			this.setUpdateDate(Cofig.stringToDate(a, "yyyy-MM-dd"));
		}
	}
	
	/**
	 * Empty text keeps the previous value; Float.parseFloat throws on other non-numeric text,
	 * which stops the whole parse.
	 */
	private void parseVersion(XmlPullParser parser) throws IOException, XmlPullParserException{
		String a = parser.nextText();
		if (!a.equals(""))
			this.setVersion(Float.parseFloat(a));
	}
	
	private void parseTemplateKind(XmlPullParser parser) throws IOException, XmlPullParserException{
		String a = parser.nextText();
		if (!a.equals(""))
			this.setTemplateKind(Integer.parseInt(a));
	}	

	private void parseDeviceType(XmlPullParser parser) throws IOException, XmlPullParserException{
		String a = parser.nextText();
		if (!a.equals(""))
			this.setDeviceType(Integer.parseInt(a));
	}	
	
	private void parseFavorite(XmlPullParser parser) throws IOException, XmlPullParserException{
		String a = parser.nextText();
		if (!a.equals(""))
			this.setFavorite(Integer.parseInt(a));
	}		
	
	private void parseCurrentPageIndex(XmlPullParser parser) throws IOException, XmlPullParserException{
		String a = parser.nextText();
		if (!a.equals(""))
			this.setCurrentpageIndex(Integer.parseInt(a));
	}
	
	/**
	 * Writes child elements in a fixed order that parseNote depends on: each "fileID" comes right
	 * after the name it belongs to. It also changes this object by assigning a missing projectID,
	 * stamping cloudVersion and updateDate, and filling createDate and file IDs. Unlike parseNote,
	 * it lets exceptions reach the caller, which must open and close the document around it.
	 */
	public void noteToXML(XmlSerializer serializer) throws Exception {
		serializer.startTag("", "note");
		
		serializerProjectID(serializer);
		serializerUserName(serializer);
		serializerCloudVersion(serializer);
		serializerCoverName(serializer);
		serializerCoverNameFileId(serializer);
		serializerBackgroundName(serializer);
		serializerBackgroundNameFileId(serializer);
		serializerCreateDate(serializer);
		serializerUpdateDate(serializer);
		serializerVersion(serializer);
		serializerTemplateKind(serializer);
		serializerDeviceType(serializer);
		serializerFavorite(serializer);
		serializerPassword(serializer);
		serializerAppVersion(serializer);
		serializerAppInfo(serializer);
		serializerAuthor(serializer);
		serializerEverNoteId(serializer);
		serializerCurrentPageIndex(serializer);
		
		if (location != null)
			location.locationToXML(serializer);
		
		serializerPage(serializer);
		serializer.endTag("", "note");
	}

	private void serializerProjectID(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "projectID");
		if (projectID == null) {
			// The generated ID is stored in the field, so later saves reuse it.
			projectID = ProjectIDCreate.getProjectID();
		}
		serializer.text(projectID);
		serializer.endTag("", "projectID");
	}
	
	private void serializerUserName(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "username");
		if (username != null)
			serializer.text(username);
		serializer.endTag("", "username");
	}
	private void serializerCloudVersion(XmlSerializer serializer) throws IOException {
		
		serializer.startTag("", "cloudVersion");
		
		// Milliseconds divided by 1000 give whole seconds, e.g. 1700000000123 becomes 1700000000,
		// written as "1700000000.0000". String.format uses the default locale and may produce a
		// decimal comma, which parserCloudVersion converts back.
		Date date = new Date();
		long temp = date.getTime() / 1000;
		cloudVersion = temp;
		String strCloudVersion = String.format("%.4f", cloudVersion);
		
		serializer.text(strCloudVersion);
		serializer.endTag("", "cloudVersion");
	}
	
	private void serializerCoverName(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "covername");
		if (coverName != null)
			serializer.text(coverName);
		serializer.endTag("", "covername");		
	}
	
	private void serializerCoverNameFileId(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "fileID");
		// The element is always written but stays empty without a cover name; a missing or empty
		// ID is derived from the name once and then kept.
		if (coverName !=null && !coverName.equals("")) {
			if (coverNameFileID == null || coverNameFileID.equals("")) {
				this.setCoverNameFileID(ProjectIDCreate.getfileID(coverName));
			}
			serializer.text(coverNameFileID);
		}
		serializer.endTag("", "fileID");
	}
	
	private void serializerBackgroundName(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "backgroundname");
		if (backgroundName != null)
			serializer.text(backgroundName);
		serializer.endTag("", "backgroundname");
	}
	
	private void serializerBackgroundNameFileId(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "fileID");
		if (backgroundName !=null && !backgroundName.equals("")) {
			// Here only a null ID triggers generation, whereas the cover ID is also regenerated
			// when it is an empty string.
			if (backgroungNameFileID == null) {
				this.setBackgroungNameFileID(ProjectIDCreate.getfileID(backgroundName));
			}
			serializer.text(backgroungNameFileID);
		}
		serializer.endTag("", "fileID");
		
	}
	
	private void serializerCreateDate(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "createdate");
		// A note never given a creation date gets the current one on its first save, and keeps it
		// afterwards.
		if (createDate == null)
			createDate = new Date();
		String d = Cofig.stringFromDate(createDate,"yyyy-MM-dd");
		serializer.text(d);
		serializer.endTag("", "createdate");
	}
	
	private void serializerUpdateDate(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "updatedate");
		// The update date is always reset to now on save, whatever value was parsed or set before.
		updateDate = new Date();
		String d = Cofig.stringFromDate(updateDate,"yyyy-MM-dd");
		serializer.text(d);
		serializer.endTag("", "updatedate");
	}
	
	private void serializerVersion(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "version");
		// The float is written with String.valueOf, e.g. 2.0f becomes "2.0", which parseVersion
		// reads back with Float.parseFloat.
		serializer.text(String.valueOf(version));
		serializer.endTag("", "version");
	}
	
	private void serializerTemplateKind(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "templatekind");
		serializer.text(String.valueOf(templateKind));
		serializer.endTag("", "templatekind");		
	}
	
	private void serializerDeviceType(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "devicetype");
		if (deviceType != null)
			serializer.text(String.valueOf(deviceType));
		serializer.endTag("", "devicetype");		
	}
	
	private void serializerFavorite(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "favorite");
		serializer.text(String.valueOf(favorite));
		serializer.endTag("", "favorite");		
	}	
	
	private void serializerPassword(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "password");
		if (password != null)
			serializer.text(password);
		serializer.endTag("", "password");		
	}
	
	private void serializerAppVersion(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "appversion");
		// The text comes from the static Cofig values, not from this note's appversion and appInfo
		// fields, so parsed values are replaced by the running app's values on save.
		if (Cofig.appversion != null)
			serializer.text(Cofig.appversion);
		serializer.endTag("", "appversion");
	}
	
	private void serializerAppInfo(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "appInfo");
		if (Cofig.appinfo != null)
			serializer.text(Cofig.appinfo);
		serializer.endTag("", "appInfo");
	}	
	
	private void serializerAuthor(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "author");
		if (author != null)
			serializer.text(author);
		serializer.endTag("", "author");
	}
	private void serializerEverNoteId(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "evernoteId");
		if (evernoteId != null)
			serializer.text(evernoteId);
		serializer.endTag("", "evernoteId");
	}
	
	private void serializerCurrentPageIndex(XmlSerializer serializer) throws IOException{
		serializer.startTag("", "currentpageIndex");
		serializer.text(String.valueOf(currentpageIndex));
		serializer.endTag("", "currentpageIndex");		
	}
	
	private void serializerPage(XmlSerializer serializer) throws Exception{
		serializer.startTag("", "pages");
		// Each page writes its own element through pageToXML inside the "pages" wrapper, in list
		// order.
		if (getPages() != null) {
			for (KMPage page : getPages()) {
				page.pageToXML(serializer);
			}
		}
		serializer.endTag("", "pages");
	}
	
	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public double getCloudVersion() {
		return cloudVersion;
	}

	public void setCloudVersion(double cloudVersion) {
		this.cloudVersion = cloudVersion;
	}

	public String getCoverNameFileID() {
		return coverNameFileID;
	}

	public void setCoverNameFileID(String coverNameFileID) {
		this.coverNameFileID = coverNameFileID;
	}

	public String getBackgroungNameFileID() {
		return backgroungNameFileID;
	}

	public void setBackgroungNameFileID(String backgroungNameFileID) {
		this.backgroungNameFileID = backgroungNameFileID;
	}

	/**
	 * Falls back to createDate, storing it, and can still return null if neither date was ever
	 * set.
	 */
	public Date getUpdateDate() {
		if (updateDate == null) {
			updateDate = createDate;
		}
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public int getTemplateKind() {
		return templateKind;
	}

	public void setTemplateKind(int templateKind) {
		this.templateKind = templateKind;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getEvernoteId() {
		return evernoteId;
	}

	public void setEvernoteId(String evernoteId) {
		this.evernoteId = evernoteId;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public void setNotePath(String notePath) {
		this.notePath = notePath;
	}

	public String getNotePath() {
		return notePath;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Without an explicit title, the last segment of notePath is returned but not stored, e.g.
	 * "/data/notes/Trip" gives "Trip"; in that case notePath must not be null.
	 */
	public String getTitle() {
		String title = this.title;
		if (title == null) {
			String[] array = notePath.split("/");
			title = array[array.length - 1];
		}
		return title;
	}

	/**
	 * Builds notePath/coverName without checking that either part is set or that the file exists.
	 */
	public File getCoverImageFile(){
		return new File(getNotePath() + "/" + coverName);
	}
	
	public void setCoverImage(Bitmap image) {
		FileUtils fileUtils = new FileUtils();
		fileUtils.WriteImage2File(new File(getNotePath(), coverName),
				image);
	}

	public Bitmap getCoverImage() {
		String path = getNotePath() + "/" + coverName;
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path, null);
	}

	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}

	public String getCoverName() {
		return coverName;
	}

	public void setBackgroundName(String backgroundName) {
		this.backgroundName = backgroundName;
	}

	public String getBackgroundName() {
		return backgroundName;
	}

	public void setBackgroundImage(Bitmap image) {
		FileUtils fileUtils = new FileUtils();
		// An empty or null backgroundName writes to "background.png" but leaves the field
		// unchanged, so getBackgroundImage does not read that file.
		if (backgroundName != null && !backgroundName.equals("")) {
			fileUtils.WriteImage2File(new File(getNotePath(), backgroundName),
					image);
		} else {
			fileUtils.WriteImage2File(new File(getNotePath(), "background.png"),
					image);
		}
	}

	public Bitmap getBackgroundImage() {
		String path = getNotePath() + "/" + backgroundName;
		return BitmapFactory.decodeFile(path, null);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getCreateDate() {
		if (createDate == null) {
			createDate = new Date();
		}
		return createDate;
	}

	/**
	 * Takes an int but stores into the float version field.
	 */
	public void setVesion(int version) {
		this.version = version;
	}

	public float getVersion() {
		return version;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getFavorite() {
		return favorite;
	}

	/**
	 * Alias of setTemplateKind; both write templateKind.
	 */
	public void setTemplateType(int templateType) {
		this.templateKind = templateType;
	}

	public int getTempalteType() {
		return templateKind;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Unboxes the Integer field.
	 */
	public int getDeviceType() {
		return deviceType;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void setPages(ArrayList<KMPage> pages) {
		this.pages = pages;
	}

	public ArrayList<KMPage> getPages() {
		return pages;
	}

	public void setCurrentpageIndex(int currentpageIndex) {
		this.currentpageIndex = currentpageIndex;
	}

	public int getCurrentpageIndex() {
		return currentpageIndex;
	}

	public long getNoteSize() {
		return noteSize;
	}

	public void setNoteSize(long noteSize) {
		this.noteSize = noteSize;
	}

	public int getProjectType() {
		return projectType;
	}

	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	public void setCoverPreviewURL(String coverPreviewURL) {
		this.coverPreviewURL = coverPreviewURL;
	}

	public String getCoverPreviewURL() {
		return coverPreviewURL;
	}
	
	/**
	 * Returns a drawable resource ID, with 0 for STATE_NOMO and unknown states; the two "latest"
	 * states share one icon.
	 */
	public Integer getProjectCloudStatusImage(){
		switch (cloudState) {
		case STATE_NOMO:
			return 0;
		case STATE_CLOUD:
			return R.drawable.selector_cloud_download;

		case STATE_LATEST_CLOUD:
			return R.drawable.selector_cloud_modify;
		case STATE_LATEST_DEVICE:
			return R.drawable.selector_cloud_modify;
		case STATE_DEVICE:
			return R.drawable.selector_cloud_upload;
		case STATE_CLOUD_DEVICE:
			return R.drawable.selector_cloud_queue;
		default:
			return 0;
		}
	}
	
	/**
	 * Returns a string resource ID, or null for STATE_NOMO and unknown states, so callers must
	 * check for null before using it.
	 */
	public Integer getCloudStatusText(){
		switch (cloudState) {

		case STATE_CLOUD:
			return R.string.cloud_state_cloud;

		case STATE_LATEST_CLOUD:
			return R.string.cloud_state_latest_cloud;
		case STATE_LATEST_DEVICE:
			return R.string.cloud_state_latest_device;
		case STATE_DEVICE:
			return R.string.cloud_state_device;
		case STATE_CLOUD_DEVICE:
			return R.string.cloud_state_both;
		default:
			return null;
		}
	}

	/**
	 * An index below the list size returns that page and makes it current. Any other index appends
	 * exactly one new page numbered index + 1, so pageNum matches list position only when index
	 * equals the current size. For example, with three pages, index 3 adds page 4 at position 3. A
	 * negative index passes the size check and pages.get throws.
	 */
	public KMPage pageAtIndex(int index) {
		if (pages.size() > index) {
			this.setCurrentpageIndex(index);
			return pages.get(index);
		}
		KMPage newPage = new KMPage();
		newPage.setPageNum(index + 1);
		newPage.setNote(this);
		
		// Directly use note's background to be page's background
		if (backgroundName != null && !backgroundName.equals("")) {
			newPage.setPageBgName(this.backgroundName);
			// The new page shares the note's background file name and gets the decoded background
			// as its thumbnail; decodeFile gives null if the file is absent.
			Bitmap image = BitmapFactory.decodeFile(this.getNotePath() + "/" + this.backgroundName);
			newPage.setThumbnailImage(image);
		}
		
		pages.add(newPage);
		this.setCurrentpageIndex(index);
		return newPage;
	}

	public KMPage turnToLastPage() {
		// From the first page this produces index -1, which makes pageAtIndex throw, so callers
		// must not step back from page 0.
		currentpageIndex--;
		return pageAtIndex(getCurrentpageIndex());
	}

	public KMPage turnToNextPage() {
		// Stepping past the last page appends a new blank page through pageAtIndex.
		currentpageIndex++;
		return pageAtIndex(getCurrentpageIndex());
	}

	/**
	 * On an empty note with index 0, this creates and returns page 1.
	 */
	public KMPage CurrentPage() {
		return pageAtIndex(getCurrentpageIndex());
	}

	/**
	 * Empties the page in place: each object's file is deleted and the object list emptied, then
	 * the thumbnail and sketch files are removed. The page stays in the note with its number.
	 * Failures while deleting the two image files are caught and printed.
	 */
	public void clearCurrentPage(KMPage page) {
		FileUtils fileUtils = new FileUtils();
		
		if (page.getObjects() != null) {
			for (KMObject object : page.getObjects()) {
				if (object.name != null) {
					fileUtils.delFile(new File(object.getNotePath(), object.name));
				}
			}
			page.getObjects().removeAll(page.getObjects());
		}

		try{
			page.getThumbnailFile().delete();
			page.getSketchImageFile().delete();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the page's files, renumbers the later pages, adjusts the current index, and finally
	 * removes the page from the list.
	 */
	public void deleteCurrentPage(KMPage page) {
		FileUtils fileUtils = new FileUtils();

		if (page.getThumbnailName() != null) {
			fileUtils.delFile(new File(page.getNotePath(), page.getThumbnailName()));
		}
		
		if (page.getSketchName() != null) {
			fileUtils.delFile(new File(page.getNotePath(), page.getSketchName()));
		}
		
		if (page.getObjects() != null) {
			for (KMObject object : page.getObjects()) {
				if (object.name != null) {
					fileUtils.delFile(new File(object.getNotePath(), object.name));
				}
			}
		}

		// The loop starts at the list position equal to the deleted pageNum, which is the next
		// page when pageNum equals position plus one. For example, deleting pageNum 2 of 4
		// renumbers 3 and 4 to 2 and 3.
		for (int i = page.getPageNum(); i < this.getPages().size(); i++) {
			KMPage mPage = this.getPages().get(i);
			mPage.pageNum = mPage.pageNum - 1;
		}
		// A current page after the deleted one shifts down by one. If the current page is the
		// deleted one, it moves to the previous page; when that is position 0, it stays at 0.
		if (currentpageIndex > page.getPageNum() - 1)
			currentpageIndex--;

		else if (currentpageIndex == page.getPageNum() - 1 && currentpageIndex != 0)
			currentpageIndex = page.getPageNum() - 2;
		this.getPages().remove(page);
	}

	/**
	 * Appends with the next page number and leaves currentpageIndex unchanged.
	 */
	public KMPage addPage() {
		KMPage newPage = new KMPage();
		newPage.setPageNum(this.getPages().size() + 1);
		newPage.setNote(this);

		pages.add(newPage);
		return newPage;
	}

	/**
	 * Appends a duplicate of the given page at the end of the note, whatever the source page's
	 * position. New thumbnail and sketch names come from a "yyMMddHHmmss" timestamp plus
	 * Cofig.randomString. The files are copied inside the source page's note path.
	 */
	public KMPage copyPage(KMPage currentPage) {

		KMPage copyedPage = new KMPage();
		
		copyedPage.objects = new ArrayList<KMObject>();
		
		String thumbnailName = Cofig.stringFromDate(new Date(), "yyMMddHHmmss")
				+ Cofig.randomString() + ".png";
		copyedPage.setThumbnailName(thumbnailName);
		
		String sketchName = Cofig.stringFromDate(new Date(), "yyMMddHHmmss")
				+ Cofig.randomString() + ".png";
		copyedPage.setSketchName(sketchName);
		
		if (currentPage.getPageBgName() != null)
			copyedPage.setPageBgName(currentPage.getPageBgName());
		copyedPage.setPageNum(this.getPages().size() + 1);
		copyedPage.setNote(this);
		copyedPage.setFavorite(currentPage.isFavorite());
		// The page is added before any file is copied, so an IOException while copying leaves it
		// in the note with only the objects copied so far.
		pages.add(copyedPage);

		FileUtils fileUtils = new FileUtils();
		try {
			if (currentPage.getThumbnailName() != null) {
				File source = new File(currentPage.getNotePath(),
						currentPage.getThumbnailName());
				File to = new File(currentPage.getNotePath(), copyedPage.getThumbnailName());
				fileUtils.copyFileTo(source, to);
			}
			if (currentPage.getSketchName() != null) {
				File source = new File(currentPage.getNotePath(),
						currentPage.getSketchName());
				File to = new File(currentPage.getNotePath(), copyedPage.getSketchName());
				fileUtils.copyFileTo(source, to);
			}

			if (currentPage.getObjects() != null) {
				ArrayList<KMObject> objects = currentPage.getObjects();
				for (KMObject object : objects) {
					// Pictures get a new file name and a copy of the image file; text, audio and
					// video objects are rebuilt, and objects of any other class are not copied.
					if (object instanceof KMPicture){
						KMPicture picture = new KMPicture();
						picture.setName(Cofig
								.stringFromDate(new Date(), "yyMMddHHmmss")
								+ Cofig.randomString() + ".png");
						picture.setFrame(object.getFrame());
						picture.setHasFrame(((KMPicture) object).getHasFrame());
						picture.setMatrix(object.getMatrix());
						picture.setPage(copyedPage);
						picture.setType(object.getType());

						copyedPage.addObject(picture);

						fileUtils.copyFileTo(
								new File(object.getNotePath(), object.getName()),
								new File(object.getNotePath(), picture.getName()));
					}else if (object instanceof KMText) {
						KMText text = new KMText();
						text.setfontName(((KMText) object).getfontName());
						text.setFontSize(((KMText) object).getFontSize());
						text.setText(((KMText) object).getText());
						
						// The font color is stored as "r,g,b,a" fractions from 0 to 1 and scaled
						// to 0 to 255 with truncation, e.g. "1,0.5,0,1" gives 255, 127, 0, 255.
						String[] array = ((KMText) object).getFontColor().split(
								",");
						int r = (int) (Float.parseFloat(array[0]) * 255);
						int g = (int) (Float.parseFloat(array[1]) * 255);
						int b = (int) (Float.parseFloat(array[2]) * 255);
						int alpha = (int) (Float.parseFloat(array[3]) * 255);
						text.setFontColor(r, g, b, alpha);
						text.setFrame(object.getFrame());
						text.setMatrix(object.getMatrix());
						text.setPage(copyedPage);
						text.setType(object.getType());

						copyedPage.addObject(text);
					} else if (object instanceof KMAudio) {
						KMAudio audio = (KMAudio) object;
						KMAudio audioCopy = new KMAudio();
						
						audioCopy.setPage(copyedPage);
						// The copy is linked to the new page before getCopy fills in the rest of
						// its fields from the source.
						audio.getCopy(audioCopy);
						copyedPage.addObject(audioCopy);
					} else if (object instanceof KMVideo) {
						KMVideo video = (KMVideo) object;
						KMVideo videoCopy = new KMVideo();
						
						videoCopy.setPage(copyedPage);
						video.getCopy(videoCopy);
						copyedPage.addObject(videoCopy);
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return copyedPage;
	}

	/**
	 * 將本note 的第index 移到indexto的位置
	 * 
	 * @param index
	 *            ：将要移动到新位置的页
	 * @param indexto
	 *            ：selected之前或selected之后的页码
	 */
	public void movePage(int index,int indexto){
		// A destination past the end is clamped to the last position. Positions become 1-based
		// page numbers for the renumbering below.
		if (indexto > this.pages.size() - 1) {
			indexto = this.pages.size() - 1;
		}

		int selectednum = index + 1;
		int destnum = indexto + 1;
		KMPage selectPage = null;
		// For example, moving position 0 to 2 among pages 1 to 4 lowers pages 2 and 3 to 1 and 2.
		// Page 1 is then given number 3 and reinserted at position 2, so the order becomes old
		// pages 2, 3, 1, 4, numbered 1 to 4.
		for (KMPage page : this.pages) {
			if (page.getPageNum() == selectednum) {
				selectPage = page;
			}
			if (selectednum > destnum) {//向前移动，destnum到selectednum之前的页数+1
				if (page.getPageNum() < selectednum && page.getPageNum() >= destnum)
					page.setPageNum(page.getPageNum() + 1);
			} else {
				if (page.getPageNum() > selectednum && page.getPageNum() <= destnum)
					page.setPageNum(page.getPageNum() - 1);
			}

		}
		// Removing the page before inserting it means indexto refers to positions in the shortened
		// list, which keeps the moved page at exactly indexto.
		if (selectPage != null) {
			selectPage.setPageNum(destnum);
			this.pages.remove(selectPage);
			this.pages.add(indexto, selectPage);// 插入指定位置
		}

		// 更改当前选择的页面
		if (this.currentpageIndex > index && this.currentpageIndex <= indexto) {
			this.currentpageIndex--;
		} else if (this.currentpageIndex >= indexto && this.currentpageIndex < index) {
			this.currentpageIndex++;
		} else if (this.currentpageIndex == index) {
			this.currentpageIndex = indexto;
		}
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the pages list, the location and the
	 * Date objects with this note.
	 */
	@Override
	public KMNote clone() {
		KMNote note = null;
		try {
			note = (KMNote) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return note;
	}
	
	
	/**
	 * Multiplies all four edges of every object's frame on every page by one fixed factor,
	 * replacing each frame with a new RectF. For example, a left edge of 100 becomes about 78.56.
	 * The note is then marked as DEVICETYPE_IPAD. Each call scales the frames again, so calling it
	 * twice shrinks them twice.
	 */
	public void transNoteToCloudFormat() {

		if (this.getPages() != null) {// translate objects' frames
			for (KMPage page : this.getPages()) {
				if (page.getObjects() != null) {
					for (KMObject object : page.getObjects()) {
						RectF rect = object.getFrame();
						rect = new RectF((float) (rect.left * 0.7856494188308716),
								(float) (rect.top * 0.7856494188308716), (float) (rect.right * 0.7856494188308716),
								(float) (rect.bottom * 0.7856494188308716));
						object.setFrame(rect);
					}
				}
			}			
		}
        setDeviceType(DEVICETYPE_IPAD);
	}	

	
	public int getTransmissionState(){
		return transmissionState;
	}
	
	public void setTransmissionState(int state){
		transmissionState = state;
	}

	/**
	 * Stored in the public progress field, which callers may also read directly.
	 */
	public void setTransmissionProgress(int value) {
		this.progress = value;
	}

	public int getTransmissionProgress() {
		return this.progress;
	}
}
