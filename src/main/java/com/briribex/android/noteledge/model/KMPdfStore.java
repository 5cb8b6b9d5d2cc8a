/*
 * Keeps an in-memory list of KMNote entries, one per file found in the folder named by
 * Cofig.PdfFolder, and allocates free file names in that folder. The shared instance fills the
 * list in its constructor; notifyDataSetChanged rebuilds the list from disk, and deleteNote
 * removes both the file and its list entry.
 */
package com.briribex.android.noteledge.model;

import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class KMPdfStore
{
	static private KMPdfStore instance = null;
	private ArrayList<KMNote> allPdfs;
	private String basePath;
	
	static public KMPdfStore getKMPdfStore()
	{
		if (instance == null)
			instance = new KMPdfStore();
		return instance;
	}
	
	public KMPdfStore()
	{
		// The folder is read before basePath is set; reading does not use basePath.
		readFromFolder();
		setBasePath(Cofig.PdfFolder);
	}
	
	private void readFromFolder()
	{
		// Each call assigns a new list, so a list obtained earlier from getAllPdfs keeps the old
		// contents.
		allPdfs = new ArrayList<KMNote>();
		
		String PdfFolder = Cofig.PdfFolder;
		new FileUtils();
		File dir = new File(PdfFolder);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File[] files = new File(PdfFolder).listFiles();
		// listFiles returns null when the path is not a readable directory; the list then stays
		// empty.
		if (files == null)
			return;
		for (int i=0 ;i<files.length;i++) 
		{
			KMNote note = new KMNote();
			note.setTitle(files[i].getName());
			Log.v("devlog:pdf", "files[i].getName()"+files[i].getName());
			try {
				// If encoding fails, the project ID is left unset and the note is still added.
				note.setProjectID(ProjectIDCreate.getProjectID()+"/"+URLEncoder.encode(files[i].getName(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Date lastModified = new Date(files[i].lastModified());
			note.setUpdateDate(lastModified);
			note.setNoteSize(files[i].length());
			
			note.setNotePath(files[i].getAbsolutePath());
			note.setProjectType(KMNote.PROJECT_TYPE_PDF);
			allPdfs.add(note);
		}
	}
	
	public void setBasePath(String path)
	{
		basePath = path;
	}
	
	public String uniquePdfPath(String name)
	{
		// The last four characters are dropped as the extension, so a name shorter than four
		// characters makes substring throw. For "a.pdf", the method tries basePath + "a.pdf", then
		// "a1.pdf", "a2.pdf" and so on until no file exists. basePath is joined without a
		// separator, so it must end with one.
		String pdfName = name.substring(0,name.length()-4);

		String path = basePath + name;
		int nCount = 0;
		File file = new File(path);

		while (file.exists())
		{
			nCount++;
			path = basePath + pdfName + nCount + ".pdf";
			file = new File(path);
		}
		
		return path;
	}
	
	public ArrayList<KMNote> getAllPdfs()
	{
		return allPdfs;
	}
	
	public void notifyDataSetChanged()
	{
		readFromFolder();
	}
	
	public void deleteNote(KMNote note)
	{
		File file = new File(note.getNotePath());
		if (file.exists())
			file.delete();
		// remove matches by equals, so the note must be the listed object or one equal to it.
		boolean flag = allPdfs.remove(note);
		Log.v("devlog:KMPDF", "删除后allPdfs.size()"+allPdfs.size()+" flag="+flag);
	}
}
