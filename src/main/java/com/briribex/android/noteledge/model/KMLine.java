/*
 * Models a drawn line: line type, width, colour, layer number and an ordered list of point
 * strings, on top of the shared KMObject fields. Objects are built empty, from an XML pull parser
 * that already has the shared fields in o, or from a DOM node. lineToXML writes the same element
 * names back inside an object element. Point is a private holder for one point's text, which is
 * kept as a string and not parsed.
 */
package com.briribex.android.noteledge.model;

import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMLine extends KMObject {
	private String linewidth;
	private int linetype;
    private String color; 
	/**
	 * Holds the points in document order; both the readers and lineToXML walk this same list.
	 */
	ArrayList<Point> points = new ArrayList<Point>();
	
	/**
	 * Set true only when the pull constructor reaches the closing object tag, not when an
	 * exception stops it.
	 */
	public boolean breakWhile = false;
	
	/**
	 * Defaults to 1; only the pull constructor reads layerNumber.
	 */
	int layerNumber = 1;
	
	
	
	public KMLine(){
		
	}
	
	
	/**
	 * Copies matrix, frame and name from o and fixes the type at 6. It then handles the event
	 * passed in first and pulls events until the end tag of object. Point elements nested under
	 * points are caught here by their own START_TAG events.
	 */
	public KMLine(KMObject o, XmlPullParser xml ,int eventType) {
		this.setMatrix(o.getMatrix());
		this.setFrame(o.getFrame());
		this.setName(o.getName());
		this.setType(6);
		boolean bcontinue = true;
		while(bcontinue) {
		  try {
			  switch (eventType) {
			    case XmlPullParser.START_DOCUMENT:
			      break;
			    case XmlPullParser.START_TAG:
			      if (xml.getName().equals("linetype")) {
			    	  String tmp = xml.nextText();
			    	  if (!tmp.equals("")) {
			    		  this.setLinetype(Integer.parseInt(tmp));
			    	  }
			    	  
			      }
			      else if (xml.getName().equals("linewidth")) {
			    	  this.setLinewidth(xml.nextText());
			      }
			      else if (xml.getName().equals("color")) {
			    	  this.setColor(xml.nextText());
			      }
			      else if (xml.getName().equals("point")) {
			    	  Point p = new Point();
			    	  // The point's text is stored as is, so an empty element adds a Point with xy
			    	  // "".
			    	  p.setXy(xml.nextText());
			    	  points.add(p);
			      } 
			      else if (xml.getName().equals("layerNumber")) {
			    	  String tmp = xml.nextText();
			    	  if (!tmp.equals("")) {
			    		  this.setLayerNumber(Integer.parseInt(tmp));
			    	  }
			    	  
			      }
			      break;
			    case XmlPullParser.END_TAG:
			      // The parser stays on this end tag because the loop stops before calling next().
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
	 * Reads transform, frame, name, type, linetype, linewidth, color and points from the child
	 * elements of ob. Any other element, including layerNumber, is ignored.
	 */
	public KMLine(Node ob) {
		Node n = ob.getFirstChild();
		
		while (n!=null) {
			if(n.getNodeType() == 1){
				if (n.getFirstChild() == null) {
					n = n.getNextSibling();
					continue;
				}
			if (n.getNodeName().equals("transform")) {
				this.setMatrix( Cofig.matrixFromString(n.getFirstChild().getNodeValue()) );
			} else if (n.getNodeName().equals("frame")) {
				this.setFrame(Cofig.rectFromString(n.getFirstChild().getNodeValue()));
			} else if (n.getNodeName().equals("name")) {
				this.setName(n.getFirstChild().getNodeValue());
			} else if (n.getNodeName().equals("type")) {
				this.setType(Integer.parseInt(n.getFirstChild().getNodeValue()));
			} else if (n.getNodeName().equals("linetype")) {
				// A non-numeric linetype throws NumberFormatException, which is not caught.
				this.setLinetype(Integer.parseInt(n.getFirstChild().getNodeValue()));
			} else if (n.getNodeName().equals("linewidth")) {
				this.setLinewidth(n.getFirstChild().getNodeValue());
			} else if (n.getNodeName().equals("color")) {
				this.setColor(n.getFirstChild().getNodeValue());
			} else if (n.getNodeName().equals("points")) {
				// Every point element under points yields one Point, whose xy is that element's text.
				NodeList list = n.getChildNodes();
				for (int i=0 ; i<list.getLength() ; i++) {
					Node c = list.item(i);
					if (c.getNodeType() != Node.ELEMENT_NODE || !c.getNodeName().equals("point")) {
						continue;
					}
					KMLine.Point p = new Point();
					// A point with no text still adds a Point with xy "", so the list keeps one
					// entry per point element.
					p.setXy(c.getFirstChild() != null ? c.getFirstChild().getNodeValue() : "");
					points.add(p);
				}
			}
			}
			n = n.getNextSibling();
		}
		
	}
	
	
	
	public int getLinetype() {
		return linetype;
	}
	public void setLinetype(int linetype) {
		this.linetype = linetype;
	}
	public String getLinewidth() {
		return linewidth;
	}
	public void setLinewidth(String linewidth) {
		this.linewidth = linewidth;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public ArrayList<Point> getPoints() {
		return points;
	}
	public void setPoints(ArrayList<Point> points) {
		this.points = points;
	}
	
	public int getLayerNumber() {
		return layerNumber;
	}


	public void setLayerNumber(int layerNumber) {
		this.layerNumber = layerNumber;
	}


	/**
	 * Holds one point's coordinate text exactly as it appears in the XML.
	 */
	private class Point {
		public String xy;
		public Point() {
		}
		/**
		 * Scans the children of n. If several point elements have text, the last one's text is
		 * kept.
		 */
		public Point(Node n) {
			Node t = n.getFirstChild();
			
			while (t!=null) {
				if(t.getNodeType() == 1){
					if (t.getFirstChild() == null) {
						t = t.getNextSibling();
						continue;
					}
				if (t.getNodeName().equals("point")) {
					this.xy = t.getFirstChild().getNodeValue();
				} 
				}
				t = t.getNextSibling();
			}
		}
		public String getXy() {
			return xy;
		}
		public void setXy(String xy) {
			this.xy = xy;
		}
		
	}
	
	/**
	 * Writes the layerNumber, linetype, linewidth and color elements after the shared fields, then
	 * the points. linewidth and color become empty elements when they are null.
	 */
	public void lineToXML(XmlSerializer serializer)  throws Exception {
		serializer.startTag("", "object");
		objectToXML(serializer);
		serializer.startTag("", "layerNumber");
		serializer.text(layerNumber+"");
		serializer.endTag("", "layerNumber");
		serializer.startTag("", "linetype");
		serializer.text(linetype+"");
		serializer.endTag("", "linetype");
		serializer.startTag("", "linewidth");
		if (linewidth != null) {
			serializer.text(linewidth);
		}
		
		serializer.endTag("", "linewidth");
		serializer.startTag("", "color");
		if (color != null) {
			serializer.text(color);
		}
		serializer.endTag("", "color");
		serializer.startTag("", "points");
		// The points element is always written. For example, two Points with xy "1,2" and "3,4"
		// give <points><point>1,2</point><point>3,4</point></points>, and an empty list gives an
		// empty <points/>.
		if (points.size() != 0) {
			for (int i=0 ; i<points.size() ; i++) {
				serializer.startTag("", "point");
				serializer.text(points.get(i).xy);
				serializer.endTag("", "point");
			}
		}
		serializer.endTag("", "points");
		serializer.endTag("", "object");
	}
}
