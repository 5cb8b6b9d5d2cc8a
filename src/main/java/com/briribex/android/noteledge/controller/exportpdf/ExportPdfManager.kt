/*
 * Renders the chosen pages of a note into a PDF and registers the result with the media store.
 * exportPdfSuspend and exportPdfSingle both wrap exportPdfSync. That method turns the page-range
 * text into 1-based page numbers and draws each chosen page on a fixed-size canvas: background
 * first, then the sketch image, then audio icons, video thumbnails, pictures and text. It writes
 * the document to writeFile, copies that file into a new media store entry and returns the entry's
 * Uri. The Single wrapper turns a missing Uri into an error, while the suspend wrapper returns it
 * as null.
 */
package com.briribex.android.noteledge.controller.exportpdf

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout

import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.model.KMAudio
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.model.KMPicture
import com.briribex.android.noteledge.model.KMText
import com.briribex.android.noteledge.model.KMVideo
import com.briribex.android.noteledge.utils.FileUtils
import com.briribex.android.noteledge.utils.utilities.BitmapUtil

import io.reactivex.Single

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExportPdfManager {
    /**
     * Every page is built at this fixed size, and object frames are drawn in the same coordinate
     * space without rescaling.
     */
    private val defaultW: Int = 800
    private var defaultH: Int = 1101
    /**
     * Side length in pixels of the square play icon drawn for audio objects, before s_space
     * padding is added on each side.
     */
    private var audioBtnSize = 80

    /**
     * Runs the whole export on the IO dispatcher and returns the media store Uri, or null when the
     * insert gives none.
     */
    suspend fun exportPdfSuspend(context: Context, note: KMNote, writeFile: File, pageInput: String) = withContext(Dispatchers.IO) {
        exportPdfSync(context, note, writeFile, pageInput)
    }

    /**
     * The export runs at subscription time on the caller's scheduler, and exceptions thrown during
     * it reach subscribers as errors through Single.create.
     */
    fun exportPdfSingle(context: Context, note: KMNote, writeFile: File, pageInput: String): Single<Uri> {
        return Single.create<Uri> { emitter ->
            val exportUri = exportPdfSync(context, note, writeFile, pageInput)
            if (exportUri != null) {
                emitter.onSuccess(exportUri)
            } else {
                emitter.onError(IllegalStateException("Media store insert returned no Uri"))
            }
        }
    }

    private fun exportPdfSync(context: Context, note: KMNote, writeFile: File, pageInput: String): Uri? {
        val pdfDocument = PdfDocument()
        // A malformed entry such as "a-2" or an empty input throws NumberFormatException before
        // any page is built.
        val pageList = processPageInput(pageInput)
        for ((index, page) in note.pages.withIndex()) {
            // pageList holds 1-based numbers while index is 0-based, so the input "2" selects
            // note.pages[1].
            if (!pageList.contains(index + 1)) {
                continue
            }
            val pageInfo = PdfDocument.PageInfo.Builder(defaultW, defaultH, 1).create()
            val pdfPage = pdfDocument.startPage(pageInfo)
            // A page with no sketch gets only a default-paint rectangle, defaultW on each side
            // from the top-left corner, and none of its objects are drawn.
            if (page.sketchName == null) {
                pdfPage.canvas.drawRect(Rect(0, 0, defaultW, defaultW), Paint())
                pdfDocument.finishPage(pdfPage)
                continue
            }
            //绘制背景图
            if (page.pageBgName != null && page.pageBgName != "") {
                val pageBgPath = note.notePath + "/" + page.pageBgName
                val bgBitmap: Bitmap? = PDFUtils.getImage(pageBgPath)
                if (bgBitmap != null) {
                    pdfPage.canvas.drawBitmap(bgBitmap, 0f, 0f, Paint())
                }
            }
            //绘制page，page中唯一Photo。在绘制它之前先绘制背景图，否则会被盖住
            val pagePath = note.notePath + "/" + page.sketchName
            val bitmap = PDFUtils.getImage(pagePath)
            if (bitmap != null) {
                pdfPage.canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            }

            //遍历page中的object，包括Text、Picture、Video、Music
            val s_space = context.resources.getDimensionPixelSize(R.dimen.s_space)
            for (obj in page.objects) {
                if (obj is KMAudio) {
                    val playIcon = BitmapFactory.decodeResource(context.resources, R.drawable.icon_recording_play)
                    // The icon box is centred on the object's frame: with audioBtnSize 80 and an
                    // s_space of 10, a frame centred at (200,300) gives the box
                    // (150,250)-(250,350).
                    val tmpRectFSmall = RectF(obj.frame.centerX() - (audioBtnSize / 2) - s_space, obj.frame.centerY() - (audioBtnSize / 2) - s_space,
                            obj.frame.centerX() + (audioBtnSize / 2) + s_space, obj.frame.centerY() + (audioBtnSize / 2) + s_space)
                    pdfPage.canvas.drawBitmap(playIcon, null, tmpRectFSmall, Paint())
                } else if (obj is KMVideo) {
                    // A video whose thumbnail cannot be created is skipped rather than drawn as a
                    // placeholder.
                    val thumb = ThumbnailUtils.createVideoThumbnail(obj.fullPath, MediaStore.Video.Thumbnails.MINI_KIND) ?: continue
                    // Scale factors stretch the thumbnail to the frame size; a 100-wide thumbnail
                    // in a 200-wide frame gives sX 2.
                    val sX = obj.frame.width() / thumb.width
                    val sY = obj.frame.height() / thumb.height
                    val degree = BitmapUtil.getRotationAngleFromMatrix(obj.matrix).toFloat()
                    val matrix = Matrix()
                    // createBitmap bakes this rotation and scale into a new bitmap, and
                    // getPicTrans supplies the drawing position from the angle, frame and padding.
                    matrix.preRotate(degree)
                    matrix.preScale(sX, sY)
                    var temThumb = Bitmap.createBitmap(thumb, 0, 0, thumb.width, thumb.height, matrix, true)
                    temThumb.setHasAlpha(true)
                    val frame = obj.frame
                    val pointF = PDFUtils.getPicTrans(degree, frame, s_space.toFloat())
                    pdfPage.canvas.drawBitmap(temThumb, pointF.x, pointF.y, Paint())
                } else if (obj is KMPicture) {
                    // Pictures go through the same rotate, scale and position steps as videos,
                    // starting from the object's in-memory image.
                    val temBItmap = obj.image
                    val sX = obj.frame.width() / temBItmap.width
                    val sY = obj.frame.height() / temBItmap.height
                    val degree = BitmapUtil.getRotationAngleFromMatrix(obj.matrix).toFloat()
                    val matrix = Matrix()
                    matrix.preRotate(degree)
                    matrix.preScale(sX, sY)
                    var temThumb = Bitmap.createBitmap(temBItmap, 0, 0, temBItmap.width, temBItmap.height, matrix, true)
                    temThumb.setHasAlpha(true)
                    val frame = obj.frame
                    val pointF = PDFUtils.getPicTrans(degree, frame, s_space.toFloat())
                    pdfPage.canvas.drawBitmap(temThumb, pointF.x, pointF.y, Paint())
                } else if (obj is KMText && obj.text != null) {
                    val size = obj.fontSize
                    val font = obj.getfontName()
                    val style = obj.fontState
                    val under = obj.underline
                    val color = obj.fontColor
                    val paint = PDFUtils.getTextPaint(size, font, style, under, color, context.resources.displayMetrics.density)
                    val alignmentName = obj.alignment
                    // Any alignment value other than "Center" or "Right" falls back to normal
                    // (left) alignment.
                    val align = when (alignmentName) {
                        "Center" -> Layout.Alignment.ALIGN_CENTER
                        "Right" -> Layout.Alignment.ALIGN_OPPOSITE
                        else -> Layout.Alignment.ALIGN_NORMAL
                    }
                    val x = obj.frame.left
                    val y = obj.frame.top
                    // Text wraps at the frame width, with a line spacing multiplier of 1 and no
                    // extra spacing.
                    val layout = StaticLayout(obj.text, paint, obj.frame.width().toInt(), align, 1f, 0f, true)
                    // StaticLayout draws from the canvas origin, so the canvas is shifted to the
                    // frame's top-left and then shifted back so later objects are not offset.
                    pdfPage.canvas.translate(x, y)
                    layout.draw(pdfPage.canvas)
                    pdfPage.canvas.translate(-x, -y)
                }
            }
            pdfDocument.finishPage(pdfPage)
        }
        // Stays null when the media store insert yields no Uri.
        var exportUri: Uri? = null
        // The complete PDF is written to writeFile first, and its length later fills the _size
        // column.
        val outputStream = FileOutputStream(writeFile)
        pdfDocument.writeTo(outputStream)
        pdfDocument.close()

        // Register the written file with the media store.
        val resolver = context.contentResolver
        val contentValues = ContentValues()

        // MediaStore column names are given as string literals.
        contentValues.put("title",  writeFile.name)
        contentValues.put("_display_name",  writeFile.name) // file name
        contentValues.put("mime_type",  "application/pdf")
        val dateTakenValue = System.currentTimeMillis()
        contentValues.put("datetaken", dateTakenValue)
        // datetaken is in milliseconds, while date_modified and date_added are in seconds, hence
        // the division by 1000.
        contentValues.put("date_modified", dateTakenValue / 1000)
        contentValues.put("date_added", dateTakenValue / 1000)
        contentValues.put("_size", writeFile.length())
        val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        // From Android 10 the entry is placed under Documents by relative_path. On older versions
        // _data holds the absolute target path inside the public Documents folder, which is
        // created first if it is missing.
        if (isAndroidQ) {
            contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS)
        } else if (!isAndroidQ) {
            val DCIMDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            // Support earlier version and old version phones.
            if (!DCIMDirectory.isDirectory) {
                DCIMDirectory.mkdirs()
            }
            contentValues.put("_data", File(DCIMDirectory, writeFile.name).absolutePath)
        }

        // caution: the key is _data and value is the path not uri.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Files.getContentUri("external_primary") else MediaStore.Files.getContentUri("external")
        val contentUri = resolver.insert(uri, contentValues)
        if (contentUri != null) {
            // The bytes are copied from writeFile into the new entry, and writeFile is deleted
            // only when an output stream was obtained. Otherwise the file stays, and the Uri is
            // still returned.
            val fos = resolver.openOutputStream(contentUri)
            if (fos != null) {
                val fis = FileInputStream(writeFile)
                FileUtils.copyFile(fis, fos)
                writeFile.delete()
                fos.close()
            }
            exportUri = contentUri
        }
        return exportUri
    }

    /**
     * take "1-3,4,5,8-9" can be  [1,2,3,4,5,8,9]
     */
    private fun processPageInput(filePageInput: String): List<Int> {
        // Each comma-separated part is either a single number or an inclusive range "a-b". A
        // reversed range such as "5-3" adds nothing, and surrounding spaces like " 2" make toInt
        // throw. distinct removes duplicates but keeps first-seen order, so "3,1-3" yields
        // [3,1,2].
        val pageSeparates = filePageInput.split(",")
        val pageList = mutableListOf<Int>()

        pageSeparates.forEach {
            val pageInterval = it.split("-")
            if(pageInterval.size == 2){
                var start = pageInterval[0].toInt()
                val end = pageInterval[1].toInt()
                if(start <= end) {
                    while (start <= end) {
                        pageList.add(start)
                        start += 1
                    }
                }
            }else{
                val singlePageNumber = it.toInt()
                pageList.add(singlePageNumber)
            }
        }

        return pageList.distinct()
    }
}
