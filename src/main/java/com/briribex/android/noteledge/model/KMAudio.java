/*
 * Models an audio item in a note: a file name for a .wav file plus a layer number, on top of the
 * shared KMObject fields. Objects are built in three ways: fresh with a generated name, from an
 * XML pull parser positioned inside an object element, or from a DOM node. audioToXML writes the
 * object back out. getCopy duplicates both the object and its audio file on disk under a new name.
 */
package com.briribex.android.noteledge.model;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMAudio extends KMObject {
	private String strUrl;
	/**
	 * Stays 1 when the layerNumber element is empty or absent; the DOM constructor never reads it.
	 */
	private int layerNumber = 1;
	/**
	 * Set true only when the pull constructor reaches the closing object tag; it stays false if a
	 * parser or I/O exception ended the loop.
	 */
	public boolean breakWhile = false;
	private String shareLink;
	
	public KMAudio() {
		Log.d("dev","new KMAudio");
		// The name is the current time as twelve digits (yyMMddHHmmss), then Cofig.randomString(),
		// then ".wav".
		this.setName(Cofig.stringFromDate(new Date(),"yyMMddHHmmss")+Cofig.randomString()+".wav");
		
	}
	
	/**
	 * Matrix, frame and name come from o; this loop only looks for layerNumber. It handles the
	 * event the caller passes in first, then keeps pulling events until the end tag of object.
	 */
	public KMAudio(KMObject o, XmlPullParser xml ,int eventType ) {
		this.setMatrix(o.getMatrix());
		this.setFrame(o.getFrame());
		this.setName(o.getName());
		this.setType(0);
		
		boolean bcontinue = true;
		
		while(bcontinue) {
			try {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xml.getName().equals("layerNumber")) {
						// nextText leaves the parser on this element's END_TAG, so the next()
						// below moves past it.
						String tmp = xml.nextText();
						if (!tmp.equals("")) {
							// A non-numeric value throws NumberFormatException, which is not
							// caught here.
							this.setLayerNumber(Integer.parseInt(tmp));
						}
						
					}
					break;
				case XmlPullParser.END_TAG:
					if (xml.getName().equals("object")) {
						breakWhile = true;
						bcontinue=false;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				default:
					break;
				}
				// The parser is not advanced past the closing object tag, so the caller resumes
				// from that event.
				if (bcontinue) {
					eventType = xml.next();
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
	
	public KMAudio(Node ob) {
		Node n = ob.getFirstChild();
		
		while (n!=null) {
			if(n.getNodeType() == 1){
				// Elements with no child, such as empty tags, are skipped before any
				// getFirstChild() value is read.
				if (n.getFirstChild() == null) {
					n = n.getNextSibling();
					continue;
				}
			if (n.getNodeName().equals("transform")) {
				this.setMatrix( Cofig.matrixFromString(n.getFirstChild().getNodeValue()) );
			} else if (n.getNodeName().equals("frame")) {
				this.setFrame( Cofig.rectFromString(n.getFirstChild().getNodeValue()) );
			} else if (n.getNodeName().equals("name")) {
				this.setName(n.getFirstChild().getNodeValue());
			} else if (n.getNodeName().equals("type")) {
				this.setType(Integer.parseInt(n.getFirstChild().getNodeValue()) );
			} 
			}
			n = n.getNextSibling();
		}
	}
	
	public String getstrUrl() {
		return strUrl;
	}
	
	public void setstrUrl(String strUrl) {
		this.strUrl = strUrl;
	}
	
	public int getLayerNumber() {
		return layerNumber;
	}
	
	public void setLayerNumber(int layerNumber) {
		this.layerNumber = layerNumber;
	}

	public void audioToXML(XmlSerializer serializer) throws Exception{
		serializer.startTag("", "object");
		// Shared fields are written first, then layerNumber, all inside one object element.
		objectToXML(serializer);
		serializer.startTag("", "layerNumber");
		serializer.text(layerNumber+ "");
		serializer.endTag("", "layerNumber");
		serializer.endTag("", "object");
	}
	
	public File getFile() {
		return new File(getFullPath());
	}
	
	@Override
	public void getCopy(KMObject o) {
		Log.d("dev","KMAudio.getcopy()");
		super.getCopy(o);
		// The copy gets a new generated name before o.getFullPath() is read below, so the
		// destination is built from the new name.
		o.setName(Cofig.stringFromDate(new Date(),"yyMMddHHmmss")+Cofig.randomString()+".wav");
		 File newFile = new File(getFullPath());
		 Log.v("dev:KMAudio", "name:"+newFile.getName());
		 Log.v("dev:KMAudio", "copyname:"+o.getName());
		 // If this object's file does not exist, the copy is left with its new name and no file is
		 // written.
		 if(newFile.exists()){
			 try{
	             BufferedInputStream bis = new BufferedInputStream(new FileInputStream(newFile));
	             BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(o.getFullPath())));

	             byte[] buf = new byte[1];
	             while(bis.read(buf) != -1){
	                     bos.write(buf);
	             }
	             bis.close();
	             bos.close();
			 }catch(FileNotFoundException e){
				 e.printStackTrace();
			 }catch(IOException e){
				 e.printStackTrace();
			 }
		 }
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	
}
