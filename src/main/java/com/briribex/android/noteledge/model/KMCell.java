/*
 * Models one text cell of a table: text, font name and size, colour, and row and column, on top of
 * the shared KMObject fields. A cell can be read from an XML pull parser or from a DOM node.
 * cellToXML writes it back inside an object element. Zero or null values are written as empty
 * tags. When the cell is read back, both readers skip those empty tags, so the fields keep their
 * defaults.
 */
package com.briribex.android.noteledge.model;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMCell extends KMObject {
	private String text;
	String fontName;
	float fontSize;
	private String textColor;
	private int row;
	private int column;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public KMCell() {

	}

	/**
	 * Unlike the audio and line readers, this one reads frame, transform and name itself. It
	 * handles the event passed in first, then pulls events until the end tag of object.
	 */
	public KMCell(XmlPullParser xml, int eventType) {

		boolean bcontinue = true;
		while (bcontinue) {
			try {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xml.getName().equals("frame")) {
						this.setFrame(Cofig.rectFromString(xml.nextText()));
					} else if (xml.getName().equals("transform")) {
						this.setMatrix(Cofig.matrixFromString(xml.nextText()));
					} else if (xml.getName().equals("name")) {
						this.setName(xml.nextText());
					} else if (xml.getName().equals("type")) {
						// The type is always set to 5 and the tag's text is not read; the
						// following next() calls step over that text.
						this.setType(5);
					} else if (xml.getName().equals("text")) {
						this.setText(xml.nextText());
					} else if (xml.getName().equals("font")) {
						// The font text is "name,size". For example "Sans,12.0" gives the name
						// "Sans" and the size 12.0. Text without a comma throws
						// ArrayIndexOutOfBoundsException, which the catch blocks below do not
						// handle.
						String font = xml.nextText();
						if (!font.equals("")) {
							String [] tmp = font.split(",");
							this.setFontName(tmp[0]);
							this.setFontSize(Float.parseFloat(tmp[1]));
						}
					} else if (xml.getName().equals("color")) {
						this.setTextColor(xml.nextText());
					} else if (xml.getName().equals("row")) {
						String tmp = xml.nextText();
						if (!tmp.equals("")) {
							this.setRow(Integer.parseInt(tmp));
						}
					} else if (xml.getName().equals("column")) {
						String tmp = xml.nextText();
						if (!tmp.equals("")) {
							this.setColumn(Integer.parseInt(tmp));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (xml.getName().equals("object")) {
						// The parser is left on the closing object tag, so the caller continues
						// from there.
						bcontinue = false;
					}
					break;
				default:
					break;
				}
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

	/**
	 * Here the type is parsed from the element's text rather than fixed at 5.
	 */
	public KMCell(Node ob) {
		Node n = ob.getFirstChild();

		while (n != null) {
			if (n.getNodeType() == 1) {
				// Empty elements, such as <row/> written for a zero row, are skipped, so those
				// fields keep their defaults.
				if (n.getFirstChild() == null) {
					n = n.getNextSibling();
					continue;
				}

				if (n.getNodeName().equals("transform")) {
					this.setMatrix(Cofig.matrixFromString(n.getFirstChild()
							.getNodeValue()));
				} else if (n.getNodeName().equals("frame")) {
					this.setFrame(Cofig.rectFromString(n.getFirstChild()
							.getNodeValue()));
				} else if (n.getNodeName().equals("name")) {
					this.setName(n.getFirstChild().getNodeValue());
				} else if (n.getNodeName().equals("type")) {
					this.setType(Integer.parseInt(n.getFirstChild()
							.getNodeValue()));
				} else if (n.getNodeName().equals("text")) {
					this.setText(n.getFirstChild().getNodeValue());
				} else if (n.getNodeName().equals("font")) {
					// Unlike the pull reader, this has no empty check, but empty font elements
					// were already skipped above.
					String [] tmp = n.getFirstChild().getNodeValue().split(",");
					this.setFontName(tmp[0]);
					this.setFontSize(Float.parseFloat(tmp[1]));
				} else if (n.getNodeName().equals("color")) {
					this.setTextColor(n.getFirstChild().getNodeValue());
				} else if (n.getNodeName().equals("row")) {
					this.setRow(Integer.parseInt(n.getFirstChild()
							.getNodeValue()));
				} else if (n.getNodeName().equals("column")) {
					this.setColumn(Integer.parseInt(n.getFirstChild()
							.getNodeValue()));
				}
			}
			n = n.getNextSibling();
		}
	}

	/**
	 * Every child element is always written, even when empty, so the tag layout is the same for
	 * each cell.
	 */
	public void cellToXML(XmlSerializer serializer) throws Exception{
		serializer.startTag("", "object");
		this.objectToXML(serializer);
		serializer.startTag("", "text");
		if (text != null)
			serializer.text(text);
		serializer.endTag("", "text");
		serializer.startTag("", "font");
		if (fontName != null)
			serializer.text(fontName + "," + fontSize);
		serializer.endTag("", "font");
		serializer.startTag("", "color");
		if (textColor != null)
			serializer.text(textColor);
		serializer.endTag("", "color");
		serializer.startTag("", "row");
		// A row or column of 0 is written as an empty element. Both readers skip empty elements,
		// so the value comes back as 0.
		if (row != 0)
			serializer.text(row + "");
		serializer.endTag("", "row");
		serializer.startTag("", "column");
		if (column != 0)
			serializer.text(column + "");
		serializer.endTag("", "column");
		serializer.endTag("", "object");
	}

}
