package com.dalvovik.zalmelor.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Date;
import java.util.Locale;

/**
 * One file of a list. Its size and time are read once, here, so they stay after the file is
 * deleted and the sorts read no disk.
 */
public class FileUtil
{
	private static final String[][] TYPES = {
		{"apk"},
		{"txt"},
		{"jpg", "jpeg", "png", "gif", "bmp"},
		{"doc", "docx"},
		{"xls", "xlsx"},
		{"mp3", "amr", "wav", "m4a"},
		{"mp4", "3gp", "avi", "mkv"},
		{"zip", "rar", "7z"}};
	/**
	 * The MIME type of each index of TYPES; a file of no known kind opens as any type.
	 */
	private static final String[] MIMES = {"application/vnd.android.package-archive", "text/plain",
		"image/*", "application/msword", "application/vnd.ms-excel", "audio/*", "video/*", "application/zip"};

	private final String path;
	private final long file_size;
	private final long file_mtime;

	public FileUtil(String path)
	{
		this.path = path;
		File file = new File(path);
		file_size = file.length();
		file_mtime = file.lastModified();
	}

	public String getPath()
	{
		return path;
	}

	public File getFile()
	{
		return new File(path);
	}

	public String getFile_name()
	{
		return path.substring(path.lastIndexOf("/") + 1);
	}

	public long getFile_size_number()
	{
		return file_size;
	}

	public String getFile_size()
	{
		return fileDx(file_size);
	}

	public long getFile_mtime_number()
	{
		return file_mtime;
	}

	public Date getFile_mtime()
	{
		return new Date(file_mtime);
	}

	/**
	 * The index in TYPES of the name's extension, case aside, or -1 when it has none or an unknown one.
	 */
	public int getType()
	{
		String name = getFile_name();
		int dot = name.lastIndexOf(".");
		if (dot < 0)
			return -1;
		String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
		for (int i = 0; i < TYPES.length; i++)
		{
			for (String e : TYPES[i])
			{
				if (e.equals(ext))
					return i;
			}
		}
		return -1;
	}

	/**
	 * 800 gives "800B", 2048 "2.0KB", 1258291 "1.2MB".
	 */
	public static String fileDx(long bytes)
	{
		if (bytes < 1024)
			return bytes + "B";
		String[] units = {"KB", "MB", "GB"};
		double size = bytes / 1024.0;
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1)
		{
			size /= 1024;
			unit++;
		}
		return String.format(Locale.ROOT, "%.1f", size) + units[unit];
	}

	/**
	 * A viewer intent for the file's kind, or null when path is no existing file.
	 */
	public static Intent openFile(String path)
	{
		int type = new FileUtil(path).getType();
		return viewIntent(path, type < 0 ? "*/*" : MIMES[type]);
	}

	public static Intent getImageFileIntent(String path)
	{
		return viewIntent(path, "image/*");
	}

	private static Intent viewIntent(String path, String mime)
	{
		File file = new File(path);
		if (!file.isFile())
			return null;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mime);
		return intent;
	}
}
