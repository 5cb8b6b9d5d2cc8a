/*
 * Models one page of a note: its number and favorite value, the names and file IDs of its
 * thumbnail, sketch, background and three vector files, and its placed objects. init reads a page
 * element, pairing each fileID with the name element just before it. Each object element goes to
 * KMObject.init, which appends the subclasses it builds to objects. pageToXML writes everything
 * back in that paired order. The image methods read and write PNG files under the owning note's
 * path, so note must be set before any path is used.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.briribex.android.noteledge.utils.utilities.BitmapUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMPage {
	protected int pageNum;
	private int favorite;
	private String thumbnailName;
	private String thumbnailNameId;
	/**
	 * Each flag marks which name element was read last, so the next fileID goes to that name;
	 * initFlagState keeps at most one of them set.
	 */
	private boolean flagThumbnailNameId;
	private String sketchName;
	private String sketchNameId;
	private boolean flagSketchNameId;
	private String pageBgName;
	private String pageBgNameId;
	private boolean flagPageBgNameId;
	protected KMNote note ;
	/**
	 * Filled by KMObject.init while parsing and by addObject, moveObjectToOtherPage and
	 * copyObject, each of which points the object's page back at its page.
	 */
	protected ArrayList<KMObject> objects = new ArrayList<KMObject>();
	
	private String verctorname;
	private String verctornameId;
	private boolean flagVectornameId;
	
	private String verctorPointsName;
	private String verctorPointsNameId;
	private boolean flagVectorPointsNameId;
	
	private String vectorLinesName;
	private String vectorLinesNameId;
	private boolean flagVectorLinesNameId;
	
	public KMPage(){
		// Starts with no flag set, so a page-level fileID before any name element is ignored.
		initFlagState();
	}
	private String notePath;
	
	
	/**
	 * Starts at the caller's event and handles start tags until the closing page tag, advancing
	 * only while continuing. A parse or IO error prints the trace and stops, keeping what was read
	 * so far.
	 */
	public void init(XmlPullParser parser, int eventType){
		int flag = 1;
		while (flag != 0) {
			try {
			String tagName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG: 
				if (tagName.equals("pagenum")) {
					setPageNum(Integer.parseInt(parser.nextText()));
				}else if (tagName.equals("favorite")) {
					parseFavorite(parser);
				}else if (tagName.equals("thumbnailname")) {
					// Clearing every flag before setting this one lets only the latest name claim
					// the next fileID. E.g. thumbnailname, sketchname, fileID gives the ID to the
					// sketch and leaves thumbnailNameId unset.
					initFlagState();
					flagThumbnailNameId = true;
					String fileName = parser.nextText();
					// An absolute name or one with a .. segment is not stored, but the flag stays
					// set, so the following fileID is still recorded.
					if (isEntryName(fileName)) {
						setThumbnailName(fileName);
					}
				}else if (tagName.equals("sketchname")) {
					initFlagState();
					flagSketchNameId = true;
					String fileName = parser.nextText();
					if (isEntryName(fileName)) {
						setSketchName(fileName);
					}
				}else if (tagName.equals("pagebgname")) {
					initFlagState();
					flagPageBgNameId = true;
					String fileName = parser.nextText();
					if (isEntryName(fileName)) {
						setPageBgName(fileName);
					}
				}else if (tagName.equals("verctorname")) {
					initFlagState();
					flagVectornameId = true;
					String fileName = parser.nextText();
					if (isEntryName(fileName)) {
						setVerctorname(fileName);
					}
				}else if (tagName.equals("verctorPointsName")) {
					initFlagState();
					flagVectorPointsNameId = true;
					String fileName = parser.nextText();
					if (isEntryName(fileName)) {
						setVerctorPointsName(fileName);
					}
				}else if (tagName.equals("vectorLinesName")) {
					initFlagState();
					flagVectorLinesNameId = true;
					String fileName = parser.nextText();
					if (isEntryName(fileName)) {
						setVectorLinesName(fileName);
					}
				}else if (tagName.equals("fileID")) {
					parserFileID(parser);
				}else if ( tagName.equals("object")) {
					// This instance serves only as the parser. It needs this page before init for
					// transform parsing, and it appends the subclass it builds to this.objects
					// rather than itself.
					KMObject object = new KMObject();
					object.setPage(this);
					object.init(this.objects, parser, eventType);
				}
				break; 
			case XmlPullParser.END_TAG:
				if (tagName.equals("page")) {
					flag = 0;
				}
				break;
			default:
				break;
			} 
			if (flag != 0) {
				eventType = parser.next();
			}
			
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * A name starting with / or \ or containing a .. segment is rejected; any other name passes.
	 */
	private static boolean isEntryName(String name) {
		if (name.startsWith("/") || name.startsWith("\\")) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * init 所有的名字id 狀態 ，顯示該名字屬於誰的id
	 */
	private void initFlagState() {
		flagThumbnailNameId = false;
		flagSketchNameId = false;
		flagPageBgNameId = false;
		flagVectornameId = false;
		flagVectorPointsNameId = false;
		flagVectorLinesNameId = false;
	}

	/**
	 * 解析 favorite
	 * @param parser
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseFavorite(XmlPullParser parser) throws IOException, XmlPullParserException {
		// An empty element keeps the current favorite value; any other text is parsed as an
		// integer.
		String string = parser.nextText();
		if (!string.equals("")) {
			setFavorite(Integer.parseInt(string)); 
		}		
	}
	
	private void parserFileID(XmlPullParser parser) throws IOException,
	XmlPullParserException {
		// Only the set flag's field receives the text, and that flag is cleared. A second fileID
		// in a row therefore matches nothing; its text is not read here and the outer loop steps
		// past it.
		if (flagThumbnailNameId) {
			flagThumbnailNameId = false;
			setThumbnailNameId(parser.nextText());
		}else if (flagSketchNameId) {
			flagSketchNameId = false;
			setSketchNameId(parser.nextText());
		}
		else if (flagPageBgNameId) {
			flagPageBgNameId = false;
			setPageBgNameId(parser.nextText());
		}
		else if (flagVectornameId) {
			flagVectornameId = false;
			setVerctornameId(parser.nextText());
		}
		else if (flagVectorPointsNameId) {
			flagVectorPointsNameId = false;
			setVerctorPointsNameID(parser.nextText());
		}
		else if (flagVectorLinesNameId) {
			flagVectorLinesNameId = false;
			setVectorLinesNameId(parser.nextText());
		}
	}

	/**
	 * Each name element is followed directly by its fileID, which is what init's flags rely on
	 * when reading back; the object list comes last.
	 */
	public void pageToXML(XmlSerializer seraializer) throws Exception 						{
		seraializer.startTag("", "page");
		serializerPageNum(seraializer);
		serializerFavorite(seraializer);
		serializerThumbnailName(seraializer);
		serializerThumbnailNameId(seraializer);
		serializerSketchName(seraializer);
		serializerSketchNameId(seraializer);
		serializerPageBgName(seraializer);
		serializerPageBgNameId(seraializer);
		
		serializerVectorName(seraializer);
		serializerVectorNameId(seraializer);
		serializerVectorPointsName(seraializer);
		serializerVectorPointsNameId(seraializer);
		serializerVectorLinesName(seraializer);
		serializerVectorLinesNameId(seraializer);
		serializerObject(seraializer);
		seraializer.endTag("", "page");

	}
	private void serializerPageNum(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "pagenum");
		seraializer.text(String.valueOf(getPageNum()));
		seraializer.endTag("", "pagenum");
	}
	private void serializerFavorite(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "favorite");
		// isFavorite returns the int field, so a number is written, which parseFavorite reads
		// back.
		seraializer.text(String.valueOf(isFavorite()));
		seraializer.endTag("", "favorite");
	}
	private void serializerThumbnailName(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "thumbnailname");
		if (getThumbnailName() != null) {
			seraializer.text(getThumbnailName()); 
		}	
		seraializer.endTag("", "thumbnailname");
	}
	private void serializerThumbnailNameId(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "fileID");
		// An absent or empty name gives an empty fileID element. Otherwise the ID is derived from
		// the name once through ProjectIDCreate.getfileID and cached, and the sketch, background
		// and vector IDs below follow the same pattern.
		if (thumbnailName != null && !thumbnailName.equals("")) {
			if (thumbnailNameId == null) {
				setThumbnailNameId(ProjectIDCreate.getfileID(thumbnailName));				
			}
			seraializer.text(thumbnailNameId);
		}
		seraializer.endTag("", "fileID");
	}
	private void serializerSketchName(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "sketchname");
		if (getSketchName()!= null) {
			seraializer.text(getSketchName()); 
		}
		seraializer.endTag("", "sketchname");
	}
	private void serializerSketchNameId(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "fileID");
		if (sketchName != null && !sketchName.equals("")) {
			if (sketchNameId == null) {
				setSketchNameId(ProjectIDCreate.getfileID(sketchName));				
			}
			seraializer.text(sketchNameId); 
		}
		seraializer.endTag("", "fileID");
	}
	private void serializerPageBgName(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "pagebgname");
		if (getPageBgName() != null) {
			seraializer.text(getPageBgName()); 
		}	
		seraializer.endTag("", "pagebgname");
	}
	private void serializerPageBgNameId(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "fileID");
		if (pageBgName != null && !pageBgName.equals("")) {
			if (pageBgNameId == null) {
				setPageBgNameId(ProjectIDCreate.getfileID(pageBgName));				
			}
			seraializer.text(pageBgNameId); 
		}
		seraializer.endTag("", "fileID");
	}
	
	private void serializerVectorName(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "verctorname");
		if (verctorname != null) {
			seraializer.text(verctorname); 
		}	
		seraializer.endTag("", "verctorname");
	} 
	private void serializerVectorNameId(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "fileID");
		if (verctorname != null && !verctorname.equals("")) {
			if (verctornameId == null) {
				setVerctornameId(ProjectIDCreate.getfileID(verctorname));				
			}
			seraializer.text(verctornameId); 
		}
		seraializer.endTag("", "fileID");
	}
	
	private void serializerVectorPointsName(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "verctorPointsName");
		if (verctorPointsName != null) {
			seraializer.text(verctorPointsName); 
		}	
		seraializer.endTag("", "verctorPointsName");
	}
	private void serializerVectorPointsNameId(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "fileID");
		if (verctorPointsName != null && !verctorPointsName.equals("")) {
			if (verctorPointsNameId == null) {
				setVerctorPointsNameID(ProjectIDCreate.getfileID(verctorPointsName));				
			}
			seraializer.text(verctorPointsNameId); 
		}
		seraializer.endTag("", "fileID");
	}
	
	private void serializerVectorLinesName(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "vectorLinesName");
		if (vectorLinesName != null) {
			seraializer.text(vectorLinesName); 
		}	
		seraializer.endTag("", "vectorLinesName");
	}
	private void serializerVectorLinesNameId(XmlSerializer seraializer) throws IOException{
		seraializer.startTag("", "fileID");
		if (vectorLinesName != null && !vectorLinesName.equals("")) {
			if (vectorLinesNameId == null) {
				setVectorLinesNameId(ProjectIDCreate.getfileID(vectorLinesName));				
			}
			seraializer.text(vectorLinesNameId); 
		}
		seraializer.endTag("", "fileID");
	}
	
	private void serializerObject(XmlSerializer seraializer) throws Exception{
		seraializer.startTag("", "objects");
		if (getObjects() != null)
			for (KMObject object : getObjects()) {
				// Each object is written by its own subclass method, chosen by instanceof; an
				// object matching none of these four branches writes nothing.
				if (object instanceof KMPicture) {
					((KMPicture) object).pictureToXML(seraializer);
				} else if (object instanceof KMText) {
					((KMText)object).textToXML(seraializer);
				} else if (object instanceof KMAudio) {
					((KMAudio)object).audioToXML(seraializer);
				} else if (object instanceof KMVideo) {
					((KMVideo) object).videoToXML(seraializer);
				}
			}	
		seraializer.endTag("", "objects");
	}
	
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageNum() {
		return pageNum;
	}

	public int isFavorite() {
		return favorite;
	}
	
	public String getThumbnailNameId() {
		return thumbnailNameId;
	}

	public void setThumbnailNameId(String thumbnailNameId) {
		this.thumbnailNameId = thumbnailNameId;
	}

	public String getSketchNameId() {
		return sketchNameId;
	}

	public void setSketchNameId(String sketchNameId) {
		this.sketchNameId = sketchNameId;
	}
	public String getPageBgNameId() {
		return pageBgNameId;
	}

	public void setPageBgNameId(String pageBgNameId) {
		this.pageBgNameId = pageBgNameId;
	} 

	public String getVerctornameId() {
		return verctornameId;
	}

	public void setVerctornameId(String verctornameId) {
		this.verctornameId = verctornameId;
	} 
	public String getVerctorname() {
		return verctorname;
	}

	public void setVerctorname(String verctorname) {
		this.verctorname = verctorname;
	} 
	
	public String getVerctorPointsNameID() {
		return verctorPointsNameId;
	} 
	public void setVerctorPointsNameID(String id) {
		this.verctorPointsNameId  = id;
	} 
	public String getVerctorPointsName() {
		return verctorPointsName;
	} 
	public void setVerctorPointsName(String name) {
		this.verctorPointsName  = name;
	} 
	
	public String getVectorLinesNameId() {
		return vectorLinesNameId;
	} 
	public void setVectorLinesNameId(String name) {
		this.vectorLinesNameId  = name;
	} 
	
	public String getVectorLinesName() {
		return vectorLinesName;
	} 
	public void setVectorLinesName(String name) {
		this.vectorLinesName  = name;
	} 
	
	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public KMNote getNote()
	{
		return note;
	} 
	public void setNote(KMNote note) {
		this.note = note;
	}

	public void setNotepath(String str){
		this.notePath = str ;
	}
	public String getNotePath(){
		return note.getNotePath();
	}
	
	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) { 
		this.thumbnailName = thumbnailName;
	}

	
	public String getSketchName() {
		return sketchName;
	}

	public void setSketchName(String sketchName) {
		this.sketchName = sketchName;
	}

	public String getPageBgName() {
		return pageBgName;
	}

	public void setPageBgName(String pageBgName) {
		// A null argument leaves the current background name in place.
		if (pageBgName != null)
		this.pageBgName = pageBgName;
	}

	public void setObjects(ArrayList<KMObject> objects) {
		this.objects = objects;
	}

	public void setSketchImage(Bitmap imag) { 
		// With no sketch name a new one is built from a yyMMddHHmmss timestamp, a random string
		// and .png, e.g. a name starting with the current date digits.
		if (getSketchName() == null || getSketchName().length() ==0 )
		{
			setSketchName(Cofig.stringFromDate(new Date(), "yyMMddHHmmss") + Cofig.randomString()+ ".png");
		} 
		// The ID is recomputed from the name on every call, even when one was already stored.
		setSketchNameId(ProjectIDCreate.getfileID(sketchName));
		new FileUtils().WriteImage2File(new File(getNotePath(),getSketchName()), imag);
	}
	
	public Bitmap getSketchImage(){
		// Returns null when the file is missing, is not a plain file or can't be read;
		// try-with-resources closes the stream, and decodeStream itself returns null for data it
		// can't decode.
		File file =  new File(getNotePath()+"/"+getSketchName()); 
		try { 
			if (file.exists() && file.isFile()) {
				try (FileInputStream in = new FileInputStream(getNotePath()+"/"+getSketchName())) {
					return BitmapFactory.decodeStream(in);
				}
			}  
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	public Bitmap getBgImage(){
		File file =  new File(getNotePath()+"/"+getPageBgName()); 
		try { 
			if (file.exists() && file.isFile()) {
				try (FileInputStream in = new FileInputStream(getNotePath()+"/"+getPageBgName())) {
					return BitmapFactory.decodeStream(in);
				}
			}  
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * 設置縮小圖
	 * @param image
	 */
	public void setThumbnailImage(Bitmap image) {  
		// Named the same way as the sketch; the ID is reset and the file written before the bitmap
		// is recycled.
		if (thumbnailName == null || thumbnailName.length() ==0 )
		{
			thumbnailName = Cofig.stringFromDate(new Date(), "yyMMddHHmmss") + Cofig.randomString()+ ".png";
		} 
		setThumbnailNameId(ProjectIDCreate.getfileID(thumbnailName));
		new FileUtils().WriteImage2File(new File(getNotePath(),thumbnailName), image);
		// After this the caller's bitmap is recycled and must not be drawn again.
		this.recycleImage(image);
	}
	
	/**
	 *  回收BITMAP
	 * @param image
	 */
	private void recycleImage(Bitmap image ){
		try { 
			// Exceptions, such as one from a null image, are printed rather than thrown.
			image.recycle(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap getThumbnailImage(){
		if (thumbnailName != null && !thumbnailName.equals("")) {
			// A missing or empty name returns null without touching the disk.
			return BitmapUtil.getKpageThumbnailImage(getNotePath() + "/" + thumbnailName);
		}
		return null;
	}
	public File getThumbnailFile()
	{
		if (thumbnailName != null && !thumbnailName.equals("")) {
			// Only the path is built; the file may not exist yet.
			return  new File(getNotePath()+"/"+thumbnailName); 
		}
		return null;
	}
	
	/**
	 * 寫PageBgImage
	 * @param image
	 */
	public void setPageBgImage(Bitmap image) {  
		// Unlike the sketch and thumbnail setters, no ID is set here; serializerPageBgNameId
		// derives one at the next save if it is still null.
		if (pageBgName == null || pageBgName.length() ==0 )
		{
			pageBgName = Cofig.stringFromDate(new Date(), "yyMMddHHmmss") + Cofig.randomString()+ ".png";
		} 
		new FileUtils().WriteImage2File(new File(getNotePath(),pageBgName), image);
	}
	public File getPageBgFile()
	{
		if (pageBgName != null && !pageBgName.equals("")) {
			return  new File(getNotePath()+"/"+pageBgName); 
		}
		return null;
	}
	public Bitmap getPageBgImage()
	{
		try { 
			// Without an existence check a missing file raises FileNotFoundException, an
			// IOException, which is caught and gives null.
			try (FileInputStream in = new FileInputStream(getNotePath()+"/"+pageBgName)) {
				return BitmapFactory.decodeStream(in);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	public void loadSketchImageToView(ImageView imageView)
	{	File file =  new File(getNotePath()+"/"+getSketchName());  	 
		// Picasso decodes the file off the main thread and sets it on the view when ready.
		Picasso.get().load(file).into(imageView);
	}

	public File getSketchImageFile() {  

		File file =  new File(getNotePath()+"/"+getSketchName());  
		// Returns the file only when it exists as a plain file, otherwise null.
		if (file.exists() && file.isFile()) {
			return file;
		}  
		return null;		
	}

	public ArrayList<KMObject> getObjects() { 
		return objects;
	} 
	public void addObject(KMObject object)
	{   
		// Sets the back-reference, then raises the shared model's shouldSave flag.
		object.page =this ;
		objects.add(object);
		Model.shareModel().shouldSave = true;
	}
	public void deleteObject(KMObject object)
	{   
		FileUtils fileUtils = new FileUtils();
		if (object.name != null) 
		{
			// The object's backing file under the note path is deleted before the object leaves
			// the list; an object with no name has no file to delete.
			fileUtils.delFile(new File(object.getNotePath(), object.name));
		} 
		objects.remove(object);
	}  
	
	public void 	moveObjectToOtherPage(KMObject object,KMPage page) 
	{
		// Objects not in this page's list are ignored; otherwise the back-reference is repointed
		// before the move.
		if (objects.contains(object))
		{
			object.page = page ;
			objects.remove(object);
			page.objects.add(object);
		}
	}
	public void 	copyObject(KMObject object,KMPage page)
	{
		// The other page gets its own copy of the object, made by the object's getCopy.
		if (objects.contains(object))
		{
			try {
				// Needs a no-argument constructor on the object's runtime class; if reflection
				// fails the trace is printed and nothing is added. The copy gets no name, so it
				// refers to no file of the original.
				KMObject copy = object.getClass().newInstance();
				copy.page = page ;
				object.getCopy(copy);
				page.objects.add(copy);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}
	
}
