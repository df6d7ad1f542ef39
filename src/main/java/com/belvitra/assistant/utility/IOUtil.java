/*
 * Builds paths under external-storage image and audio folders, creates and deletes files, writes
 * JPEG bitmaps and byte arrays, and decodes bitmaps from files. The path getters join the root, a
 * preview subfolder and a trailing separator, so temp and custom names are appended as bare file
 * names. createFile makes any missing parent folders first and returns null on failure, and both
 * saveToSDCard overloads depend on that null check. Image read and write errors are printed and
 * swallowed, while the save methods pass exceptions to the caller.
 */
package com.belvitra.assistant.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 此类是专用于IO的工具类，专门处理IO问题 如：储存SD卡,文件的管理等
 * 
 */
public class IOUtil
{
	/**
	 * SD卡存储目录
	 */
	public static String sdCardImagePath = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "appdata"
			+ File.separator + "image";

	/**
	 * A sibling of the image root under the same appdata folder.
	 */
	public static String sdCardAudioPath = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "appdata"
			+ File.separator + "audio";


	/**
	 * 获取临时文件名
	 * 
	 * @return
	 */
	public static String getTempImageFilePath()
	{
		// A random UUID with no extension is appended to the image preview folder; nothing is
		// created on disk here.
		String strName = UUID.randomUUID().toString();
		return getImageFilePath() + strName;
	}

	public static String getTempAudioFilePath()
	{
		String audioName = UUID.randomUUID().toString();
		return getAudioFilePath() + audioName;
	}

	/**
	 * 
	 * 获取自定义的文件名
	 * 
	 * @param strName
	 * @return
	 */
	public static String getCustomImageFilePath(String strName)
	{
		return getImageFilePath() + strName;
	}

	/**
	 * 
	 * 获取自定义的文件名
	 * 
	 * @param strName
	 * @return
	 */
	public static String getCustomAudioFilePath(String strName)
	{
		return getAudioFilePath() + strName;
	}

	/**
	 * 返回SD卡图片预览目录路径
	 * @return
	 */
	public static String getImageFilePath()
	{
		// The trailing separator is what lets the custom and temp methods append a bare name.
		String path;
		path = sdCardImagePath + File.separator + "photoPreview"
				+ File.separator;
		return path;
	}

	/**
	 * 返回SD卡audio预览目录路径
	 * @return
	 */
	public static String getAudioFilePath()
	{
		String path;
		path = sdCardAudioPath + File.separator + "audioPreview"
				+ File.separator;
		return path;
	}

	/**
	 * 根据路径创建文件，参数path是文件的绝对路径
	 * @param path 文件的绝对路径
	 * @return 创建的文件对象，创建失败时为null
	 * @throws IOException 创建文件时发生异常
	 */
	public static File createFile(String path) throws IOException
	{
		File file = new File(path);
		return createFile(file);
	}

	public static File createFile(File file) throws IOException
	{
		// An existing file is returned unchanged, without being truncated.
		if (!file.exists())
		{
			File parent = file.getParentFile();
			// mkdirs runs only when the parent is missing, and a failed mkdirs yields null.
			if (!parent.exists() && !parent.mkdirs())
			{
				file = null;
			}
			else
			{
				// createNewFile returns false if the file appeared in the meantime, which also
				// yields null.
				if (!file.createNewFile())
				{
					file = null;
				}
			}
		}
		return file;
	}

	public static void deleteAll(File folder)
	{
		if (!folder.exists())
		{
			return;
		}

		// Directories are emptied depth-first before their own delete, since a non-empty folder
		// would not be removed; delete results are ignored.
		if (!folder.isFile())
		{
			File[] files = folder.listFiles();
			for (File f : files)
			{
				deleteAll(f);
			}
			folder.delete();
		}
		else
		{
			folder.delete();
		}
	}

	public static void deleteAll(String path)
	{
		File file = new File(path);
		deleteAll(file); // 删除完里面所有内容
	}

	/**
	 * 把bitmap压缩至与路径指向压缩率为quality的文件
	 * @param bitmap
	 * @param path
	 * @param quality
	 */
	public static void writeImage(Bitmap bitmap, String path, int quality)
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(path);
			try
			{
				// Always JPEG whatever the path's extension, with quality expected in 0–100; the
				// stream is flushed only when compression succeeds and is closed in every case.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos))
				{
					fos.flush();
				}
			}
			finally
			{
				fos.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 通过文件绝对路径生成一个图片的bitmap对象
	 * @param path 指向图片的绝对路径
	 * @return
	 */
	public static Bitmap getBitmapByPath(String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution.
		options.inSampleSize = 1;
		return getBitmapByPath(path, options);
	}

	/**
	 * 通过文件绝对路径生成一个图片的bitmap对象
	 * @param path 指向图片的绝对路径
	 * @param opts BitmapFactory option
	 * @return
	 */
	public static Bitmap getBitmapByPath(String path,
			BitmapFactory.Options opts)
	{
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try
		{
			File file = new File(path);
			fis = new FileInputStream(file);
			// The result stays null when the file is missing, decoding fails or memory runs out;
			// if opening failed, fis is null and the close below throws into the empty catch.
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				fis.close();
			}
			catch (Exception e)
			{

			}
		}
		return bitmap;
	}

	public static boolean saveToSDCard(File f, byte[] data) throws Exception
	{
		boolean rc = false;
		File realFile = createFile(f);
		// Writes only when createFile produced an existing file; otherwise it returns false, and a
		// write exception propagates after the stream is closed.
		if (realFile != null && realFile.exists())
		{
			FileOutputStream fos = new FileOutputStream(realFile);
			try
			{
				fos.write(data);
			}
			finally
			{
				fos.close();
			}
			rc = true;
		}
		return rc;
	}

	public static boolean saveToSDCard(String path, byte[] data) throws Exception
	{
		boolean rc = false;
		// Here path is only a file name placed inside the audio preview folder, not an absolute
		// path.
		File realFile =  new File(getCustomAudioFilePath(path));
		realFile =  createFile(realFile);
		if (realFile != null && realFile.exists())
		{
			FileOutputStream fos = new FileOutputStream(realFile);
			try
			{
				fos.write(data);
			}
			finally
			{
				fos.close();
			}
			rc = true;
		}
		return rc;
	}

	/**
	 * Returns the File for that name in the audio folder without checking it, so callers must
	 * still call exists().
	 */
	public static File isExists(String path){
		File file = new File(getCustomAudioFilePath(path));
		return file;
	}

}
