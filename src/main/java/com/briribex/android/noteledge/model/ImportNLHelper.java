/*
 * Imports a .nl archive as a project folder. The file is copied into a temp folder under the
 * project root, and the copy is renamed to .zip. Every entry is checked to stay inside the
 * extraction directory, then the archive is extracted into the new-project folder. If a project of
 * that name already exists, the archive is extracted to the temp folder instead and the result is
 * moved under a free numbered name. The listener receives the final project name, then the temp
 * folder's direct children are deleted. A null or missing file does nothing, and ZipException
 * propagates to the caller.
 */
package com.briribex.android.noteledge.model;

import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.android.noteledge.utils.utilities.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ImportNLHelper {
	private static final String TEMP_IMPORT_FOLDER_NAME = "TempImportFolder";

	// singleton
	private static ImportNLHelper ourInstance = new ImportNLHelper();
	public static ImportNLHelper getInstance() {
		return ourInstance;
	}

	public void importNLFile(File file, ImportNLFileListener importNLFileListener) throws ZipException {
		if (file != null && file.exists()) {
			// 拿到档案后复制到NL的暂存档夹(tempFolder)，再解压缩到project的主文件夹(projectFolder)
			File copiedFile = copyToTempFolder(file);
			UnzipToNoteFolder(copiedFile, importNLFileListener);
			// Runs even when no extraction happened, but is skipped when a ZipException is thrown.
			clearTempImportFolder();
		}
	}
	// 将后缀名为.nl的档案复制一份到暂存档夹，只使用复制的档案
    private File copyToTempFolder(File file) {
	    File tempFolder = new File(FileUtils.Companion.getPROJECT_ROOT_FOLDER(), TEMP_IMPORT_FOLDER_NAME);
	    // 宣告档案夹，如果temp archive url is not exist then make it!
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
	    File fileFrom = new File(file.getPath());
        File fileTo = new File(tempFolder, file.getName());
		FileUtil.copyFile(fileFrom, fileTo);
		return fileTo;
    }
	// 把档名中的.nl换成.zip后解压缩（原本档名 = AAA.nl, .zip档名 = AAA.zip）
	private void UnzipToNoteFolder(File file, final ImportNLFileListener importNLFileListener) throws ZipException {
		// The dot is escaped so that only a literal .nl matches, and every occurrence in the path
		// is replaced; for example, a.nl in the temp folder becomes a.zip.
		String zipPath = file.getPath().replaceAll("\\.nl", "\\.zip");
		// check the file's available
		if (file.renameTo(new File(zipPath))) {
			ZipFile zipFile = new ZipFile(zipPath);
    		if (zipFile.isEncrypted()) {
                zipFile.setPassword("NL_ARCHIVE_PASSWORD");
			}

            String projectName;
    		// The File object keeps its .nl name after renameTo, so the duplicate test looks for a
    		// project folder named like the .nl file. The temp branch expects the archive to hold
    		// a top-level folder with that same name.
    		if(new File(FileUtils.Companion.getNEW_PROJECT_FOLDER(), file.getName()).exists()) {
				// 如果有重複Project，則會另存Project
                String tempPath = FileUtils.Companion.getPROJECT_ROOT_FOLDER() + "/" + TEMP_IMPORT_FOLDER_NAME;
                // Entries are checked before extractAll, so nothing is written when any entry
                // would land outside the target.
                checkEntriesInside(zipFile, new File(tempPath));
                zipFile.extractAll(tempPath);
                File dir = new File(new File(FileUtils.Companion.getPROJECT_ROOT_FOLDER(), TEMP_IMPORT_FOLDER_NAME), file.getName());
				File newDir = processRepeatProjectImport(dir);
				// Moves the extracted folder out of the temp folder into the new-project folder
				// under the free name.
				dir.renameTo(newDir);
				projectName = newDir.getName();
			} else {
                checkEntriesInside(zipFile, new File(FileUtils.Companion.getNEW_PROJECT_FOLDER().getAbsolutePath()));
                zipFile.extractAll(FileUtils.Companion.getNEW_PROJECT_FOLDER().getAbsolutePath());
                projectName = file.getName();
			}

            importNLFileListener.onImportFinish(projectName);
		}
	}
	/**
	 * Canonical paths resolve .. and symbolic links, so an entry such as ../x resolves above
	 * destDir and throws. Comparing against basePath plus the separator also stops a sibling like
	 * dest2 from passing as a prefix of dest.
	 */
	private void checkEntriesInside(ZipFile zipFile, File destDir) throws ZipException {
		List headers = zipFile.getFileHeaders();
		if (headers == null) {
			return;
		}
		try {
			String basePath = destDir.getCanonicalPath();
			for (Object header : headers) {
				String name = ((FileHeader) header).getFileName();
				String entryPath = new File(destDir, name).getCanonicalPath();
				if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
					throw new ZipException("Entry is outside of the target dir: " + name);
				}
			}
		} catch (IOException e) {
			throw new ZipException("Cannot resolve entry path", e);
		}
	}

	/**
	 * Removes only the direct children, one level deep, and keeps the folder itself for the next
	 * import.
	 */
	private void clearTempImportFolder() {
		File folder = new File(FileUtils.Companion.getPROJECT_ROOT_FOLDER(), TEMP_IMPORT_FOLDER_NAME);
		if (folder.isDirectory()) {
			String[] children = folder.list();
			for (int i = 0; i < children.length; i++) {
				new File(folder, children[i]).delete();
			}
		}
	}

	/**
	 * Tries name_1.nl, name_2.nl and so on until no folder of that name exists. count starts at 0,
	 * so the unchanged name is tried first. For example, with test.nl and test_1.nl present it
	 * returns test_2.nl.
	 */
	private File processRepeatProjectImport(File dir) {
		String dirName = dir.getName();
		File newProjectFolder = new File(FileUtils.Companion.getNEW_PROJECT_FOLDER(), dirName);
		int count = 0;

		while (newProjectFolder.exists()) {
			count++;
            // 替换匣号，再加上匣号，举例 test.nl --> test_1.nl
            String newName = dir.getName().replaceAll("\\.nl", "") + "_" + count + ".nl";
            newProjectFolder = new File(FileUtils.Companion.getNEW_PROJECT_FOLDER(), newName);
		}
		return newProjectFolder;
	}

	public interface ImportNLFileListener {
		void onImportFinish(String finishedNLName);
	}
}
