/*
 * A process-wide singleton that caches images as files under the external storage root in
 * mobile_sichuan/temp/, named by the last path segment of the URL, plus a download/ folder for
 * copies that are kept. setHttpBitMap and doGetHttpImage check that cache first. On a miss they
 * queue a Task on ThreadPoolManager with a Handler that passes the result to the caller's
 * callback. The download helpers each build a one-off HttpClientUtil and shut its connection
 * manager down after one request. The file operations first check that external storage is
 * mounted, and otherwise do nothing or return null, false or -1.
 */
package com.jaltero.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltero.bean.Task;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class ImageCache
 {
	static int threadCount = 0;
	private static ImageCache cache;
	private ImageCache(){};
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized ImageCache getInstance(){
		if(cache == null)
		 cache = new ImageCache();
		return cache;
	}
	/**
	 * Folder under the external storage root that holds temp/ (the cache) and download/ (kept
	 * copies).
	 */
	String root = "mobile_sichuan";
	public void setHttpBitMap(final Context context,final String url, final int position,
			final Bitmap defaultbm, final ImageCallback imageCallback) {
		Log.i("INFO", "Enter setHttpBitMap:" +position+" url:"+url);
		// On a cache hit the callback runs synchronously before this method returns; on a miss it
		// runs later through myHandler.
		Bitmap bm = loadBitmap(url);
		if (bm != null) {
			imageCallback.imageLoaded(bm, position);
		} else {
			Log.i("INFO", "ImageCache..:setHttpBitMap: add Task.url:"+url);
			// new Handler() binds to the calling thread's Looper, so this method must be called
			// from a thread that has one, such as the UI thread.
			Handler myHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Bitmap bit = null;
					Log.i("aaron", "msg.obj:"+msg.obj);
					// A String in msg.obj shows the low-memory toast; bit stays null, so the
					// callback still receives defaultbm.
					if(msg.obj instanceof String){
						Toast.makeText(context, "系统内存不足,请重新登陆！", 2000).show();
					}else
					{
						bit = (Bitmap) msg.obj;
					}
					Log.i("aaron", "bit:"+bit);
					if (bit == null) {
						bit = defaultbm;
					}
					imageCallback.imageLoaded(bit, position);
				}
			};
			
			ThreadPoolManager pool = ThreadPoolManager.getInstance();
			// A blank URL queues nothing, so the callback is never called for it.
			if (!StringUtil.isBlank(url)) {
				Task task = new Task(1);
				task.setTaskType("image");
				task.setUrl(url);
				task.setPosition(position);
				Log.i("aaron", "task.getURl-----addtask:"+task.getUrl());
				pool.addTask(task, myHandler);
			}
		}
	}
	
	public void doGetHttpImage(final Context context,final String url,final ImageUrlCallback imageUrlCallback){
		// Only the temp folder (flag 0) counts as already saved here.
		if(isSaved(url, 0)){
			imageUrlCallback.imageUrlLoaded(true);
		}else {
			Handler myHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					boolean flag = false;
					Log.i("aaron", "msg.obj:"+msg.obj);
					if(msg.obj instanceof String){
						Toast.makeText(context, "系统内存不足,请重新登陆！", 2000).show();
					}else
					{
						// Boolean.TRUE.equals treats null or any non-Boolean object as false.
						flag = Boolean.TRUE.equals(msg.obj);
					}
					Log.i("aaron", "flag:"+flag);
					imageUrlCallback.imageUrlLoaded(flag);
				}
			};
			
			ThreadPoolManager pool = ThreadPoolManager.getInstance();
			if (!StringUtil.isBlank(url)) {
				Task task = new Task(1);
				task.setTaskType("file");
				task.setUrl(url);
				Log.i("aaron", "task.getURl-----addtask:"+task.getUrl());
				pool.addTask(task, myHandler);
			}
		}
	}

	public BitmapPicture getBitmapPicture(String url)
			throws OutOfMemoryError, IOException {
		return new BitmapPicture(url);
	}
	
	/**
	 * Downloads the URL and writes its raw bytes into temp/, then shuts down the client because it
	 * was used for only one request.
	 */
	public boolean getBitmapPicture1(String url) throws OutOfMemoryError,IOException{
		HttpClientUtil http = new HttpClientUtil();
		boolean saved = http.connectHttpGet1(url);
		http.getHttpClient().getConnectionManager().shutdown();
		return saved;
	}
	
	
	/**
	 * This is a non-static inner class: it reads the enclosing cache's root and calls its
	 * saveBitmap. position is never assigned and stays 0.
	 */
	public class BitmapPicture {
		public Bitmap bm;
		private String url;
		private int position;
		
		public BitmapPicture(String url) throws OutOfMemoryError,IOException{
			this.url = url;
			 HttpClientUtil http = new HttpClientUtil();
			 // The download and the 400-pixel-width downscale both run in the constructor on the
			 // caller's thread; the bitmap is written to temp/ only if one was produced.
			 bm = http.connectHttpGet(url,0);
			 http.getHttpClient().getConnectionManager().shutdown();
			 if(null !=bm)
			saveBitmap(url, bm);
		}
		public String getRoot(){
			return root;
		}
		public String getUrl(){
			return url;
		}
		public int getPosition(){
			return position;
		}
	}

	public void init() {
		threadCount = 0;
		// Deletes cached .jpg files older than one hour: 60 * 60 * 1000 = 3,600,000 ms.
		cleanSdcard(60 * 60 * 1000);
	}

	public void clean() {
		// An age limit of 0 deletes every .jpg whose modification time is already in the past.
		cleanSdcard(0 );
	}

	private void cleanSdcard(int time) {
		if (isSdcardExists()) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			Log.i("aaron", "cleanSdcard");
			delAllFile(sdDir.toString() + "/" + root + "/temp/", time);
		} 
	}

	/**
	 * A missing file, a decode failure or an out-of-memory error all yield null, the same as a
	 * cache miss.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bm = null;
		if (isSdcardExists()) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			Log.i("INFO", "ImageCache:loadBitmap: url=" + sdDir.toString()
					+ "/" + root + "/temp/" + getFileName(url));
			try {
				bm = BitmapFactory.decodeFile(sdDir.toString() + "/" + root
						+ "/temp/" + getFileName(url));
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return bm;
	}
	
	/**
	 * Builds the temp path without checking that the file exists; returns null when openImg is
	 * false or storage is unmounted.
	 */
	public String getPath(boolean openImg,String url){
		String path = null;
		if(isSdcardExists() && openImg ){
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			path = sdDir.toString() + "/" + root
			+ "/temp/" + getFileName(url);
		}
		return path;
	}

	/**
	 * flagSavedWhere 0 checks temp/; any other value, such as 1, checks download/.
	 */
	public boolean isSaved(String url, int flagSavedWhere) {
		boolean flag = false;
		if (url != null && isSdcardExists()) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			if (sdDir != null) {
				String fileName;
				if (flagSavedWhere == 0) {
					fileName = sdDir.toString() + "/" + root + "/temp/"
							+ getFileName(url);
				} else {
					fileName = sdDir.toString() + "/" + root + "/download/"
							+ getFileName(url);
				}
				File file = new File(fileName);
				if (file.exists()) {
					flag = true;
				} else {
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * Copies the temp file in 1 KB chunks and leaves the source in place; both paths must end in
	 * "/" because the file name is appended directly.
	 */
	private void transferFile(String oldPath, String newPath, String url)
			throws Exception {
		FileInputStream fin = null;
		FileOutputStream fout = null;
		File oldFile = new File(oldPath + getFileName(url));
		File newFile = new File(newPath);
		if (!newFile.exists()) {
			newFile.mkdirs();
		}
		try {
			if (!oldFile.exists()) {
				// 不存在
				throw new Exception("需要转移的文件不存在!");
			} else {
				// 存在
				fin = new FileInputStream(oldFile);
				fout = new FileOutputStream(newPath + getFileName(url));
				byte[] buffer = new byte[1024];
				int byteread = 0;
				while ((byteread = fin.read(buffer)) != -1) {
					fout.write(buffer, 0, byteread);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after printing so the public transferFile can turn it into false; the
			// finally block still closes both streams.
			throw e;
		} finally {
			if (fin != null) {
				fin.close();
			}
			if (fout != null) {
				fout.close();
			}
		}
	}

	/**
	 * True when the copy succeeds; false when storage is unmounted or the copy fails.
	 */
	public boolean transferFile(String url) {
		boolean flag = true;
		if (isSdcardExists()) {
			flag = true;
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			if (sdDir != null) {
				String oldPath = sdDir.toString() + "/" + root + "/temp/";
				String newPath = sdDir.toString() + "/" + root + "/download/";
				if (oldPath == null || newPath == null) {
				} else {
					try {
						transferFile(oldPath, newPath, url);
					} catch (Exception e) {
						flag = false;

					}
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public boolean isSdcardExists() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Overwrites any existing file with the same name; returns false for null bytes, unmounted
	 * storage or any write error.
	 */
	public boolean saveBytesToFile(String url, byte[] imageByte) {
		boolean flag = false;
		if (isSdcardExists() && imageByte != null) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			String path = sdDir.toString() + "/" + root + "/temp/";

			File mk = new File(path);
			if (!mk.exists()) {
				mk.mkdirs();
			}
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(path
						+ getFileName(url));
				outputStream.write(imageByte);
				outputStream.flush();
				outputStream.close();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e1) {
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Returns -1 only when storage is unmounted and 0 otherwise, even if writing failed.
	 */
	public int saveBitmap(String url,Bitmap bm) throws IOException{
		int i = 0;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			i = -1;
		} else {
			File sdDir = Environment.getExternalStorageDirectory();
			File folder = new File(sdDir.toString()+ "/" + root + "/temp");
			if (!folder.exists()) {
				folder.mkdirs();
				Log.d("luna", "-----------------------创建文件夹目录成功");
			}
			File f = new File(sdDir.toString() + "/" + root
					+ "/temp/" +getFileName(url));
			 
			// 只在文件不存在时写入
			if(!f.exists())
			{
			f.createNewFile();
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			try {
				// Re-encodes as JPEG at quality 100, whatever the source format was.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
	
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
		}
		return i;
	}

	/**
	 * Creates the download/ folder and an empty file when they are missing, so a non-null result
	 * names an existing file.
	 */
	public File getFile(String url) throws IOException {
		if (!isSdcardExists()) {
			return null;
		} else {
			File sdDir = Environment.getExternalStorageDirectory();
			File folder = new File(sdDir.toString() + "/" + root + "/download");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File f = new File(sdDir.toString() + "/" + root + "/download/"
					+ getFileName(url));
			if (!f.exists()) {
				f.createNewFile();
			}
			return f;
		}
	}

	/**
	 * Recurses into subfolders and deletes only plain files that contain ".jpg" in their name and
	 * are older than time ms. For example, with time 3,600,000 a file modified two hours ago
	 * (7,200,000 ms) is deleted; folders are kept.
	 */
	private void delAllFile(String path, int time) {
		File file = new File(path);
		File temp = null;
		if (!file.exists() || !file.isDirectory()) {
			return;
		} else {
			String[] tempList = file.list();
			for (int i = 0; i < tempList.length; i++) {
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					long modifiedTime = temp.lastModified();
					long curSystemTime = System.currentTimeMillis();
					if (((curSystemTime - modifiedTime) > time)
							&& temp.getName().indexOf(".jpg") != -1) {
						Log.i("INFO", "ImageCache:delAllFile: delete file "
								+ temp.getName());
						temp.delete();
					}
				}
				if (temp.isDirectory()) {
					delAllFile(path + "/" + tempList[i], time);
				}
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, int position);
	}
	public interface ImageUrlCallback {
		public void imageUrlLoaded(boolean flag);
	}		

	public String getFileName(String url) {
		String[] tempString = url.split("/");
		String fileName = tempString[tempString.length - 1];
		// An empty or whitespace-only last segment, as for an empty URL, falls back to
		// "default.jpg".
		if (fileName == null || fileName.trim().length() < 1)
			fileName = "default.jpg";
		Log.i("INFO", "ImageCache:getFileName: fileName=" + fileName);
		return fileName;
	}
	
	public void destroy(Bitmap bit){
		// Skips null or already recycled bitmaps; a recycled bitmap must not be drawn again.
		if(bit!=null&&!bit.isRecycled()){
			bit.recycle();
		}
	}

}
