/*
 * Holds the placement data shared by every note element: the frame rectangle, the transform
 * matrix, the file name, the file ID and the type code. It also moves this data between XML and
 * memory. init walks a pull parser through one object element and collects frame, transform and
 * name. When it reaches the type element it hands the parser and this instance to a matching
 * subclass, and that subclass is what gets added to the list. objectToXML writes the fields back
 * in the order init reads them, and page must be set before init.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMObject {
	/**
	 * Type codes stored in the type element; init matches the parsed code against these to choose
	 * the subclass to build.
	 */
	public static final int KMTypeAudio = 0;
	public static final int KMTypeVideo = 1;
	public static final int KMTypeText = 2;
	public static final int KMTypePicture = 3;
	public static final int KMTypeTable = 4;
	public static final int KMTypeTableCell = 5;
	public static final int KMTypeLine = 6; 

	protected String name;
	public int mission_id;
	private RectF frame = null;
	private Matrix matrix = null;
	private int type;
	private String nameId;
	private String projectId;
	/**
	 * Set when a name element is read, so that only a fileID following a name becomes nameId;
	 * cleared once that fileID is taken.
	 */
	private boolean flagObjectName = false;

	protected KMPage page ;  //物件屬於的頁 ;
	private String notePath;
	/**
	 * Starts at the event the caller already holds and steps with parser.next() until the closing
	 * object tag or a subclass reporting breakWhile. This instance is never added to array; only
	 * the subclass built for the type element is. A parse or IO error prints the trace and stops,
	 * keeping what was added so far.
	 */
	public void init(ArrayList<KMObject> array, XmlPullParser parser, int eventType){
		int flag = 1;
		while (flag != 0) {
			try {
				String tagName = parser.getName();
				switch (eventType){
				case XmlPullParser.START_TAG:
					if (tagName.equals("frame")) {
						setFrame(Cofig.rectFromString(parser.nextText()));
					}
					else if (tagName.equals("transform")) {
						parserTransform(parser);
					}
					else if (tagName.equals("name")) {
						flagObjectName = true;
						String objectName = parser.nextText();
						// A rejected name is not stored, but the flag is already set, so the
						// following fileID is still recorded.
						if (isEntryName(objectName)) {
							setName(objectName);
						}
					}
					else if (tagName.equals("fileID")) {
						if (flagObjectName) {
							flagObjectName = false;
							setNameId(parser.nextText());
						} 
					}
					else if (tagName.equals("type")) {
						// This local shadows the type field, so the field of this parsing instance
						// stays unset; the subclass gets this instance with the frame, transform
						// and name read so far.
						int type = Integer.parseInt(parser.nextText());
						if (type == KMPicture.KMTypePicture) { 
							KMPicture picture = new KMPicture();
							picture.setPage(getPage());
							picture.init(this,parser, eventType); 
							array.add(picture); 
							if (picture.breakWhile) {
								flag = 0;
							}
						}else if (type == KMText.KMTypeText) { 
							KMText text = new KMText();
							text.setPage(getPage());
							text.init(this,parser, eventType);
							array.add(text); 
							if (text.breakWhile) {
								flag = 0;
							}
						}else if(type ==  KMAudio.KMTypeAudio){
							KMAudio audio = new KMAudio(this,parser, eventType);
							audio.setPage(getPage()); 
							array.add(audio); 
							if (audio.breakWhile) {
								flag = 0;
							}
						}else if(type ==  KMVideo.KMTypeVideo){
							KMVideo video = new KMVideo();
							video.setPage(getPage());
							video.init(this,parser, eventType);
							array.add(video); 
							if (video.breakWhile) {
								flag = 0;
							}
						}else if(type == KMTable.KMTypeTable){
							KMTable table = new KMTable(this,parser,eventType);
							table.setPage(getPage());
							// No breakWhile check follows a table, so the loop keeps reading
							// events after its constructor returns.
							array.add(table);
							
						}else if(type == KMLine.KMTypeLine){
							KMLine line = new KMLine(this, parser, eventType);
							line.setPage(getPage());
							array.add(line);
							
							if(line.breakWhile){
								flag = 0;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					MyLog.v("parser:KMObject", "结束标签=="+tagName);
					if (tagName.equals("object")) {
						flag = 0;
					}
					break;
				default:
					break;
				}
				// The parser advances only while continuing, so on exit it still sits where the
				// loop stopped, for the caller to step past.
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
	 * Splits on both slash kinds: img/a.png passes, while /a.png, \a.png and x/../a.png fail.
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

	private void parserTransform(XmlPullParser parser) throws IOException,
	XmlPullParserException {
		// The transform text is read in one of two formats, chosen by whether the owning note has
		// a project ID, so page and page.note must already be set.
		if (page.note.getProjectID() == null || page.note.getProjectID().equals("")) {
			setMatrix(Cofig.matrixFromString(parser.nextText()));
		} else {
			setMatrix(Cofig.StringToMatrix(parser.nextText())); 
			
		}
	}
	/**
	 * Writes only child elements, with no enclosing tag; name precedes fileID so init can pair
	 * them when reading back.
	 */
	public void objectToXML(XmlSerializer seriaizer) throws Exception {
		serializerTransform(seriaizer);
		serializerFrame(seriaizer);
		serializerName(seriaizer);
		serializerNameId(seriaizer);
		serializerType(seriaizer) ;
	}
	private void serializerTransform(XmlSerializer seriaizer) throws IOException
	{
		seriaizer.startTag("", "transform");
		if(matrix != null){
			seriaizer.text(Cofig.stringFromMatrix(matrix));
		}
		seriaizer.endTag("", "transform");
	}
	private void serializerFrame(XmlSerializer seriaizer) throws IOException{
		seriaizer.startTag("", "frame");
		if(frame != null){
			seriaizer.text(Cofig.stringFromRect(frame));
		}
		seriaizer.endTag("", "frame");
	}
	private void serializerName(XmlSerializer seriaizer) throws IOException{
		seriaizer.startTag("", "name");
		if(name != null && !name.equals("")){
			seriaizer.text(name);
		}
		seriaizer.endTag("", "name");
	}
	private void serializerNameId(XmlSerializer seriaizer) throws IOException{
		seriaizer.startTag("", "fileID");
		if(name != null && !name.equals("")){
			// The ID is derived from the name once and cached; with no name the fileID element is
			// left empty.
			if (nameId == null) { 
				setNameId(ProjectIDCreate.getfileID(name));
			} 
			seriaizer.text(nameId);
		}
		seriaizer.endTag("", "fileID");
	}
	private void serializerType(XmlSerializer seriaizer) throws IOException{
		seriaizer.startTag("", "type");
		seriaizer.text(String.valueOf(type));
		seriaizer.endTag("", "type");
	}

	public void setFrame(RectF frame){
		this.frame = frame;
	} 
	public RectF getFrame() { 
		return frame;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public Matrix getMatrix() { 
		return matrix;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
	public void setNameId(String nameId){
		this.nameId = nameId;
	}

	public String getNameId(){
		return nameId;
	}
	public void setNotepath(String path){
		this.notePath = path;
	}
	public String getNotePath(){
		return page.getNotePath();
	}

	/**
	 * E.g. note path /n and name a.png give /n/a.png; page and its note must be set.
	 */
	public String getFullPath(){ 
		return  getNotePath()+"/"+getName();
	}

	public void setType(int type){
		this.type = type;
	}

	public int getType(){
		return type;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}


	public KMPage getPage() {
		return this.page;
	}

	public void setPage(KMPage page) {
		this.page = page;
	}

	/**
	 * Gives the target fresh Matrix and RectF instances so later edits don't cross over; name,
	 * nameId and page are not copied.
	 */
	public void getCopy(KMObject object){
		object.setType(this.getType());
		if (matrix!= null) {
			object.setMatrix(new Matrix(matrix));
		}
		if (frame != null) {
			object.setFrame(new RectF(frame));
		}	
	}
}
