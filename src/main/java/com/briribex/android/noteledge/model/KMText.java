/*
 * Models a text object: the text, font name and size, colour, colour index, style bits, line
 * metrics and alignment. Most attributes are kept as strings and parsed by their getters. It is
 * filled from a DOM element, by init continuing an XmlPullParser pass, by the copy constructor or
 * by getCopy. textToXML writes it back as an object element. Bold and italic are not stored
 * separately; they are bits 0x1 and 0x2 of the fontState value.
 */
package com.briribex.android.noteledge.model;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMText extends KMObject
{
	String text;
	String fontName;
	/**
	 * getFontSize also reports 15.0 when this is 0.
	 */
	float fontSize = 15.0f;
	String textColor;
	String colorIndex;
	/**
	 * Written as an empty TextAlignment element when left at its default.
	 */
	String alignment = "";// 文字对齐方式
	String bold;
	String italic;
	String underline;
	String state;
	int lineHeight;
	int lineCount;
	/**
	 * Set true only when init reaches the closing object tag.
	 */
	public boolean breakWhile = false;
	
	private int layerNumber = 1;
	
	public KMText(){} 
	
	/**
	 * Copies the text and style fields only. Alignment, layerNumber and the KMObject fields such
	 * as matrix, frame and type keep their defaults, unlike getCopy, which also copies alignment.
	 */
	public KMText(KMText source)
	{
		this.text = source.text;
		this.fontName = source.fontName;
		this.fontSize = source.fontSize;
		this.textColor = source.textColor;
		this.colorIndex = source.colorIndex;
		this.bold = source.bold;
		this.italic = source.italic;
		this.underline = source.underline;
		this.state = source.state;
		this.lineHeight = source.lineHeight;
		this.lineCount = source.lineCount;
	}
	
	/**
	 * Reads name-matched element children that have a first child. Here, unlike init, colorindex
	 * and TextAlignment are read, and layerNumber and name are not.
	 */
	public KMText(Node textNode)
	{
		for (Node node = textNode.getFirstChild(); node != null; node = node.getNextSibling())
		{
			
			if (node.getNodeType() == Node.ELEMENT_NODE ) //nodetype=1	TEXT_NODE--nodetype=3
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
					else if (node.getNodeName().equals("type"))
					{
						int type = Integer.parseInt(node.getFirstChild().getNodeValue());
						this.setType(type);
					}
					else if (node.getNodeName().equals("text"))
					{
						this.setText( node.getFirstChild().getNodeValue());
					}
					else if (node.getNodeName().equals("font"))
					{
						String fontValue = node.getFirstChild().getNodeValue();
						// The value is "name,size", e.g. "Arial,15.0" gives the name Arial and
						// size 15.0. A value without a comma throws
						// ArrayIndexOutOfBoundsException.
						String[] fontValues = fontValue.split(",");
						this.setfontName(fontValues[0]);
						this.setFontSize(Float.parseFloat(fontValues[1]));
					}
					else if (node.getNodeName().equals("color"))
					{
						String textColor = node.getFirstChild().getNodeValue();
						String[] colorValues = textColor.split(",");
						// Each component is a fraction from 0 to 1, scaled to 0–255 and truncated.
						// setFontColor then divides back, so "0.5" becomes 127 and is stored as
						// 0.4980392156862745.
						int red = (int)(Float.parseFloat(colorValues[0])*255);
						int green = (int)(Float.parseFloat(colorValues[1]) * 255);
						int blue = (int)(Float.parseFloat(colorValues[2]) * 255);
						int alpha = (int)(Float.parseFloat(colorValues[3]) * 255);
						
						this.setFontColor(red,green,blue,alpha);
					}
					else if (node.getNodeName().equals("colorindex"))
					{
						this.setColorIndex(Integer.parseInt(node.
								getFirstChild().getNodeValue()));
					}
					else if (node.getNodeName().equals("fontState"))
					{
						this.setFontState(Integer.parseInt(node.
								getFirstChild().getNodeValue()));
					}
					else if (node.getNodeName().equals("lineHeight"))
					{
						this.setLineHeight(Integer.parseInt(node.
								getFirstChild().getNodeValue()));
					}
					else if (node.getNodeName().equals("lineCount"))
					{
						this.setLineCount(Integer.parseInt(node.
								getFirstChild().getNodeValue()));
					}
					else if (node.getNodeName().equals("TextAlignment"))
					{
						this.setAlignment(node.getFirstChild().getNodeValue());
					}
				}
			}
		}
	}
	/**
	 * Copies matrix, frame and name from the already-parsed generic object, fixes the type at 2,
	 * then reads events until the end tag of object. It reads layerNumber, but it never reads
	 * colorindex or TextAlignment, which keep their defaults.
	 */
	public void init(KMObject oldPicture,XmlPullParser parser,int type){
		this.setMatrix(oldPicture.getMatrix());
		this.setFrame(oldPicture.getFrame());
		this.setName(oldPicture.getName());
		this.setType(2);
		boolean isRead = true;
		while(isRead){
			try {
				
				// getName is null for non-tag events, and name is only compared in the tag cases.
				String name = parser.getName();
				MyLog.v("parser:Ktext", "name=="+name);
				
				switch (type) {
				case XmlPullParser.START_TAG:
					
					if(name.equals("text")){
						// nextText leaves the parser on the element's end tag. An empty text
						// element sets the text to an empty string.
						this.setText(parser.nextText());
					}
					else if(name.equals("font")){
						String fontValue = parser.nextText();
						String[] fontValues = fontValue.split(",");
						this.setfontName(fontValues[0]);
						this.setFontSize(Float.parseFloat(fontValues[1]));
					}else if(name.equals("color")){
						String textColor = parser.nextText();
						String[] colorValues = textColor.split(",");
						int red = (int)(Float.parseFloat(colorValues[0])*255);
						int green = (int)(Float.parseFloat(colorValues[1]) * 255);
						int blue = (int)(Float.parseFloat(colorValues[2]) * 255);
						int alpha = (int)(Float.parseFloat(colorValues[3]) * 255);
						this.setFontColor(red,green,blue,alpha);
					}else if(name.equals("fontState")){
						String fontState = parser.nextText();
						if(!fontState.equals("")){
							this.setFontState(Integer.parseInt(fontState));
						}
					}else if(name.equals("lineHeight")){
						String lineHeight = parser.nextText();
						if(!lineHeight.equals("")){
							this.setLineHeight(Integer.parseInt(lineHeight));
						}
					}
					else if(name.equals("lineCount")){
						String lineCount = parser.nextText();
						if(!lineCount.equals("")){
							this.setLineCount(Integer.parseInt(lineCount));
						}
					}else if(name.equals("layerNumber")){
						String layerNumber = parser.nextText();
						if(!layerNumber.equals("")){
							this.setLayerNumber(Integer.parseInt(layerNumber));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					MyLog.v("parser:Ktext", "结束标签=="+name);
					if(name.equals("object")){
						breakWhile = true;
						isRead = false;
					}
					break;
				default:
					break;
				}
				// After object ends, the parser stays on that end tag for the caller.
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
	@Override
	public void getCopy(KMObject to){
		// The target must be a KMText, or the cast throws. The colour index, underline and
		// fontState getters fill their defaults into this object if unset. setBold and setItalic
		// act on the target's current state, and the setFontState that follows overwrites that
		// state with this object's value.
		super.getCopy(to);
		((KMText)to).setText(this.text);
		((KMText)to).setFontColor(textColor);
		((KMText)to).setfontName(fontName);
		((KMText)to).setFontSize(fontSize);
		((KMText)to).setColorIndex(this.getColorIndex());
		((KMText)to).setBold(this.getBold());
		((KMText)to).setItalic(this.getItalic());
		((KMText)to).setUnderline(this.getUnderline());
		((KMText)to).setFontState(this.getFontState());
		((KMText)to).setLineHeight(this.getLineHeight());
		((KMText)to).setLineCount(this.getLineCount());
		((KMText)to).setAlignment(this.getAlignment());
	}
	/**
	 * 把文本对象缓存成xml格式,按照XML输出的顺序对数据成员排序
	 */
	public void textToXML(XmlSerializer serializer) throws Exception 
	{

		// Null fields become empty elements. The font is written only when fontName is set, so a
		// size without a name is lost. A lineHeight or lineCount of 0 is written empty.
		serializer.startTag("", "object");
		objectToXML(serializer);
					
			serializer.startTag("", "layerNumber");
			serializer.text(String.valueOf(layerNumber));
			serializer.endTag("", "layerNumber");
			
			serializer.startTag("", "text");
			if(text != null)
				serializer.text(text);
			serializer.endTag("", "text");
			
			serializer.startTag("", "font");
			if(fontName != null)
				serializer.text(fontName+","+fontSize);
			serializer.endTag("", "font");
			
			serializer.startTag("", "color");
			if(textColor != null)
				serializer.text(textColor);
			serializer.endTag("", "color");
			
			serializer.startTag("", "colorindex");
			if(colorIndex != null)
				serializer.text(colorIndex);
			serializer.endTag("", "colorindex");
			
			serializer.startTag("", "fontState");
			if(state != null)
				serializer.text(state);
			serializer.endTag("", "fontState");
			
			serializer.startTag("", "lineHeight");
			if(lineHeight != 0)
				serializer.text("" + lineHeight);
			serializer.endTag("", "lineHeight");
			
			serializer.startTag("", "lineCount");
			if(lineCount != 0)
				serializer.text("" + lineCount);
			serializer.endTag("", "lineCount");
			

			serializer.startTag("", "TextAlignment");
			if(alignment != null)
				serializer.text("" + alignment);
			serializer.endTag("", "TextAlignment");
			
		serializer.endTag("", "object");
	
	}
	/**
	 * 设置文字
	 */
	public void setText(String text)
	{
		this.text = text;
	}
	public String getText()
	{
		return this.text;
	}
	
	public void setfontName(String fontName)
	{
		this.fontName = fontName;
	}
	public String getfontName()
	{
		return this.fontName;
	}
	
	public void setFontSize(float size)
	{
		this.fontSize = size;
	}
	public float getFontSize()
	{
		// A stored size of 0 reads as 15.0.
		if(this.fontSize == 0){
			return 15.0f;
		}else{
			return this.fontSize;
		}
	}
	
	public void setFontColor(String fontColor)
	{
		this.textColor = fontColor;
	}
	public void setFontColor(int red,int green,int blue, int alpha)
	{
		// Stores four fractions, e.g. (255, 0, 0, 255) gives "1.0,0.0,0.0,1.0". This is the same
		// form the parsers read.
		String color = (double)red/255 + ","
						+ (double)green/255 + ","+ (double)blue/255 + "," + (double)alpha/255;

		this.textColor = color;
	}
	public String getFontColor()
	{
		return this.textColor;
	}

	public int getColorIndex() {
		// An unset index is stored as "19" before parsing. A non-numeric stored value makes
		// parseInt throw.
		if(this.colorIndex == null){
			this.colorIndex = "19";
		}
		return Integer.parseInt(colorIndex);
	}
	public void setColorIndex(int colorIndex) {
		this.colorIndex = "" + colorIndex;
	}
	public int getBold() {
		
		// Bit 0x1 of the state is bold, e.g. state 3 is bold and italic.
		if((getFontState() & 0x1) == 0x1){
			return 1;
		}else{
			return 0;
		}
		
	}
	/**
	 * 设置粗体,1为粗体，0为非粗体
	 * @param i
	 */
	public void setBold(int i) {
		// The bit is added or removed only when it has the opposite value, so repeated calls never
		// carry into other bits. For example, state 2 with setBold(1) becomes 3, and a second call
		// leaves it at 3.
		if(i == 0) {
			if((getFontState() & 0x1) == 0x1){
				setFontState(getFontState()-0x1);
			}
		} else {
			if((getFontState() & 0x1) == 0){
				setFontState(getFontState()+0x1);
			}
		}
	}
	public int getItalic() {
		
		// Bit 0x2 of the state is italic.
		if((getFontState() & 0x2) == 0x2){
			return 1;
		}else{
			return 0;
		}
		
	}
	/**
	 * 设置斜体
	 * @param i
	 */
	public void setItalic(int i) {
		// The same guarded add or remove as setBold, applied to bit 0x2.
		if(i == 0) {
			if((getFontState() & 0x2) == 0x2){
				setFontState(getFontState()-0x2);
			}
		} else {
			if((getFontState() & 0x2) == 0){
				setFontState(getFontState()+0x2);
			}
		}
	}
	/**
	 * 获取下划线
	 * @return int 下划线
	 */
	public int getUnderline() {
		// Underline is kept apart from fontState. An unset value is stored as "0".
		if(this.underline == null){
			this.underline = "0";
		}
		return Integer.parseInt(underline);
	}
	public void setUnderline(int underline) {
		this.underline = ""+underline;
	}
	
	public int getFontState() {
		// An unset state is stored as "0", so the bit tests in getBold and getItalic see no
		// styles.
		if(this.state == null){
			this.state = "0";
		}
		
		return Integer.parseInt(state);
	}
	/**
	 * 设置字体状态
	 * @param state
	 */
	public void setFontState(int state) {
		this.state = "" +state;
	}
	public int getLineHeight() {
		return lineHeight;
	}
	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}
	public int getLineCount() {
		return lineCount;
	}
	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}
	public int getLayerNumber() {
		return layerNumber;
	}
	public void setLayerNumber(int layerNumber) {
		this.layerNumber = layerNumber;
	}
	/**
	 * 设置文字对齐方式
	 */
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	/**
	 * 获取文字对齐方式
	 */
	public String getAlignment() {
		return this.alignment;
	}
}
