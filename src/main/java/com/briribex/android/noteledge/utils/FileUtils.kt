package com.briribex.android.noteledge.utils

import android.os.Environment
import com.briribex.android.noteledge.MyApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FileUtils {

    companion object {

        /**
         * These values are read once, when the companion object is first used. MyApplication must
         * already be initialized by then.
         */
        private val SD_PATH = Environment.getExternalStorageDirectory().absolutePath
        private val applicationContext = MyApplication.getApplication()
        private const val PROJECT_SAVE_TARGET_FOLDER = "NoteFolder"
        private const val BACKUP_PROJECT_SAVE_TARGET_FOLDER = "Backup"
        private const val FILE_NAME_NOMEDIA = ".nomedia"
        private const val TEMP_DOWNLOAD_FOLDER_NAME = "TempDownloadFolder"
        private const val COVER_COLLECTIONS_FOLDER_NAME = "CoverCollections"
        private const val STICKER_NAME = "Sticker"
        private const val PDF_FOLDER = "PdfFolder"

        //************************
        //  File Path
        //************************

        private const val PROJECT_ROOT_FOLDER_NAME = "NoteLedge"

        //-------------------old path----------------------------------------------------

        val OLD_PROJECT_FOLDER = File("$SD_PATH${File.separator}$PROJECT_ROOT_FOLDER_NAME${File.separator}$PROJECT_SAVE_TARGET_FOLDER")

        val OLD_TEMP_DOWNLOAD_FOLDER = File("$SD_PATH${File.separator}$PROJECT_ROOT_FOLDER_NAME${File.separator}$TEMP_DOWNLOAD_FOLDER_NAME")

        val OLD_COVER_COLLECTIONS_FOLDER = File("$SD_PATH${File.separator}$PROJECT_ROOT_FOLDER_NAME${File.separator}$COVER_COLLECTIONS_FOLDER_NAME")

        val OLD_STICKER_FOLDER = File("$SD_PATH${File.separator}$PROJECT_ROOT_FOLDER_NAME${File.separator}$STICKER_NAME")

        //-----------------------------------------------------------------

        val NEW_PROJECT_FOLDER = applicationContext.getExternalFilesDir("${PROJECT_ROOT_FOLDER_NAME}${File.separator}$PROJECT_SAVE_TARGET_FOLDER")
        /**
         * getExternalFilesDir returns null when external storage is unavailable, so every folder
         * built from it may be null.
         */
        val PROJECT_ROOT_FOLDER = applicationContext.getExternalFilesDir(PROJECT_ROOT_FOLDER_NAME)

        val TEMP_DOWNLOAD_FOLDER = applicationContext.getExternalFilesDir("${PROJECT_ROOT_FOLDER_NAME}${File.separator}$TEMP_DOWNLOAD_FOLDER_NAME")
        val STICKER_FOLDER = applicationContext.getExternalFilesDir("${PROJECT_ROOT_FOLDER_NAME}${File.separator}$STICKER_NAME")

        /**
         * Backups live in shared external storage, not in the app-specific folder like the NEW
         * paths.
         */
        val BACKUP_PROJECT_FOLDER = File("$SD_PATH${File.separator}$PROJECT_ROOT_FOLDER_NAME${File.separator}$BACKUP_PROJECT_SAVE_TARGET_FOLDER")

        /**
         * Get file name from a file path
         *
         * @param path: A string path, like uri.path, like path = "/image/ccc.jpg"
         * @return the part after the last "/", like "ccc.jpg"
         */
        fun getFileName(path: String): String {
            // With no "/" in the path, lastIndexOf gives -1, so the whole string is returned. A
            // trailing "/" gives "".
            var fileName = path.substring(path.lastIndexOf("/") + 1)
            if (fileName.isEmpty()) return ""
            return fileName
        }

        /**
         * Delete the file
         *
         * @param file: is a file
         * @return true: delete success, false: delete failed, the file not exist or is a directory
         */
        private fun delFile(file: File): Boolean {
            // Returns false for directories, for missing files and when the delete fails.
            return !file.isDirectory && file.delete()
        }

        /**
         * Copy srcFile to destFile
         *
         * @param srcFile: Source file
         * @param destFile: Destination path file
         * @return true: copy success, false: copy failed.
         */
        @Throws(IOException::class)
        fun copyFileTo(srcFile: File, destFile: File): Boolean {
            // Requires an existing regular source file. An existing destination file is truncated
            // and overwritten.
            if (!srcFile.exists() || srcFile.isDirectory || destFile.isDirectory) {
                return false
            }

            var `in`: FileInputStream? = null
            var out: FileOutputStream? = null
            try {
                `in` = FileInputStream(srcFile)
                out = FileOutputStream(destFile)
                val buffer = ByteArray(1024)
                while (true) {
                    val ins = `in`.read(buffer)
                    if (ins == -1) {
                        out.flush()
                        break
                    } else {
                        out.write(buffer, 0, ins)
                    }
                }

            } finally {
                // out is closed before in. Close failures are swallowed so they cannot replace an
                // IOException thrown by read or write.
                try {
                    out?.close()
                    `in`?.close()
                } catch (e: IOException) {
                }
            }

            return true
        }

        /**
         * Copy a folder includes sub folders to destDir
         *
         * @param srcDir: Source folder
         * @param destDir: Destination folder
         * @return true: copy success, false: copy failed.
         */
        @Throws(IOException::class)
        fun copyDirectoryTo(srcDir: File, destDir: File): Boolean {
            if (!(srcDir.isDirectory && destDir.isDirectory)) return false
            if (!destDir.exists()) return false

            val files = srcDir.listFiles()
            var copyCompleted = true

            for (file in files) {
                if (file.isFile) {

                    val destFile = File(destDir.path + "/" + file.name)

                    // After the first failure, the remaining files are skipped, but the loop still
                    // walks all entries.
                    if (copyCompleted) {
                        copyCompleted = copyFileTo(file, destFile)
                    }
                } else if (file.isDirectory) {

                    // Copy all files in sub-Dir to a new folder with the same name are in destDir
                    val destSubDir = File(destDir.path + "/" + file.name)
                    // mkdirs returns false when destSubDir already exists, and that also counts as
                    // a failure here.
                    if (copyCompleted && destSubDir.mkdirs()) {
                        copyCompleted = true
                    } else {
                        copyCompleted = false
                    }
                    if (copyCompleted) {
                        copyDirectoryTo(file, destSubDir)
                    }
                }
            }

            return copyCompleted
        }

        @Throws(IOException::class)
        fun copyFile(`in`: InputStream, out: OutputStream) {
            // The caller owns both streams. Neither is flushed nor closed here.
            val buffer = ByteArray(1024)
            while (true) {
                val read = `in`.read(buffer)
                if (read != -1) {
                    out.write(buffer, 0, read)
                } else {
                    break
                }
            }
        }

        /**
         * Move the file and delete the old
         *
         * @param srcFile: Source file
         * @param destFile: Destination path file
         * @return true: move success, false: move failed.
         */
        @Deprecated("") @Suppress("UNUSED")
        @Throws(IOException::class)
        fun moveFileTo(srcFile: File, destFile: File): Boolean {
            val isCopyFileSuccess = copyFileTo(srcFile, destFile)
            // The source is deleted only after the copy succeeded.
            return if (isCopyFileSuccess) delFile(srcFile) else false
        }

        /**
         * Rename a File
         *
         * @param oldFilePath: old path of file
         * @param newFilePath: new path of file
         * @return true: rename success, false: rename failed.
         */
        private fun renameFile(oldFilePath: String, newFilePath: String): Boolean {
            val oldFile = File(oldFilePath)
            val newFile = File(newFilePath)
            // renameTo can fail, for example across different storage volumes. moveDirectoryTo
            // then falls back to copy and delete.
            return oldFile.renameTo(newFile)
        }

        fun delDir(directoryPath: String): Boolean {
            var folder = File(directoryPath)

            // Returns false for a missing path or a regular file. Otherwise the result only says
            // the folder existed as a directory.
            if (!folder.exists() || folder.isFile) return false

            var files: Array<File>? = folder.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isFile) {
                        delFile(file)
                    } else if (file.isDirectory) {
                        delDir(file.absolutePath)
                    }
                }
            }

            folder.delete()
            return true
        }

        /**
         * Move a folder includes sub folders to destDir
         *
         * @param srcDir: Source folder
         * @param destDir: Destination folder
         * @return true: move success, false: move failed.
         */
        @Throws(IOException::class)
        fun moveDirectoryTo(srcDir: File, destDir: File): Boolean {
            if (!(srcDir.isDirectory && destDir.isDirectory)) return false

            val files = srcDir.listFiles()
            var moveSuccess = true

            for (file in files) {
                if (file.isFile) {

                    val destFile = File(destDir.path + "/" + file.name)

                    // Rename first because it moves without copying bytes.
                    val isReNameSuccess = renameFile(file.absolutePath, destFile.absolutePath)
                    moveSuccess = if (isReNameSuccess) {
                        moveSuccess && true
                    } else {
                        // Renaming failed, fall back to copying the file and deleting the source
                        moveFileTo(file, destFile) && moveSuccess
                    }
                } else if (file.isDirectory) {

                    // Move all files in sub-Dir to the new folder with the same name under destDir
                    val destSubDir = File(destDir.path + "/" + file.name)

                    moveSuccess = if (moveSuccess && destSubDir.mkdirs()) {
                        true
                    } else {
                        false
                    }

                    if (moveSuccess) {
                        moveSuccess = moveDirectoryTo(file, destSubDir)
                    }
                }
            }

            // The source tree is removed only when every entry was moved.
            return if (moveSuccess) {
                delDir(srcDir.canonicalPath)
            } else {
                false
            }
        }

        /**
         * Create export PDF file.
         *
         * @param noteName a note name, prevent crash
         * @param fileName is preferred. can be null
         * @return a file to save exported PDF
         */
        fun createExportPdfFile(noteName: String?, fileName: String?): File {
            var fileName = com.briribex.android.noteledge.model.FileUtils.removeExtension(fileName)
            // An empty preferred name falls back to the note name.
            if (fileName.isEmpty()) {
                fileName = com.briribex.android.noteledge.model.FileUtils.removeExtension(noteName)
            }
            val folder = File(PROJECT_ROOT_FOLDER, PDF_FOLDER)
            if (!folder.exists()) {
                // mkdir creates only the last level, so PROJECT_ROOT_FOLDER must already exist.
                folder.mkdir()
            }
            var file = File(folder, "$fileName.pdf")
            var count = 0
            // The numbered suffix starts at 1 and never overwrites an existing export. For
            // example, if "Note.pdf" and "Note(1).pdf" both exist, the result is "Note(2).pdf".
            while (file.exists()) {
                file = File(folder, "$fileName(${++count}).pdf")
            }
            return file
        }

        fun getCacheFile(imageUri: String, name: String): File? {
            val cache: File
            // A cache path is returned only while external storage is mounted, otherwise null. The
            // folders in the path are not created here.
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val remoteFileName = com.briribex.android.noteledge.model.FileUtils.getFileName(imageUri)
                val outerFile = File(STICKER_FOLDER, name)
                cache = File(outerFile, remoteFileName!!)
                cache
            } else {
                null
            }
        }

        /**
         * To check the file is exist or not
         *
         * @param filePath: file path
         * @return true: exist, false: not exist.
         */
        private fun isFileExist(filePath: String): Boolean {
            return File(filePath).exists()
        }

        /**
         * Create the folder with all necessary parent directories
         *
         * @param dirPath: folder path
         * @return true: create folder success, false: create folder failed.
         */
        private fun createDir(dirPath: String): Boolean {
            val file = File(dirPath)
            return file.mkdirs()
        }

        fun tryToCreateProjectFolder(): Boolean {
            // Both folders are required, so this fails when external storage is unavailable.
            PROJECT_ROOT_FOLDER ?: return false
            NEW_PROJECT_FOLDER ?: return false

            val newProjectFolder = NEW_PROJECT_FOLDER.absolutePath
            if (!isFileExist(newProjectFolder)) {
                createDir(newProjectFolder)
            }

            // A ".nomedia" file in the root keeps the media scanner from indexing note images. A
            // failure to create it is ignored and still returns true.
            val noMediaFile = File(PROJECT_ROOT_FOLDER, FILE_NAME_NOMEDIA)
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile()
                } catch (error: IOException) {
                }
            }
            return true
        }
    }
}
