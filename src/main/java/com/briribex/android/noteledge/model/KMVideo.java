/*
 * Holds a video object on a note page: its thumbnail name and file ID, layer number, file path and
 * share link, on top of the geometry and name kept by KMObject. It is read either from a DOM node
 * or from an XmlPullParser stream through init. videoToXML writes it back in the tag order that
 * init expects. A copy gets a fresh timestamped .mp4 name, and its media file is duplicated by a
 * CopyThread that getCopy does not wait for.
 */
package com.briribex.android.noteledge.model;

import android.util.Log;

import java.io.IOException;
import java.util.Date;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMVideo extends KMObject{
	
	private String shareLink;
	public static String tempName;

	/**
	 * 默认构造函数
	 */
	public KMVideo() {
		super();
	}

	/**
	 * 解析Node中对应值，进行设置
	 * @param node
	 */
	public KMVideo(Node node) {
		// Only direct element children that have a text child are read, and unknown tags are
		// ignored. A non-numeric type makes parseInt throw NumberFormatException.
		Node Child = node.getFirstChild();

		while (Child != null) {
			if (Child.getNodeType() == Node.ELEMENT_NODE) {
				if(Child.getFirstChild() == null){
					Child = Child.getNextSibling();
					continue;
				}

				if (Child.getNodeName().equals("transform")) {
					setMatrix(Cofig.matrixFromString(Child.getFirstChild().getNodeValue()));
				} else if (Child.getNodeName().equals("frame")) {
					setFrame(Cofig.rectFromString(Child.getFirstChild().getNodeValue()));
				} else if (Child.getNodeName().equals("name")) {
					setName(Child.getFirstChild().getNodeValue());
				} else if (Child.getNodeName().equals("type")) {
					setType(Integer.parseInt(Child.getFirstChild().getNodeValue()));
				}
			}
			Child = Child.getNextSibling();
		}
	}

	
	public String  videothumbname;
	

	public String getVideothumbname() {
		return videothumbname;
	}

	public void setVideothumbname(String videothumbname) {
		this.videothumbname = videothumbname;
	}

	//videoThumb名字的fileId
	public void setVideothumbnameId(String videothumbnameId) {
		this.videothumbnameId = videothumbnameId;
	}

	private String  videothumbnameId;

	public String getVideothumbnameId() {
		return videothumbnameId;
	}

	public String path;
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	private int layerNumber = 1;
	
	/**
	 * Builds the yyMMddHHmmss timestamp, then the random string, then .mp4. The result is also
	 * stored in the static tempName, which each call overwrites for all instances.
	 */
	public static String createNewFileName() {
		tempName = Cofig.stringFromDate(new Date(), "yyMMddHHmmss")
				+ Cofig.randomString() + ".mp4";
		return tempName;
	}
	
    public  boolean breakWhile =false;
    private boolean flagVideothumbname =false;
	/**
	 * Copies matrix, frame and name from the already parsed object and forces type 1. If the
	 * page's note has no project ID, it returns at that point and leaves the parser untouched.
	 * Otherwise it consumes pull events until the closing object tag. flagVideothumbname pairs a
	 * fileID with the videothumbname read just before it, and it persists on the instance between
	 * calls. breakWhile is set only on reaching the closing tag, so the caller can tell a full
	 * read from an early return after a parser or IO error.
	 */
	public void init(KMObject kmo, XmlPullParser xmlPullParser, int xmlEventType) {
		setMatrix(kmo.getMatrix());
		setFrame(kmo.getFrame());
		setName(kmo.getName());
		setType(1);
			if (page.getNote().getProjectID() == null
					|| page.getNote().getProjectID().equals("")) {
				return;
			}
			boolean flag = true;
			while (flag) {

				try {
					switch (xmlEventType) {
	
					case XmlPullParser.START_TAG:
						if (xmlPullParser.getName().equals("videothumbname")) {
							setVideothumbname(xmlPullParser.nextText());
							flagVideothumbname = true;
						} else if (xmlPullParser.getName().equals("fileID")) {
							if(flagVideothumbname) {
								setVideothumbnameId( xmlPullParser.nextText());
								flagVideothumbname = false;
							}
						}else if (xmlPullParser.getName().equals("layerNumber")) {
							// An empty layerNumber leaves the default of 1 in place.
							String layerNumberStr = xmlPullParser.nextText();
							if(!layerNumberStr.equals("")){
								setLayerNumber(Integer.parseInt(layerNumberStr));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (xmlPullParser.getName().equals("object")) {
							flag = false;
							breakWhile = true;
						}
						break;
					}
					// nextText has already moved to the element's end tag, so one next() here
					// advances to the following event.
					if (flag) {
						xmlEventType = xmlPullParser.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
					
			}
	}

	/**
	 * 按照KM文件格式保存KMVideo信息
	 * @param serializer KMVideo对应XmlSerializer对象
	 * @throws Exception
	 */
	public void videoToXML(XmlSerializer serializer) throws Exception {
		serializer.startTag("", "object");
		objectToXML(serializer);
		serializer.startTag("", "layerNumber");
		serializer.text(""+layerNumber);
		serializer.endTag("", "layerNumber");
		
		// The thumbnail name is written before fileID because init only accepts a fileID after it
		// has read videothumbname.
		serializer.startTag("", "videothumbname");
		if (videothumbname != null) {
			serializer.text(videothumbname);
		}
		serializer.endTag("", "videothumbname");
		serializer.startTag("", "fileID");
		if(videothumbname != null && !videothumbname.equals(""))  {
			// A missing ID is generated once, for example a.jpg=<seconds><six digits>. It is then
			// kept, so later saves write the same value.
			if(this.videothumbnameId == null) {
				this.setVideothumbnameId(ProjectIDCreate.getfileID(videothumbname));
			}
			serializer.text(videothumbnameId);
		}	
		serializer.endTag("", "fileID");
		serializer.endTag("", "object");
	}

	//多线程
	public void copyFile(String oldPath, String newPath){
		Log.d("tyq", "kmvideo.copyFile");
		// The copy runs on its own thread, so the destination file may not exist yet when this
		// method returns.
		CopyThread videoFile = new CopyThread(oldPath,newPath);
		videoFile.start();

	}

	@Override
	public void getCopy(KMObject object) {
		KMVideo video = (KMVideo) object;
		super.getCopy(video);
		video.setType(1);
		// The new name is set before video.getFullPath() is read as the copy destination.
		// Afterwards, the copy's path field is set to the source's full path.
		video.setName(KMVideo.createNewFileName());
		video.copyFile(getFullPath(), video.getFullPath());
		video.setPath(this.getFullPath());
		
	}
	
	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	
	public int getLayerNumber() {
		return layerNumber;
	}

	public void setLayerNumber(int layerNumber) {
		this.layerNumber = layerNumber;
	}
	
	
}
