/*
 * Decides whether old projects need moving into the new project folder, and performs the move.
 * shouldMigrateOldProjects first matches folders by name and then by the projectID read from each
 * project's noteledge.xml. convertAllOldProjects copies each unmatched folder under
 * Cofig.NoteFolder into the new folder and moves the original into the backup folder. It then
 * reports fractional progress and deletes the old folders. Both XML helpers return null instead of
 * throwing when a file is missing or can't be parsed.
 */
package com.briribex.android.noteledge.screen.loading

import android.util.Xml
import com.briribex.android.noteledge.model.Cofig
import com.briribex.android.noteledge.utils.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser

class MigrateManager {

    /**
     * Returns false when either folder can't be listed. Example: with old folders A and B and a
     * new folder A, only B is checked, and the result is true if no new project's projectID equals
     * B's. Two projects whose XML is missing or lacks projectID both give null, which compare
     * equal and count as a match.
     */
    fun shouldMigrateOldProjects(): Boolean {
        val newProjectFiles = FileUtils.NEW_PROJECT_FOLDER?.listFiles() ?: return false
        val projectsToMigrate = FileUtils.OLD_PROJECT_FOLDER.listFiles()?.filter { oldDir ->
            (oldDir.isDirectory && (newProjectFiles.none { newDir -> newDir.name == oldDir.name }))
        } ?: return false
        // 如果有任何一个舊project id 在新project中找不到就代表要移植
        projectsToMigrate.forEach { oldProject ->
            val isNewProjectFind = newProjectFiles.find {
                val projectIDFromNew = getProjectIdFromXml(getInputStream(it.absolutePath + "/noteledge.xml"))
                val noteIDFromOld = getProjectIdFromXml(getInputStream(oldProject.absolutePath + "/noteledge.xml"))
                projectIDFromNew == noteIDFromOld
            }
            // 如果有找不到對象 就開啟移植工作
            if (isNewProjectFind == null) {
                // The first old project without an ID match is enough to require migration.
                return true
            }
        }

        return false
    }

    companion object {
        @Synchronized
        @Throws(IOException::class)
        fun convertAllOldProjects(onProgressUpdated: (Double) -> Unit) {
            val newProjectFiles = FileUtils.NEW_PROJECT_FOLDER?.listFiles() ?: return

            val projectToMigrate = File(Cofig.NoteFolder).listFiles()
                ?.filter { oldDir ->
                    oldDir.isDirectory && (newProjectFiles.none { newDir -> newDir.name == oldDir.name })
                } ?: return

            // Example: with 4 projects, the callback receives 0.25, 0.5, 0.75 and 1.0, one per
            // project whether or not its move failed. With none, it is never called.
            val totalMigrateCount = projectToMigrate.size.toDouble()
            var migrateProjectCount = 0
            var migrateFailed = false

            projectToMigrate.forEach { oldProjectFile ->
                ++migrateProjectCount
                val newProjectFile = File(FileUtils.NEW_PROJECT_FOLDER, oldProjectFile.name).apply {
                    // mkdirs also creates missing parents; an existing directory is left as it is.
                    if (!exists() || !isDirectory) {
                        mkdirs()
                    }
                }

                // This copy is outside the try, so an IOException from it leaves the function and
                // skips every deletion below.
                FileUtils.copyDirectoryTo(oldProjectFile, newProjectFile)

                try {
                    File(FileUtils.BACKUP_PROJECT_FOLDER, oldProjectFile.name).apply {
                        if (!exists() || !isDirectory) {
                            mkdirs()
                        }
                    }.let { targetFile ->
                        FileUtils.moveDirectoryTo(oldProjectFile, targetFile)
                    }
                } catch (e: Exception) {
                    // A failed move marks the run so that the old project folder is kept at the
                    // end.
                    migrateFailed = true
                    // On failure, remove the copied new project
                    try {
                        File(FileUtils.NEW_PROJECT_FOLDER, oldProjectFile.name).let { newPojectTemp ->
                            FileUtils.delDir(newPojectTemp.absolutePath)
                        }
                    } catch (ignored: Exception) {
                    }
                    e.printStackTrace()
                }
                // Update progress
                onProgressUpdated(migrateProjectCount / totalMigrateCount)
            }

            // Delete old folders
            if (!migrateFailed) {
                // The old project folder is deleted only if every move succeeded; the temp
                // download, cover and sticker folders below are deleted either way.
                FileUtils.delDir(FileUtils.OLD_PROJECT_FOLDER.absolutePath)
            }
            FileUtils.delDir(FileUtils.OLD_TEMP_DOWNLOAD_FOLDER.absolutePath)
            FileUtils.delDir(FileUtils.OLD_COVER_COLLECTIONS_FOLDER.absolutePath)
            FileUtils.delDir(FileUtils.OLD_STICKER_FOLDER.absolutePath)
        }
    }

    /**
     * Walks parser events to the first start tag named projectID and returns its text. Reaching
     * the document end without that tag gives null, and so does any exception, after its trace is
     * printed.
     */
    private fun getProjectIdFromXml(input: InputStream?): String? {
        val pullParser = Xml.newPullParser()
        try {
            pullParser.setInput(input, "UTF-8")
            var evenType = pullParser.eventType
            while (evenType != XmlPullParser.END_DOCUMENT) {
                val label: String? = pullParser.name
                when (evenType) {
                    XmlPullParser.START_TAG -> if (label == "projectID") return pullParser.nextText()
                }
                evenType = pullParser.next()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Gives null rather than throwing when the file is missing or can't be opened; the caller
     * holds the returned stream.
     */
    @Throws(IOException::class)
    fun getInputStream(path: String): InputStream? {
        var input: InputStream? = null
        try {
            input = FileInputStream(File(path))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return input
    }
}
