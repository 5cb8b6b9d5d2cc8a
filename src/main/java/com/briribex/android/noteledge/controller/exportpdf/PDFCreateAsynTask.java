/*
 * Exports a note to a PDF file on a background thread while a progress dialog is shown, and
 * reports the outcome through an optional listener. onPreExecute shows the dialog and notifies the
 * listener. doInBackground picks the output path and calls PDFManager.Pdf, and onPostExecute shows
 * a toast and hands the result and file to the listener. The listener must be set before execute
 * to get onPreExecute.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMNote;

import java.io.File;

public class PDFCreateAsynTask extends AsyncTask<Void, Void, Boolean> {

	private KMNote note;
	private ProgressDialog dialog;
	private String pdfTitle;
	private Context context;

	private File pdfFile;
	
	private PDFCreateAsynTaskListener mListener;
	
	public PDFCreateAsynTask(KMNote note, String fileName, Context context){
		this.note = note;
		this.pdfTitle = fileName;
		this.context = context;
	}

	public void setPDFCreateAsynTaskListener(PDFCreateAsynTaskListener listener) {
		this.mListener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		dialog = new ProgressDialog(context);
		dialog.setTitle(context.getString(R.string.please_wait));
		dialog.setMessage(context.getString(R.string.pdf_create));
		dialog.show();
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling removes the file being written, if it exists.
				File deleteFile = pdfFile;
				if (deleteFile != null && deleteFile.exists()) {
					deleteFile.delete();
				}
			}
		});
		
		if (mListener != null)
			mListener.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File customizedFile = new File(Cofig.PdfFolder);
		if (!customizedFile.exists()) {
			// mkdir creates only the last path element, so the parent of Cofig.PdfFolder must
			// already exist.
			customizedFile.mkdir();
		}

		customizedFile = new File(Cofig.PdfFolder + "/" + pdfTitle + ".pdf");
		boolean isFailName = customizedFile.exists();
		// The digit depends only on whether the plain name exists: for pdfTitle "Notes", an
		// existing Notes.pdf gives Notes1.pdf, otherwise Notes0.pdf.
		customizedFile = new File(Cofig.PdfFolder + "/" + pdfTitle + (isFailName ? 1 : 0) + ".pdf");
		// Assigned before generation so that the cancel listener can delete the target while it is
		// being written.
		pdfFile = customizedFile;
		
		pdfFile = PDFManager.Pdf(customizedFile.getAbsolutePath(),
								note,
								context);
		
		// Success needs a non-null, non-empty file back from PDFManager.Pdf.
		return (pdfFile != null && pdfFile.length() > 0);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		dialog.dismiss();
		if(result)
			Toast.makeText(context, "export pdf successfully", Toast.LENGTH_SHORT)
				 .show();
		else
			Toast.makeText(context, "export pdf failed", Toast.LENGTH_SHORT)
				 .show();
		
		if (mListener != null) {
			// pdfFile may be null here when generation returned nothing.
			mListener.onPostExecute(result, pdfFile);
		}
	}
	
	public interface PDFCreateAsynTaskListener {
		public void onPreExecute();
		public void onPostExecute(Boolean result, File inputFile);
	}
	
	public interface UpdateUI {
		public void updateUI();
	}
}
