/*
 * Models a picture on a note page, with a layer number, a frame flag, an origin type and an iapID
 * on top of the common KMObject fields. It is filled either from a DOM element or by init, which
 * continues an XmlPullParser pass that has already read the common fields. pictureToXML writes it
 * back as an object element. The bitmap lives in a PNG file under the note path, named by
 * bmpNaming. setImage, getCopy and MyThread write or copy that file.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briribex.android.noteledge.utils.utilities.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMPicture extends KMObject
{
	/**
	 * Read from the "hasframe" element and written back under the same tag.
	 */
	int hasFrame;
	private int layerNumber = 1;
	String iapID;
	int origintype = 0;
	/**
	 * Only element children whose first child exists are read, so empty elements keep their
	 * defaults. This path never reads layerNumber, origintype or iapID. A non-numeric type or
	 * hasframe makes parseInt throw.
	 */
	public KMPicture(Node pictureNode)
	{
		for (Node node = pictureNode.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE ) // nodetype=1	TEXT_NODE--nodetype=3
			{	
				if (node.getFirstChild() != null)
				{
					if (node.getNodeName().equals("transform"))
					{
						this.setMatrix(Cofig.matrixFromString(
								node.getFirstChild().getNodeValue()));
					}
					else if (node.getNodeName().equals("frame"))
					{
						this.setFrame(Cofig.rectFromString(
								node.getFirstChild().getNodeValue()));
					}
					else if (node.getNodeName().equals("name"))
					{
						String name = node.getFirstChild().getNodeValue();
						this.setName(name);
					}
					else if (node.getNodeName().equals("type"))
					{
						int type = Integer.parseInt(node.getFirstChild().getNodeValue());
						this.setType(type);
					}
					else if (node.getNodeName().equals("hasframe"))
					{
						int hasframe = Integer.parseInt(node.getFirstChild().getNodeValue());
						this.setHasFrame(hasframe);
					}
				}
			}
		}
	}
	public KMPicture(){}; 
	/**
	 * Set true only when init reaches the closing object tag; it stays false when init returns
	 * early or stops on a parse error.
	 */
	public boolean breakWhile = false;
	/**
	 * Copies matrix, frame and name from the already-parsed generic object and fixes the type at
	 * 3. If the page's note has no project ID, it returns without moving the parser. Otherwise it
	 * walks events from the given type until the end tag of object. Tags are matched by name at
	 * any depth, so origintype and iapID are found inside origin.
	 */
	public void init(KMObject oldPicture,XmlPullParser parser,int type){
		this.setMatrix(oldPicture.getMatrix());
		this.setFrame(oldPicture.getFrame());
		this.setName(oldPicture.getName());
		this.setType(3);
		if(page.getNote().getProjectID()==null||page.getNote().getProjectID().equals(""))
			return ;
		
		boolean isRead = true;
		while(isRead){
			try {
				switch (type) {
				case XmlPullParser.START_TAG:
					if(parser.getName().equals("hasframe")){
						// nextText leaves the parser on this element's end tag, so the following
						// next() moves past it. Empty text keeps the current value.
						String hasFrame = parser.nextText();
						if(!hasFrame.equals("")){
							this.setHasFrame(Integer.parseInt(hasFrame));
						}
					}else if(parser.getName().equals("layerNumber")){
						String layerNumber = parser.nextText();
						if(!layerNumber.equals("")){
							this.setLayerNumber(Integer.parseInt(layerNumber));
						}
					}else if(parser.getName().equals("origintype")){
						String origintype = parser.nextText();
						if(!origintype.equals("")){
							this.setOrigintype(Integer.parseInt(origintype));
						}
					}else if(parser.getName().equals("iapID")){
						this.setIapID(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if(parser.getName().equals("object")){
						isRead = false;
						breakWhile = true;
					}
					break;
				default:
					break;
				}
				// Once object has ended, the parser is left on that end tag for the caller.
				if(isRead){
				type = parser.next();}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		} ;
			
	}
	/**
	 * 把图片对象缓存成xml格式,按照XML输出的顺序对数据成员排序
	 */
	public void pictureToXML(XmlSerializer xs) throws Exception 
	{
		// Writes the common fields first, then layerNumber, hasframe, and origin, which wraps
		// origintype and origininfo/iapID. This nesting matches what init reads.
		xs.startTag("", "object");
		objectToXML(xs);
				
				xs.startTag("", "layerNumber");
				xs.text(String.valueOf(layerNumber));
				xs.endTag("", "layerNumber");
				
				xs.startTag("", "hasframe");
				xs.text(String.valueOf(hasFrame));
				xs.endTag("", "hasframe");
				
				xs.startTag("", "origin");
					
				xs.startTag("", "origintype");
				xs.text(String.valueOf(origintype));
				xs.endTag("", "origintype");
					
				xs.startTag("", "origininfo");
				xs.startTag("", "iapID");
				// A null iapID is written as an empty element, which init reads back as an empty
				// string rather than null.
				if(this.getIapID()!=null)
					xs.text(this.getIapID());
				xs.endTag("","iapID");
				xs.endTag("", "origininfo");
				
				xs.endTag("", "origin");
			xs.endTag("", "object");
	}

	public void setHasFrame(int hasFrame)
	{
		this.hasFrame = hasFrame;
	}

	public int getHasFrame()
	{
		return hasFrame;
	}

	public int getLayerNumber() {
		return layerNumber;
	}

	public void setLayerNumber(int layerNumber) {
		this.layerNumber = layerNumber;
	}

	public int getOrigintype() {
		return origintype;
	}

	public void setOrigintype(int origintype) {
		this.origintype = origintype;
	}

	public String getIapID() {
		return iapID;
	}

	public void setIapID(String iapID) {
		this.iapID = iapID;
	}
	
	public void setImage(Bitmap bitmap)
	{
		// Every call generates a new file name, so the previous image file is left in place under
		// its old name.
		setName(this.bmpNaming());
		File file = new File(this.getNotePath(),  this.getName());
		new FileUtils().WriteImage2File( file,
				bitmap);
	}
	
	public Bitmap getImage()
	{
		String path = this.getNotePath()+"/"+name;
		// decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(path,null);
		return bitmap;
	}
	
	/**
	 * 对图片对象进行复制
	 */
	@Override
	public void getCopy(KMObject newPicture) 
	{
		// The copy gets a freshly generated file name, and the image file is duplicated, so the
		// two objects never share one file.
		super.getCopy(newPicture);
		String path = this.bmpNaming();
		newPicture.setName(path);
		newPicture.setNotepath(this.getNotePath());
		newPicture.setProjectId(this.getProjectId());
		newPicture.setType(this.getType());
		
		File oldFile = new File(this.getNotePath(),  this.getName());
		File newFile = new File(this.getNotePath(),  path);
		FileUtil.copyFile(oldFile,newFile);
	}

	/**
	 * 给图片命名
	 */
	public String bmpNaming()
	{
		Date date = new Date();
		// The name is a timestamp to the second plus a random string, so two calls within the same
		// second differ only by that random part.
		String path = Cofig.stringFromDate(date, "yyMMddHHmmss") + Cofig.randomString() + ".png";
		return path;
	}
	
	/**
	 * 开辟一个新线程
	 *
	 */
	class MyThread extends Thread {
		/**
		 * Bitmap to be written by run.
		 */
		Bitmap tempImage;
		public MyThread(Bitmap tempImage) {
			this.tempImage = tempImage;
		}

		@Override
		public void run() {
			// The outer picture's name is read when the thread runs, not when it is built.
			File file = new File(getNotePath(),  KMPicture.this.getName());
			new FileUtils().WriteImage2File( file,
					tempImage);
		}
	}
}
